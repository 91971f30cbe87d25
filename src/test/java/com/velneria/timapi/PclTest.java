package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.ConnectionMode;

/**
 * PCL mode: the endpoint loads the USB driver stand-in (target/pcl, built by the pom), activates
 * its device, opens the bridge and reaches the terminal stand-in through it on 127.0.0.1:7784.
 */
class PclTest {

	@Test
	void connectAndLoginOverPclBridge() throws Exception {
		// the bridge port is fixed: a terminal stand-in left running there would answer instead
		new ServerSocket(7784, 1, InetAddress.getLoopbackAddress()).close();
		try (StandIns.Server device = StandIns.start(7784, "SixmlTerminal.java", "27000077", "0")) {
			TerminalSettings settings = new TerminalSettings();
			settings.setConnectionMode(ConnectionMode.PCL);
			Terminal terminal = new Terminal(settings);
			try {
				terminal.connect();
				terminal.login();
				assertEquals("27000077", terminal.getTerminalId());
				assertTrue(device.logged("Login"), device.log.toString());
			} finally {
				terminal.dispose();
			}
		}
	}
}
