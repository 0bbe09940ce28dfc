package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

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
	void proxyConnectsToItsServerAndRaisesItsEvents() throws Exception {
		List<String> events = new ArrayList<String>();
		ProxySettings ps = new ProxySettings(new ProxyEventListener() {
			public void handleNamedEvent(String name, int code, String message) {
				events.add(name + " " + message);
			}

			public void handleCodedEvent(int code, String message) {
			}

			public void handleCodedValueEvent(int code, String value) {
			}
		});
		try (ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getByName("localhost"))) {
			ps.setProxyServer("localhost");
			ps.setProxyPort(proxy.getLocalPort());
			ps.setProxyTimeout(5);
			ps.connectProxy();
			proxy.accept().close();
			ps.disconnectProxy();
			assertEquals(List.of("Connected localhost:" + proxy.getLocalPort(), "Disconnected "), events);
		}
		assertThrows(ComponentRuntimeException.class, ps::connectProxy);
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
}
