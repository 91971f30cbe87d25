package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A terminal with a log directory writes its log to daily files and archives those beyond the retained count. */
class LoggingTest {
	static StandIns.Server standIn;

	@BeforeAll
	static void start() throws Exception {
		standIn = StandIns.start("SixmlTerminal.java");
	}

	@AfterAll
	static void stop() {
		standIn.close();
	}

	@Test
	void terminalWritesRotatingLogFiles(@TempDir Path dir) throws Exception {
		String prefix = "TimApi-127_0_0_1-";
		// files of this terminal left by earlier days
		for (String day : List.of("20200101", "20200102", "20200103")) {
			Files.writeString(dir.resolve(prefix + day + ".log"), "day " + day + "\n");
		}
		TerminalSettings settings = StandIns.sixml(standIn);
		settings.setLogDir(dir.toString());
		settings.setLogRetainFileCount(2);
		Terminal terminal = new Terminal(settings);
		try {
			terminal.activate();
		} finally {
			terminal.dispose();
			// as Terminal.finalize does, so no late record reaches the directory while it is removed
			Logger logger = Logger.getLogger(terminal.getLoggerName());
			for (Handler handler : logger.getHandlers()) {
				logger.removeHandler(handler);
			}
		}

		String log = Files.readString(dir.resolve(prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log"));
		assertTrue(log.contains("TimApiBuildInfo: Version='" + Terminal.getTimApiVersion() + "'"), log);
		assertTrue(log.contains("Function=\"Activate\""), log);

		// the two oldest files go into one archive (in the background), the newest two stay
		for (int i = 0; i < 40 && Files.exists(dir.resolve(prefix + "20200102.log")); i++) {
			Thread.sleep(50);
		}
		List<Path> zips;
		try (var files = Files.list(dir)) {
			zips = files.filter(p -> p.toString().endsWith(".zip")).collect(Collectors.toList());
		}
		assertEquals(1, zips.size(), zips.toString());
		Path zip = zips.get(0);
		assertTrue(zip.getFileName().toString().startsWith(prefix), zip.toString());
		try (ZipFile z = new ZipFile(zip.toFile())) {
			Set<String> names = z.stream().map(e -> e.getName()).collect(Collectors.toCollection(TreeSet::new));
			assertEquals(Set.of(prefix + "20200101.log", prefix + "20200102.log"), names);
		}
		try (var files = Files.list(dir)) {
			assertEquals(2, files.filter(p -> p.toString().endsWith(".log")).count());
		}
	}
}
