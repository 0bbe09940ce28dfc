/*
 * STAND-IN, not the real thing: it stands in for the server behind NorteTro.ConnectionEngine and
 * NorteTro.RemoteSession, whose protocol the project does not show. It accepts TCP connections on a
 * loopback port and echoes every byte it receives; a connection ends when the client ends its side.
 *
 * Run: java stubs/session-server/StandInServer.java PORT [HOST]
 * HOST defaults to localhost; PORT 0 picks a free port. The first line printed is
 * "listening on HOST:PORT". Stop it by ending the process.
 */
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class StandInServer {

	public static void main(String[] args) throws IOException {
		String host = args.length > 1 ? args[1] : "localhost";
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName(host))) {
			System.out.println("listening on " + host + ":" + server.getLocalPort());
			System.out.flush();
			while (true) {
				Socket s = server.accept();
				new Thread(() -> echo(s)).start();
			}
		}
	}

	private static void echo(Socket s) {
		try (s) {
			s.getInputStream().transferTo(s.getOutputStream());
		} catch (IOException ignored) {
		}
	}
}
