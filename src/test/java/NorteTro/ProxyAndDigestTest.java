package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ProxyAndDigestTest {

	private static final String CHALLENGE = "Digest realm=\"testrealm@host.com\", nonce=\"dcd98b7102dd2f0e8b11d0f600bfb0c093\", "
			+ "opaque=\"5ccc069c403ebaf9f0171e9517f40e41\"";

	@Test
	void digestAnswersTheRfc2617Example() throws Exception {
		DigestAuthenticator da = new DigestAuthenticator();
		da.setCredentials("Mufasa", "Circle Of Life");
		da.setRequest("GET", "/dir/index.html", null);
		da.parseChallenge(CHALLENGE.replace("realm=", "qop=\"auth,auth-int\", realm="));
		Field cnonce = DigestAuthenticator.class.getDeclaredField("cnonce");
		cnonce.setAccessible(true);
		cnonce.set(da, "0a4f113b");
		String header = da.buildHeader();
		assertTrue(header.startsWith("Digest username=\"Mufasa\", realm=\"testrealm@host.com\", qop=\"auth\""), header);
		assertTrue(header.contains(", nc=00000001, cnonce=\"0a4f113b\", response=\"6629fae49393a05397450978507c4ef1\""), header);
		assertTrue(header.endsWith("opaque=\"5ccc069c403ebaf9f0171e9517f40e41\""), header);
	}

	@Test
	void digestWithoutQopSendsNoNonceCount() {
		DigestAuthenticator da = new DigestAuthenticator();
		da.setCredentials("Mufasa", "Circle Of Life");
		da.setRequest("GET", "/dir/index.html", null);
		da.parseChallenge(CHALLENGE);
		assertEquals("670fd8c2df070c60b045671b8b24ff02", da.computeResponse());
		String header = da.buildHeader();
		assertTrue(header.contains("response=\"670fd8c2df070c60b045671b8b24ff02\""), header);
		assertFalse(header.contains("nc=") || header.contains("cnonce="), header);
		da.setCredentials("", "");
		assertEquals("", da.buildHeader());
	}

	@Test
	void proxyConnectsThroughTunnelAndSocksWithItsLogin() throws Exception {
		List<String> events = new ArrayList<String>();
		for (String type : new String[] { "TUNNEL", "SOCKS4", "SOCKS5" }) {
			BlockingQueue<String> seen = new LinkedBlockingQueue<String>();
			ServerSocket proxy = proxy(seen);
			ProxySettings ps = settings(type, proxy.getLocalPort(), "u", "p", events);
			ps.setProxyUserAgent("agent");
			ps.connectProxy();
			String request = seen.poll(5, TimeUnit.SECONDS);
			ps.closeProxy();
			proxy.close();
			switch (type) {
			case "TUNNEL":
				assertEquals("CONNECT localhost:8443 HTTP/1.1|Host: localhost:8443|User-Agent: agent|Proxy-Authorization: Basic dTpw|", request);
				break;
			case "SOCKS4":
				assertEquals("4 loopback:8443 u", request);
				break;
			default:
				assertEquals("5 u:p localhost:8443", request);
			}
		}
		assertEquals("Connected,Disconnected,Connected,Disconnected,Connected,Disconnected", String.join(",", events));
	}

	@Test
	void proxyLoginRefusedOrNoProxyIsAComponentRuntimeException() throws Exception {
		for (String type : new String[] { "TUNNEL", "SOCKS4", "SOCKS5" }) {
			ServerSocket proxy = proxy(new LinkedBlockingQueue<String>());
			ProxySettings ps = settings(type, proxy.getLocalPort(), "x", "x", new ArrayList<String>());
			ComponentRuntimeException e = assertThrows(ComponentRuntimeException.class, ps::connectProxy, type);
			assertTrue(e.getMessage().contains("refused"), e.getMessage());
			proxy.close();
			assertThrows(ComponentRuntimeException.class, ps::connectProxy, type);
		}
	}

	@Test
	void proxyTypeNamesAndAuthHeader() {
		ProxySettings ps = new ProxySettings();
		assertEquals("NONE", ps.getProxyType());
		assertEquals(60, ps.getProxyBufferSize());
		assertFalse(ps.isProxyEnabled());
		ps.setProxyType("socks5");
		assertEquals(3, ps.getProxyTypeValue());
		assertThrows(ComponentRuntimeException.class, () -> ps.setProxyType("bogus"));
		assertEquals("SOCKS5", ps.getProxyType());
		ps.setProxyUser("u");
		ps.resetProxy();
		assertEquals("NONE", ps.getProxyType());
		assertEquals("", ps.getProxyUser());
		ps.setProxyTypeValue(7);
		assertThrows(ComponentRuntimeException.class, ps::getProxyType);
		assertEquals("Basic dXNlcjpwYXNz", ps.formatProxyAuthHeader("user:pass"));
		ps.setProxyAuthHeader("Digest abc");
		assertEquals("Digest", ps.getProxyAuthScheme());
		assertThrows(ComponentRuntimeException.class, () -> ps.setProxyTimeoutText("soon"));
		ps.setProxyTimeout(7);
		assertEquals("7", ps.getProxyTimeoutText());
	}

	private static ProxySettings settings(String type, int port, String user, String password, List<String> events)
			throws Exception {
		ProxySettings ps = new ProxySettings(new ProxyEventListener() {
			public void handleNamedEvent(String name, int code, String message) {
				events.add(name);
			}

			public void handleCodedEvent(int code, String message) {
			}

			public void handleCodedValueEvent(int code, String value) {
			}
		});
		ps.setProxyServer("localhost");
		ps.setProxyPort(port);
		ps.setProxyType(type);
		ps.setProxyUser(user);
		ps.setProxyPassword(password);
		ps.setProxyTimeout(5);
		Field client = ProxySettings.class.getDeclaredField("proxySettings");
		client.setAccessible(true);
		((ProxyClient) client.get(ps)).setTarget("localhost", 8443);
		return ps;
	}

	/** A one-connection proxy on loopback (HTTP CONNECT, SOCKS4 or SOCKS5 by the first byte) that lets user u, password p in. */
	private static ServerSocket proxy(BlockingQueue<String> seen) throws IOException {
		ServerSocket ss = new ServerSocket(0, 5, InetAddress.getByName("localhost"));
		Thread t = new Thread(() -> {
			try (Socket s = ss.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				OutputStream out = s.getOutputStream();
				int first = in.read();
				if (first == 'C') {
					StringBuilder req = new StringBuilder("C");
					for (String line; (line = in.readLine()).length() > 0;) {
						req.append(line).append('|');
					}
					boolean ok = req.indexOf("Basic dTpw|") > 0;
					seen.add(req.toString());
					out.write((ok ? "HTTP/1.1 200 OK\r\n\r\n" : "HTTP/1.1 407 Login\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				} else if (first == 4) {
					in.read();
					int port = in.readUnsignedShort();
					InetAddress ip = InetAddress.getByAddress(in.readNBytes(4));
					StringBuilder user = new StringBuilder();
					for (int c; (c = in.read()) > 0;) {
						user.append((char) c);
					}
					seen.add("4 " + (ip.isLoopbackAddress() ? "loopback" : ip) + ":" + port + " " + user);
					out.write(new byte[] { 0, (byte) (user.toString().equals("u") ? 90 : 91), 0, 0, 0, 0, 0, 0 });
				} else {
					in.readNBytes(in.read());
					out.write(new byte[] { 5, 2 });
					in.read();
					String login = new String(in.readNBytes(in.read())) + ":" + new String(in.readNBytes(in.read()));
					out.write(new byte[] { 1, (byte) (login.equals("u:p") ? 0 : 1) });
					if (login.equals("u:p")) {
						in.readNBytes(4);
						String host = new String(in.readNBytes(in.read()));
						seen.add("5 " + login + " " + host + ":" + in.readUnsignedShort());
						out.write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
					}
				}
				out.flush();
				in.read();
			} catch (IOException ignored) {
			}
		});
		t.setDaemon(true);
		t.start();
		return ss;
	}
}
