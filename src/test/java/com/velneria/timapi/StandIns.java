package com.velneria.timapi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.velneria.timapi.constants.ConnectionMode;

/**
 * Starts the stand-ins of stubs/ as separate processes on free loopback ports, as the README
 * starts them, and keeps what they print.
 */
final class StandIns {
	static final class Server implements AutoCloseable {
		final Process process;
		final int port;
		final StringBuffer log = new StringBuffer();

		Server(Process process, int port) {
			this.process = process;
			this.port = port;
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					for (String line; (line = in.readLine()) != null;) {
						log.append(line).append('\n');
					}
				} catch (IOException e) {
					// process ended
				}
			});
			reader.setDaemon(true);
			reader.start();
		}

		/** Waits up to 5 s until the stand-in has printed the text; true if it has. */
		boolean logged(String text) throws InterruptedException {
			return await(5000, () -> log.indexOf(text) >= 0);
		}

		@Override
		public void close() {
			process.destroy();
		}
	}

	/** Waits up to the given time for the condition, for what arrives from a stand-in by itself. */
	static boolean await(long millis, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(5);
		}
		return condition.getAsBoolean();
	}

	static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	/** Runs {@code java stubs/<source> <port> <args...>} and waits until the port takes connections. */
	static Server start(String source, String... args) throws Exception {
		return start(freePort(), source, args);
	}

	/** As above, on the given port (for the PCL bridge, whose port is fixed). */
	static Server start(int port, String source, String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(javaBin(), "stubs/" + source, String.valueOf(port)));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		Server server = new Server(process, port);
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
				return server;
			} catch (IOException e) {
				if (!process.isAlive()) {
					throw new IllegalStateException("stand-in ended: " + server.log);
				}
				Thread.sleep(100);
			}
		}
		server.close();
		throw new IllegalStateException("stand-in did not start: " + server.log);
	}

	static String javaBin() {
		return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
	}

	/** Settings of a terminal on the SIXml stand-in, as TimApi.cfg gives them. */
	static TerminalSettings sixml(Server terminal) {
		TerminalSettings settings = new TerminalSettings();
		settings.setTerminalId("12345678");
		settings.setConnectionMode(ConnectionMode.ON_FIX_IP);
		settings.setConnectionIPString("127.0.0.1");
		settings.setConnectionIPPort(terminal.port);
		return settings;
	}

	private StandIns() {
	}
}
