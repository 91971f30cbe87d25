/*
 * Runs the pay.Pay command-line program in a separate JVM and checks what it prints. The program
 * runs inside a directory whose TimApi.cfg points it at the SIXml server started from StandIns.
 * payOnStandIn records the length of the server log before the run and waits for a "disconnected"
 * entry. It then extracts the request names from the new part of the log, so each test can compare
 * the exact SIXml request sequence. The class-wide temp directory and server are set up once;
 * tests that need another config use their own temp directory.
 */
package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** pay.Pay run as the README starts it, against the stand-in terminal. */
class PayTest {
	@TempDir
	static Path dir;
	static StandIns.Server terminal;

	@BeforeAll
	static void start() throws Exception {
		terminal = StandIns.start("SixmlTerminal.java");
		// The config in dir is written once and shared by every test that runs pay.Pay in dir.
		writeConfig(dir, terminal.port);
	}

	@AfterAll
	static void stop() {
		terminal.close();
	}

	static void writeConfig(Path directory, int port, String... lines) throws Exception {
		// Extra lines are appended after the port, for example "LogDir=…". With none, the file
		// ends in an empty line.
		Files.writeString(directory.resolve("TimApi.cfg"), "[global]\nConnectionMode=OnFixIP\nConnectionIPString=127.0.0.1\nConnectionIPPort="
				+ port + "\n" + String.join("\n", lines) + "\n");
	}

	/** Runs pay.Pay in the directory and returns what it printed; fails when it does not end. */
	static String pay(Path directory, String... args) throws Exception {
		// The child JVM uses the test's own java.class.path, so it runs pay.Pay and the library
		// exactly as built.
		List<String> command = new ArrayList<>(List.of(StandIns.javaBin(), "-cp", System.getProperty("java.class.path"), "pay.Pay"));
		command.addAll(List.of(args));
		Path out = directory.resolve("pay.out");
		// stdout and stderr go into one file, so the output can be read even when the process is
		// killed.
		Process process = new ProcessBuilder(command).directory(directory.toFile()).redirectErrorStream(true).redirectOutput(out.toFile()).start();
		boolean ended = process.waitFor(30, TimeUnit.SECONDS);
		// The process is killed in every case, so a hung child does not outlive the test.
		process.destroyForcibly();
		String output = Files.readString(out);
		// The output is read before the assertion so that a timeout failure shows what the program
		// printed.
		assertTrue(ended, output);
		return output;
	}

	/** Runs pay.Pay against the stand-in; returns its output and the requests the stand-in got. */
	static String[] payOnStandIn(String... args) throws Exception {
		// The server log keeps growing across tests, so only the text after mark belongs to this
		// run.
		int mark = terminal.log.length();
		String output = pay(dir, args);
		// The result of await is not checked. If "disconnected" never appears, the log is parsed
		// as far as it got.
		StandIns.await(2000, () -> terminal.log.indexOf("disconnected", mark) >= 0);
		String log = terminal.log.substring(mark);
		List<String> requests = new ArrayList<>();
		// Each "<- Request x/Name" entry contributes Name, in log order. "<- Request a/Login"
		// yields Login.
		for (Matcher m = Pattern.compile("<- Request \\w+/(\\w+)").matcher(log); m.find();) {
			requests.add(m.group(1));
		}
		return new String[] { output, String.join(",", requests), log };
	}

	@Test
	void purchase() throws Exception {
		String[] run = payOnStandIn("12345678", "purchase", "12.50");
		assertTrue(run[0].contains("Success!"), run[0]);
		assertEquals("FeatureRequest,Login,SystemInformation,Activate,Purchase,Commit,Deactivate", run[1]);
		// The amount argument 12.50 must reach the server as 1250 EUR.
		assertTrue(run[2].contains("amount=1250 EUR"), run[2]);
	}

	@Test
	void balance() throws Exception {
		String[] run = payOnStandIn("12345678", "balance");
		assertTrue(run[0].contains("Success!"), run[0]);
		assertEquals("FeatureRequest,Login,SystemInformation,Balance", run[1]);
	}

	@Test
	void purchaseWithLogDirEnds(@TempDir Path logged) throws Exception {
		writeConfig(logged, terminal.port, "LogDir=" + logged.resolve("log"));
		assertTrue(pay(logged, "12345678", "purchase", "12.50").contains("Success!"));
		assertTrue(Files.isDirectory(logged.resolve("log")));
	}

	@Test
	void cancel() throws Exception {
		String[] run = payOnStandIn("12345678", "cancel");
		assertTrue(run[0].contains("Success!"), run[0]);
		// An empty list means cancel sent no request to the server at all.
		assertEquals("", run[1]);
	}

	@Test
	void reboot() throws Exception {
		String[] run = payOnStandIn("12345678", "reboot");
		assertTrue(run[0].contains("Success!"), run[0]);
		assertEquals("FeatureRequest,Login,SystemInformation,Reboot", run[1]);
	}

	@Test
	void errorsAndMistakes(@TempDir Path noTerminal) throws Exception {
		// freePort yields a port with no listener, so every pay run in noTerminal fails to
		// connect. The arguments are checked before that, as the next lines show.
		writeConfig(noTerminal, StandIns.freePort());
		assertTrue(pay(noTerminal, "12345678", "balance").contains("API_CONNECT_FAIL_TERMINAL"));
		assertTrue(pay(noTerminal, "12345678", "bogus").contains("Wrong argument"));
		assertTrue(pay(noTerminal, "12345678").contains("Not enough arguments."));
		// the amount is parsed after activate, so this one needs the terminal
		assertTrue(pay(dir, "12345678", "purchase", "12,50").contains("Wrong Number format for amount."));
	}
}
