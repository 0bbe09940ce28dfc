package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConnectionPiecesTest {

	private static Process standIn;
	private static String server;

	@BeforeAll
	static void startStandIn() throws Exception {
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		standIn = new ProcessBuilder(java, "stubs/session-server/StandInServer.java", "0", "localhost").start();
		String line = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
		assertNotNull(line, "the stand-in server did not start");
		server = line.substring("listening on ".length());
	}

	@AfterAll
	static void stopStandIn() {
		standIn.destroy();
	}

	private static String closedServer() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
			return "localhost:" + s.getLocalPort();
		}
	}

	@Test
	void sessionCommandsSendOpenCloseAndAbortWithTheirSequence() throws Exception {
		List<byte[]> sent = new ArrayList<byte[]>();
		SessionChannel ch = new SessionChannel() {
			public int getChannelId() {
				return 7;
			}

			public void write(short type, byte[] payload, int flags) {
				assertEquals(4, type);
				assertEquals(3, flags);
				sent.add(payload);
			}
		};
		SessionCommands sc = new SessionCommands(ch);
		sc.sendOpen();
		sc.sendClose();
		sc.sendAbort();
		assertEquals(0x36, sc.getSequence() >>> 32);
		byte[] seq = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(sc.getSequence()).array();
		assertEquals(3, sent.size());
		for (int i = 0; i < 3; i++) {
			ByteBuffer p = ByteBuffer.wrap(sent.get(i)).order(ByteOrder.LITTLE_ENDIAN);
			assertEquals(33, p.remaining());
			assertEquals(8 + i, p.get());
			byte[] a = new byte[8];
			byte[] b = new byte[8];
			p.get(a).get(b);
			assertArrayEquals(i == 0 ? new byte[8] : seq, a);
			assertArrayEquals(i == 0 ? seq : new byte[8], b);
			assertEquals(7, p.getInt());
			assertEquals(0, p.getShort());
			assertEquals(253, p.getShort());
			assertEquals(0L, p.getLong());
		}
		assertEquals(sc.getSequence() + 1, new SessionCommands(ch).getSequence());
	}

	@Test
	void wrapperForwardsSettingsAndActionsToItsEngineAndEventsToItsListener() throws Exception {
		List<String> heard = new ArrayList<String>();
		StringBuilder data = new StringBuilder();
		ConnectionWrapper cw = new ConnectionWrapper(new ConnectionListener() {
			public void onProgress(int progressPercent) {
				heard.add("progress " + progressPercent);
			}

			public void onMessage(int type, String message) {
				heard.add("message " + type + " " + message);
			}

			public void onStatus(int status) {
				heard.add("status " + status);
			}

			public void onData(int dataType, long length, int encoding, byte[] bytes) {
				data.append(new String(bytes, 0, (int) length, StandardCharsets.US_ASCII));
			}
		});
		assertEquals(3, cw.getLoginTimeout());
		assertEquals(5, cw.getMaxRows());
		assertEquals(60, cw.getBatchRows());
		cw.setUser("u");
		cw.setFetchSize(9);
		assertEquals("u", cw.getProperty("USER"));
		assertEquals("9", cw.getProperty("FetchSize"));
		assertThrows(ConnectionException.class, () -> cw.getProperty("nope"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		cw.setServerName(server);
		cw.setInputStream(new ByteArrayInputStream("ping".getBytes(StandardCharsets.US_ASCII)));
		cw.setOutputStream(out);
		cw.connect();
		assertTrue(cw.isOpen());
		cw.flush();
		cw.close();
		assertFalse(cw.isOpen());
		assertEquals("ping", out.toString(StandardCharsets.US_ASCII));
		assertEquals("ping", data.toString());

		cw.onProgress(50);
		cw.onMessage(1, "m");
		cw.onStatus(2);
		cw.setListener(null);
		cw.onStatus(3);
		assertEquals(List.of("progress 50", "message 1 m", "status 2"), heard);
		cw.setServerName(closedServer());
		assertThrows(ConnectionException.class, cw::connect);
		assertThrows(ConnectionException.class, cw::flush);
	}

	private static ConnectionOptions options(String server, List<String> calls) {
		return new ConnectionOptions(server) {
			public boolean authenticate(byte[] data, String ip, String user, String password, boolean[] ssl) {
				calls.add("auth " + user);
				return true;
			}

			public boolean verifyFingerprint(String fingerprint) {
				calls.add("fingerprint " + fingerprint);
				return true;
			}

			public void fireEvent(Event event, Object args, Object sender) {
				calls.add("event " + args);
			}
		};
	}

	@Test
	void factoryGivesALocalSessionElseARemoteOneElseNull() throws Exception {
		List<String> calls = new ArrayList<String>();
		Session local = ConnectionFactory.create(options("", calls), this);
		assertInstanceOf(LocalSession.class, local);
		local.onFingerprint("fp");
		local.onAuthenticate(new byte[0], "ip", "u", "p", new boolean[1]);
		local.onReauthenticate(new byte[0], "ip", "u2", "p", new boolean[1]);
		local.onEvent(new Event(), "e", this);
		assertEquals(List.of("fingerprint fp", "auth u", "auth u2", "event e"), calls);

		Session remote = ConnectionFactory.create(options(server, calls), this);
		assertInstanceOf(RemoteSession.class, remote);
		remote.onFingerprint("fp2");
		assertEquals("fingerprint fp2", calls.get(4));
		remote.close();
		assertNull(ConnectionFactory.create(options(closedServer(), calls), this));
	}

	@Test
	void registryRefusesAConnectionPastItsMaximum() throws Exception {
		ConnectionRegistry r = ConnectionRegistry.getInstance();
		ConnectionWrapper b = new ConnectionWrapper();
		ConnectionRegistry.setMaxConnections(2);
		try {
			r.addConnection("a", new ConnectionWrapper());
			r.addConnection("b", b);
			ActionException e = assertThrows(ActionException.class, () -> r.addConnection("c", b));
			assertTrue(e.getMessage().contains("no more than 2 connections"), e.getMessage());
			r.removeConnection("a");
			r.addConnection("c", b);
			assertSame(b, r.getConnection("b"));
		} finally {
			ConnectionRegistry.setMaxConnections(255);
			for (String id : new String[] { "a", "b", "c" }) {
				r.removeConnection(id);
			}
		}
	}

	@Test
	void progressKeepsTheLastPercent() {
		ProgressTracker p = new ProgressTracker();
		assertEquals(-1, p.percentOf(10));
		p.setTotal(200);
		assertEquals(25, p.percentOf(50));
		assertEquals(25, p.percentOf(0));
	}
}
