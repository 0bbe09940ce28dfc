/*
 * Holds a namespace URI and prefix, plus a declared flag, on top of QName. equals accepts a plain
 * String and compares it with the URI, and otherwise defers to QName. matches compares URIs
 * directly, and toString renders the pair as an xmlns attribute.
 */
package NorteTro;

/**
Utility class for namespace declarations
**/

public class NamespaceDecl extends QName {
	/*

	  Private members


	*/
	private String uri,prefix;
  private boolean declared;
	/*

	  Constructors


	*/
	public NamespaceDecl() {
		this("","");
	}
	public NamespaceDecl(String uri, String prefix) {
		super();
		this.uri=uri;
		this.prefix=prefix;
	}
	public String getUri() {
		return uri;
	}
	public String getPrefix() {
		return prefix;
	}
  public boolean isDeclared() {
    return this.declared;
  }
	public void setUri(String uri) {
		this.uri=uri;
	}
	public void setPrefix(String prefix) {
		this.prefix=prefix;
	}
  public void setDeclared(boolean declared) {
    this.declared=declared;
  }
	/*

	  Overrides Object.equals


	*/
@Override
public boolean equals(Object obj) {
	if (obj instanceof String) {
		String s=(String)obj;
		int cpos=s.indexOf(":");
		if (cpos>0)
			return (prefix+":"+s).equals(prefix+":"+this.uri);
		else
			return s.equals(this.uri);
	} else {
		return super.equals(obj);
	}
}
@Override
public int hashCode() {
	return super.hashCode();
}
/*

  Overrides Object.toString


*/
@Override
public String toString() {
	// Example: prefix p and uri u give xmlns:p="u", while prefix xmlns gives xmlns="u". A null
	// prefix throws NullPointerException at the equals call below.
	StringBuffer s=new StringBuffer();
	s.append("xmlns");
	if (!this.prefix.equals("xmlns"))
		s.append(":"+this.prefix);
	s.append("=\"" + this.uri + "\"");
	return s.toString();
}
@Override
public Object clone() throws CloneNotSupportedException {
	return super.clone();
}

/**
 * Uses Objects.equals, so a null argument matches only when this URI is also null.
 */
public boolean matches(String uri) {
  // first check namespace
  if (java.util.Objects.equals(this.uri, uri))
  {
    // return true
    return true;
  }
  else{
    return false;
  }
}
}
