package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;

/** The SIXml state machine against the stand-in terminal. */
class SixmlStateMachineTest {
	static StandIns.Server server;
	Terminal terminal;

	@BeforeAll
	static void start() throws Exception {
		server = StandIns.start("SixmlTerminal.java");
	}

	@AfterAll
	static void stop() {
		server.close();
	}

	@AfterEach
	void dispose() {
		if (terminal != null) {
			terminal.dispose();
		}
	}

	@Test
	void errorResponseBecomesTimException() throws Exception {
		terminal = new Terminal(StandIns.sixml(server));
		terminal.activate();
		TimException e = assertThrows(TimException.class,
				() -> terminal.transaction(TransactionType.PURCHASE, new Amount(1299, Currency.CHF)));
		assertEquals(ResultCode.DECLINED_GENERIC, e.getResultCode());
	}

	@Test
	void silentTerminalTimesOut() throws Exception {
		// Backlog 1 on the loopback address, since only the single connection made by login is
		// expected.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread acceptor = new Thread(() -> {
				try (Socket socket = silent.accept()) {
					// Accepts the connection but sends nothing, so login can end only through its
					// request timeout.
					Thread.sleep(10_000);
				} catch (Exception e) {
					// closed
				}
			});
			// As a daemon, the sleeping thread does not keep the JVM alive after the test.
			acceptor.setDaemon(true);
			acceptor.start();
			TerminalSettings settings = new TerminalSettings();
			settings.setConnectionMode(ConnectionMode.ON_FIX_IP);
			settings.setConnectionIPString("127.0.0.1");
			settings.setConnectionIPPort(silent.getLocalPort());
			settings.setSIXmlRequestTimeout(3);
			terminal = new Terminal(settings);
			TimException e = assertThrows(TimException.class, terminal::login);
			assertEquals(ResultCode.TIM_COMMUNICATION_FAILURE, e.getResultCode());
		}
	}
}
