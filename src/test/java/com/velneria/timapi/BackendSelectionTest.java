/*
 * Checks which backend the Terminal constructor chooses from the connection mode and the online
 * credentials that are set. It also checks that a backend without a terminal connection rejects a
 * terminal-only function. Each terminal is disposed in a finally block, so a failed assertion does
 * not leave it open.
 */
package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.velneria.timapi.backends.BackendOgone;
import com.velneria.timapi.backends.BackendRouting;
import com.velneria.timapi.backends.BackendSaferpay;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.ResultCode;

/** The backend the Terminal constructor picks from the settings. */
class BackendSelectionTest {

	/**
	 * Each group of online credentials is set only when its flag is true; both base URLs point at
	 * a free local port.
	 */
	static TerminalSettings settings(ConnectionMode mode, boolean saferpay, boolean omnichannel) throws Exception {
		String url = "http://127.0.0.1:" + StandIns.freePort() + "/";
		TerminalSettings settings = new TerminalSettings();
		settings.setConnectionMode(mode);
		settings.setConnectionIPString("127.0.0.1");
		settings.setConnectionIPPort(StandIns.freePort());
		if (saferpay) {
			settings.setSaferpayTerminalId("17000001");
			settings.setSaferpayCredentials("user:secret");
			settings.setSaferpayCustomerId("250001");
			settings.setSaferpayBaseUrl(url);
		}
		if (omnichannel) {
			settings.setOmnichannelAPIKey("key");
			settings.setOmnichannelAPISecret("secret");
			settings.setOmnichannelHostURL(url);
		}
		return settings;
	}

	@Test
	void backendFollowsSettings() throws Exception {
		// Each row holds the mode, the Saferpay flag, the omnichannel flag and the expected
		// backend. With both credential sets present BackendSaferpay is chosen over BackendOgone,
		// and a fixed IP plus Saferpay credentials gives BackendRouting instead of BackendSixml.
		Object[][] cases = { { ConnectionMode.ON_FIX_IP, false, false, BackendSixml.class },
				{ ConnectionMode.ON_FIX_IP, true, false, BackendRouting.class },
				{ ConnectionMode.NONE, true, true, BackendSaferpay.class },
				{ ConnectionMode.NONE, false, true, BackendOgone.class } };
		for (Object[] c : cases) {
			Terminal terminal = new Terminal(settings((ConnectionMode) c[0], (Boolean) c[1], (Boolean) c[2]));
			try {
				assertInstanceOf((Class<?>) c[3], terminal.backend);
			} finally {
				terminal.dispose();
			}
		}
		// With no connection mode and no online credentials there is no backend to pick, so the
		// constructor throws a RuntimeException wrapping an IllegalArgumentException.
		RuntimeException e = assertThrows(RuntimeException.class, () -> new Terminal(settings(ConnectionMode.NONE, false, false)));
		assertInstanceOf(IllegalArgumentException.class, e.getCause());
	}

	@Test
	void onlineBackendRefusesTerminalFunction() throws Exception {
		Terminal terminal = new Terminal(settings(ConnectionMode.NONE, true, false));
		try {
			TimException e = assertThrows(TimException.class, terminal::hardwareInformation);
			assertEquals(ResultCode.API_FUNCTION_DISALLOWED, e.getResultCode());
		} finally {
			terminal.dispose();
		}
	}
}
