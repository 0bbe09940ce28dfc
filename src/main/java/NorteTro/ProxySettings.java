/*
 * Exposes proxy and firewall settings, connection actions and events as plain properties over a
 * ProxyClient created in the constructor. Server, user agent, timeouts, certificate and similar
 * settings are read from and written to the client, while type, user, password, port and SSL
 * provider live on the client's firewall object. The class hands itself to the client and forwards
 * each event callback to an optional listener. Client calls that declare ParseException are
 * rethrown as the unchecked ComponentRuntimeException.
 */
package NorteTro;

public class ProxySettings implements ProxyEventHandler {
   /**
    * May be null, in which case events are dropped.
    */
   private ProxyEventListener listener;
   private ProxyClient client = null;

   public ProxySettings() {
      this(null);
   }

   public ProxySettings(ProxyEventListener listener) {
      this.listener = null;
      this.listener = listener;

      try {
         // Starting values: auto-detect off, an empty server, user agent, timeout text and
         // certificate, and a buffer size of 60.
         this.client = new ProxyClient(this, this);
         // initializing stays true while the defaults are applied and is cleared once they are
         // done.
         this.client.initializing = true;
         this.client.setAutoDetect(false);
         this.client.setServer("");
         this.client.setUserAgent("");
         this.client.setTimeoutText("");
         this.client.setCertificate("");
         this.client.setBufferSize(60);
      } catch (ParseException ignored) {
      }

      this.client.initializing = false;
   }

   /**
    * Replaces the listener that receives forwarded events; null silences them.
    */
   public void setListener(ProxyEventListener listener) {
      this.listener = listener;
   }

   public String getProxyServer() {
      return this.client.getServer();
   }

   /**
    * A rejected value surfaces as a ComponentRuntimeException wrapping the ParseException; the
    * same holds for each setter and action below.
    */
   public void setProxyServer(String server) {
      try {
         this.client.setServer(server);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public void setProxyAuthHeader(String header) {
      try {
         this.client.setAuthHeader(header);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public boolean isProxyAuthEnabled() {
      return this.client.isAuthEnabled();
   }

   public void setProxyAuthEnabled(boolean enabled) {
      try {
         this.client.setAuthEnabled(enabled);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   /**
    * Installs a new FirewallSettings object, so type, user, password, port and SSL provider take
    * the values a fresh object has.
    */
   public void resetProxy() {
      try {
         this.client.setFirewall(new FirewallSettings());
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   /**
    * Raw firewall type code; getProxyType turns it into a name.
    */
   public int getProxyTypeValue() {
      return this.client.getFirewall().getType();
   }

   /**
    * Maps the code to a name: 0 NONE, 1 TUNNEL, 2 SOCKS4, 3 SOCKS5. Any other code, for example 4,
    * raises a ParseException that leaves the method as a ComponentRuntimeException.
    */
   public String getProxyType() {
      try {
         int type = this.getProxyTypeValue();
         switch(type) {
         case 0:
            return "NONE";
         case 1:
            return "TUNNEL";
         case 2:
            return "SOCKS4";
         case 3:
            return "SOCKS5";
         default:
            throw new ParseException("The Enum value '" + type + "' is invalid.");
         }
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   /**
    * No range check is made here; the code goes to the firewall as given.
    */
   public void setProxyTypeValue(int type) {
      try {
         this.client.getFirewall().setType(type);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   /**
    * Inverse of getProxyType, matching names without regard to case: "socks5" sets 3. Null or any
    * other name raises a ParseException, which is rethrown as a ComponentRuntimeException.
    */
   public void setProxyType(String type) {
      try {
         if (type == null) {
            throw new ParseException("The Enum string value can't be null.");
         } else {
            if (type.equalsIgnoreCase("NONE")) {
               this.setProxyTypeValue(0);
            } else if (type.equalsIgnoreCase("TUNNEL")) {
               this.setProxyTypeValue(1);
            } else if (type.equalsIgnoreCase("SOCKS4")) {
               this.setProxyTypeValue(2);
            } else {
               if (!type.equalsIgnoreCase("SOCKS5")) {
                  throw new ParseException("The Enum string value '" + type + "' is invalid.");
               }

               this.setProxyTypeValue(3);
            }

         }
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   /**
    * Firewall properties are read from whichever object the client currently holds, so they follow
    * the last resetProxy.
    */
   public String getProxyUser() {
      return this.client.getFirewall().getUser();
   }

   public void setProxyUser(String user) {
      try {
         this.client.getFirewall().setUser(user);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public String getProxyPassword() {
      return this.client.getFirewall().getPassword();
   }

   public void setProxyPassword(String password) {
      try {
         this.client.getFirewall().setPassword(password);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public int getProxyPort() {
      return this.client.getFirewall().getPort();
   }

   public void setProxyPort(int port) {
      try {
         this.client.getFirewall().setPort(port);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public String getProxySslProvider() {
      return this.client.getFirewall().getSslProvider();
   }

   public void setProxySslProvider(String provider) {
      try {
         this.client.getFirewall().setSslProvider(provider);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   /**
    * Read-only here; no setter is offered.
    */
   public boolean isProxyEnabled() {
      return this.client.isEnabled();
   }

   public String getProxyAuthScheme() {
      return this.client.getAuthScheme();
   }

   public String getProxyLogFile() {
      return this.client.getLogFile();
   }

   public void setProxyLogFile(String logFile) {
      try {
         this.client.setLogFile(logFile);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public String getProxyUserAgent() {
      return this.client.getUserAgent();
   }

   public void setProxyUserAgent(String userAgent) {
      try {
         this.client.setUserAgent(userAgent);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   /**
    * The timeout text and the numeric timeout have separate accessors on the client.
    */
   public String getProxyTimeoutText() {
      return this.client.getTimeoutText();
   }

   public void setProxyTimeoutText(String timeout) {
      try {
         this.client.setTimeoutText(timeout);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public String getProxyCertificate() {
      return this.client.getCertificate();
   }

   public void setProxyCertificate(String certificate) {
      try {
         this.client.setCertificate(certificate);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public int getProxyTimeout() {
      return this.client.getTimeout();
   }

   public void setProxyTimeout(int timeout) {
      try {
         this.client.setTimeout(timeout);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public int getProxyBufferSize() {
      return this.client.getBufferSize();
   }

   /**
    * The constructor's default is 60.
    */
   public void setProxyBufferSize(int size) {
      try {
         this.client.setBufferSize(size);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   /**
    * Formats the given value through the client; a ParseException is wrapped as in the setters.
    */
   public String formatProxyAuthHeader(String value) {
      try {
         return this.client.formatAuthHeader(value);
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public void resetSession() {
      try {
         this.client.reset();
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   /**
    * connect, disconnect, flush, close and abort each map to the client method of the same name.
    */
   public void connectProxy() {
      try {
         this.client.connect();
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public void disconnectProxy() {
      try {
         this.client.disconnect();
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public void flushProxy() {
      try {
         this.client.flush();
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public void closeProxy() {
      try {
         this.client.close();
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   public void abortProxy() {
      try {
         this.client.abort();
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   /**
    * Unlike the other methods, this checks for a missing client and returns quietly when it is
    * null.
    */
   public void shutdownProxy() {
      try {
         if (this.client != null) {
            this.client.shutdown();
         }
      } catch (ParseException e) {
         throw new ComponentRuntimeException(e);
      }
   }

   /**
    * Each callback forwards its arguments unchanged to the matching handle method of the listener,
    * when one is set.
    */
   public void onNamedEvent(String name, int code, String message) {
      if (this.listener != null) {
         this.listener.handleNamedEvent(name, code, message);
      }

   }

   public void onCodedEvent(int code, String message) {
      if (this.listener != null) {
         this.listener.handleCodedEvent(code, message);
      }

   }

   public void onCodedValueEvent(int code, String value) {
      if (this.listener != null) {
         this.listener.handleCodedValueEvent(code, value);
      }

   }
}
