package NorteTro;

/**
 * The proxy (firewall) part of a ProxyClient's settings: type (0 NONE, 1 TUNNEL, 2 SOCKS4,
 * 3 SOCKS5), user, password, port and SSL provider.
 */
public class FirewallSettings {

	private int type = 0;
	private String user = "";
	private String password = "";
	private int port = 0;
	private String sslProvider = "";

	public int getType() {
		return type;
	}

	public void setType(int type) throws ParseException {
		this.type = type;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) throws ParseException {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) throws ParseException {
		this.password = password;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) throws ParseException {
		this.port = port;
	}

	public String getSslProvider() {
		return sslProvider;
	}

	public void setSslProvider(String sslProvider) throws ParseException {
		this.sslProvider = sslProvider;
	}
}
