/*
 * Runs the library in listen mode. One test starts stubs/SixmlTerminal.java as a separate process
 * that connects to the listening port and completes a purchase. The other listens with nobody
 * connecting and expects activation to fail once the connect timeout runs out.
 */
package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.ResultCode;

/** Inverse connection mode: the library listens and the terminal connects to it. */
class ConnectionListenTest {
	@Test
	void purchaseWithTheTerminalConnecting(@TempDir Path dir) throws Exception {
		int port = StandIns.freePort();
		// The process is given the listen address, so both sides use the same port;
		// try-with-resources closes the Server even when an assertion fails.
		Process process = new ProcessBuilder(StandIns.javaBin(), "stubs/SixmlTerminal.java", "127.0.0.1:" + port)
				.redirectErrorStream(true).start();
		try (StandIns.Server terminal = new StandIns.Server(process, port)) {
			PayTest.writeConfig(dir, StandIns.freePort(), "ConnectionListen=On", "ConnectionListenIPString=127.0.0.1",
					"ConnectionListenIPPort=" + port);
			String output = PayTest.pay(dir, "12345678", "purchase", "12.50");
			assertTrue(output.contains("Success!"), output);
			// The terminal's log must also record the Admin/Deactivate request, not only the
			// purchase.
			assertTrue(terminal.logged("Request Admin/Deactivate"), terminal.log.toString());
		}
	}

	@Test
	void listenWithNobodyConnectingFailsAfterConnectTimeout() throws Exception {
		TerminalSettings settings = new TerminalSettings();
		settings.setConnectionMode(ConnectionMode.ON_FIX_IP);
		settings.setConnectionListen(true);
		settings.setConnectionListenIPString("127.0.0.1");
		settings.setConnectionListenIPPort(StandIns.freePort());
		// The timeout is in seconds, as the elapsed check below expects at least 1000 ms.
		settings.setConnectTimeout(1);
		Terminal terminal = new Terminal(settings);
		try {
			long start = System.currentTimeMillis();
			TimException e = assertThrows(TimException.class, terminal::activate);
			long elapsed = System.currentTimeMillis() - start;
			assertEquals(ResultCode.API_CONNECT_FAIL_TERMINAL, e.getResultCode());
			// The 5000 ms upper bound allows for scheduling delay while still catching a wait far
			// beyond the one-second timeout.
			assertTrue(elapsed >= 1000 && elapsed < 5000, elapsed + " ms");
		} finally {
			terminal.dispose();
		}
	}
}
