/*
 * Stand-in for a networked display's LAN command port, for machines that have no display.
 * It is not the display: it listens on 127.0.0.1 only, speaks the telnet-style text protocol as
 * the library's TelnetSession expects, and keeps the display's state in memory, so that a write
 * shows in the next read.
 *
 * Run: java stubs/DisplayStandIn.java PORT USER PASSWORD
 */
package stubs;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DisplayStandIn implements Closeable {

	/** Commands whose value a 4-digit parameter sets; the others are read-only. */
	private static final Set<String> SETTABLE = Set.of("POWR", "INPS", "VLMP", "BMOD", "WIDE", "VOLM", "MUTE", "STDR");

	/** The display's state: the value each command reads. */
	private final Map<String, String> state = new ConcurrentHashMap<>(Map.ofEntries(
			Map.entry("INF1", "STANDIN-1"), Map.entry("SRNO", "10000001"), Map.entry("POWR", "1"),
			Map.entry("INPS", "6"), Map.entry("VLMP", "31"), Map.entry("BMOD", "0"), Map.entry("WIDE", "1"),
			Map.entry("VOLM", "20"), Map.entry("MUTE", "0"), Map.entry("STDR", "0"), Map.entry("DSTA", "0"),
			Map.entry("ERRT", "35,36,34"), Map.entry("UTIM", "1200"), Map.entry("HWST", "00000000")));

	private final ServerSocket server;
	private final String user;
	private final String password;
	private final AtomicInteger connections = new AtomicInteger();

	/**
	 * Starts listening on 127.0.0.1.
	 *
	 * @param port port, 0 for any free one
	 * @param user user name that logs in
	 * @param password its password
	 * @param values starting values that replace the plain ones, by command
	 * @throws IOException if the port cannot be bound
	 */
	public DisplayStandIn(int port, String user, String password, Map<String, String> values) throws IOException {
		this.user = user;
		this.password = password;
		state.putAll(values);
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(this::acceptLoop);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: java stubs/DisplayStandIn.java PORT USER PASSWORD");
			System.exit(2);
		}
		DisplayStandIn display = new DisplayStandIn(Integer.parseInt(args[0]), args[1], args[2], Map.of());
		System.out.println("Display stand-in listening on 127.0.0.1:" + display.port());
		Thread.currentThread().join();
	}

	public int port() {
		return server.getLocalPort();
	}

	/** @return the value that a read of the command gives now */
	public String value(String command) {
		return state.get(command);
	}

	/** @return how many connections were accepted */
	public int connections() {
		return connections.get();
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	private void acceptLoop() {
		while (true) {
			try {
				Socket socket = server.accept();
				connections.incrementAndGet();
				daemon(() -> serve(socket));
			} catch (IOException e) {
				return; // closed
			}
		}
	}

	private void serve(Socket socket) {
		try (socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
			OutputStream out = socket.getOutputStream();
			send(out, "login: ");
			String givenUser = in.readLine();
			send(out, "\r\nPassword: ");
			String givenPassword = in.readLine();
			if (!user.equals(givenUser) || !password.equals(givenPassword)) {
				send(out, "\r\nLogin incorrect\r\n");
				return;
			}
			send(out, "\r\nOK\r\n");
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.equals("BYE")) {
					send(out, "goodbye\r\n");
					return;
				}
				send(out, answer(line) + "\r\n");
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/**
	 * Answers one command line: a 4-letter command and a 4-character parameter.
	 */
	private String answer(String line) {
		if (line.length() != 8) {
			return "ERR";
		}
		String command = line.substring(0, 4);
		String parameter = line.substring(4);
		String value = state.get(command);
		if (value == null) {
			return "ERR";
		}
		if (parameter.equals("????") || (command.equals("HWST") && parameter.equals("0000"))) {
			return value;
		}
		if (SETTABLE.contains(command) && parameter.matches("\\d{4}")) {
			state.put(command, String.valueOf(Integer.parseInt(parameter)));
			return "OK";
		}
		return "ERR";
	}

	private static void send(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}
}
