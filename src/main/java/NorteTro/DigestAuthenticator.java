/*
 * Builds the value of an HTTP Digest Authorization header from stored credentials, request details
 * and the fields of a server challenge. Callers set credentials and the request, then call
 * parseChallenge, then buildHeader. buildHeader returns an empty string until both a username and
 * a nonce are known. It raises the shared nonce count before computeResponse hashes the A1 and A2
 * strings with the nonce data.
 */
package NorteTro;

/**
 * Implementation of HTTP Digest access authentication.
 */
 
class DigestAuthenticator {

  /**
   * Clears only challenge state, so parseChallenge can drop old challenge fields while credentials
   * and request data stay.
   */
  public void reset() {
    realm = "";
    qop = "";
    nonce = "";
    opaque = "";
    algorithm = "MD5";
    cnonce = "";
    nonceCount = 0;
  }

  public void clear() {
    reset();
    username = "";
    password = "";
    uri = "";
    method = "";
    entityBody = new byte[0];
  }

  public DigestAuthenticator() {
    clear();
  }

  public void setCredentials(String username, String password) {
    this.username = username;
    this.password = password;
  }

  public void setRequest(String method, String uri, byte[] entityBody) {
    this.method = method;
    this.uri = uri;
    this.entityBody = entityBody;
    // A null body becomes an empty array, so the auth-int hash gets empty input instead of null.
    if (this.entityBody == null)
      this.entityBody = new byte[0];
  }
  
  public void parseChallenge(String challenge) {
    reset();
    
    qop = extractParam(challenge, "qop");
    algorithm = extractParam(challenge, "algorithm");
    if (algorithm.length() == 0) algorithm = "MD5";
    realm = extractParam(challenge, "realm");
    nonce = extractParam(challenge, "nonce");
    opaque = extractParam(challenge, "opaque");
    
    // Keeps only the first offered value equal to auth or auth-int; qop="auth-int,auth" gives
    // auth-int, and if neither appears qop ends empty, so no nc or cnonce is sent.
    if (qop.length() > 0) {
      String[] values = ByteUtils.split(qop, ",", true);
      qop = "";
      for (int i = 0; i < values.length; i++) {
        if (values[i].equals("auth") || values[i].equals("auth-int")) {
          qop = values[i];
          break;
        }
      }
    }
    
    // Generate a new client nonce for each unique challenge.
    if (qop.length() > 0 && !cnonce.startsWith("*")) {
      // The client nonce mixes the challenge fields with the current time and is hashed with code
      // 6, and the count restarts at 0 for it.
      cnonce = (qop + algorithm + realm + nonce + opaque + 
          System.currentTimeMillis());
      cnonce = hashHex(6, cnonce);
      nonceCount = 0;
    }
  }

  public String computeResponse() {
    int hashFunc = -1;
    String clientNonce = cnonce;
    if (clientNonce.startsWith("*"))
      clientNonce = clientNonce.substring(1);
    
    String a1 = "";
    // Hash code 6 is chosen only for algorithm names starting with MD5.
    if (algorithm.startsWith("MD5")) {
      hashFunc = 6;
      a1 = username + ":" + realm + ":" + password;
      // For MD5-sess, A1 becomes hash(user:realm:password):nonce:cnonce.
      if (algorithm.equals("MD5-sess")) {
        a1 = hashHex(hashFunc, a1) + ":" + nonce + ":" + clientNonce;
      }
    }
    
    String a2 = method + ":" + uri;
    if (qop.equalsIgnoreCase("auth-int")) {
      a2 += ":" + hashHex(hashFunc, ByteUtils.bytesToString(entityBody));
    }

    String rdata = "";
    rdata += nonce + ":";
    if (qop.length() > 0) {
      // Uses the current count, which buildHeader has already raised, so nc in the header and in
      // the response agree.
      String ncNo = ByteUtils.bytesToString(ByteUtils.transform(
          8, ByteUtils.intToBytes(nonceCount, 4)));
      rdata += ncNo + ":" + clientNonce + ":" + qop + ":";
    }
    rdata += hashHex(hashFunc, a2);
    return hashJoined(hashFunc, hashHex(hashFunc, a1), rdata);
  }

  public String buildHeader() {
    
    if (username.length() == 0 || nonce.length() == 0)
      return "";
    
    StringBuffer buf = new StringBuffer("Digest username=" +
      "\"" + username + "\"");
    buf.append(", realm=\"" + realm + "\"");
    if (qop.length() > 0)
      buf.append(", qop=\"" + qop + "\"");
    
    buf.append(", algorithm=\"" + algorithm + "\"");
    buf.append(", uri=\"" + uri + "\"");
    buf.append(", nonce=\"" + nonce + "\"");
    
    if (qop.length() > 0) {
      // The pre-increment means the first header after a challenge sends count 1, the next sends
      // 2, and so on.
      byte[] ncBytes = ByteUtils.transform(
        8, ByteUtils.intToBytes(++nonceCount, 4));
      buf.append(", nc=" + ByteUtils.bytesToString(ncBytes));
    
      String clientNonce = cnonce;
      if (clientNonce.startsWith("*"))
        clientNonce = clientNonce.substring(1);
      buf.append(", cnonce=\"" + clientNonce + "\"");
    }
    buf.append(", response=\"" + computeResponse() + "\"");
    
    if (opaque.length() > 0)
      buf.append(", opaque=\"" + opaque + "\"");
    return buf.toString();
  }
  
  /**
   * Takes the text after the first occurrence of name= and stops at a comma outside quotes. For
   * realm="a,b", nonce=x it gives a,b: the quote count reaches 0 only at the closing quote, and
   * the quote before the comma is dropped. Returns empty when the name is absent.
   */
  private static String extractParam(String source, String name) {
    int endInd = -1;
    int qcnt = 0;
    
    int startInd = source.indexOf(name + "=");
    if (startInd == -1) return "";
    startInd += name.length() + 1;

    if (source.charAt(startInd) == '"') {
      qcnt++;
      startInd += qcnt;
    }

    // Handle commas inside quoted values.
    for (int i = startInd; endInd == -1 && i < source.length(); i++) {
      switch (source.charAt(i)) {
        case '"':
          qcnt--;
          break;
        
        case ',':
          if (qcnt == 0)
            endInd = i;
          
          if (endInd > 0 && source.charAt(endInd-1) == '"') {
            endInd--;
          }
          break;
          
      }
    }
    // The last value runs to the end; drop a closing quote if there is one.
    if (endInd == -1) {
      endInd = source.length();
      if (source.charAt(endInd - 1) == '"') endInd--;
    }

    return source.substring(startInd, endInd);
  }
  
  /**
   * Applies the given hash code to the string's bytes, then transform 8, and renders the result as
   * a string.
   */
  private static String hashHex(int alg, String source) {
    return ByteUtils.bytesToString(
        ByteUtils.transform(8, ByteUtils.transform(alg, ByteUtils.stringToBytes(source))));
  }
  
  private static String hashJoined(int alg, String h1, String h2) {
    return hashHex(alg, h1 + ":" + h2);
  }

  private String realm = "";
  private String qop = "";
  private String nonce = "";
  private String opaque = "";
  private String algorithm = "";
  private String cnonce = "";
  private int nonceCount = 0;
  private String username = "";
  private String password = "";
  private String uri = "";
  private String method = "";
  private byte[] entityBody = new byte[0];
}
