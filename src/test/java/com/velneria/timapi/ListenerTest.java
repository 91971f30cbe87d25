/*
 * Checks that the asynchronous Terminal calls report their results through listeners. A Recorder
 * registered with addListener queues each requestCompleted event and counts status changes, and
 * the test reads results back by request type. One SIXml server, started from StandIns, serves the
 * whole class and is closed after all tests.
 */
package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.TransactionType;

/** Async operations deliver their results to the registered listeners. */
class ListenerTest {
	static StandIns.Server standIn;

	@BeforeAll
	static void start() throws Exception {
		standIn = StandIns.start("SixmlTerminal.java");
	}

	@AfterAll
	static void stop() {
		standIn.close();
	}

	/**
	 * Only the two callbacks the test needs are overridden. The concurrent queue and atomic
	 * counter let the test thread read what the callbacks write.
	 */
	static class Recorder extends DefaultTerminalListener {
		final BlockingQueue<Object[]> completed = new LinkedBlockingQueue<>();
		final AtomicInteger statusChanges = new AtomicInteger();

		@Override
		public void requestCompleted(TimEvent event, Object result) {
			completed.add(new Object[] { event, result });
		}

		@Override
		public void terminalStatusChanged(Terminal terminal) {
			statusChanges.incrementAndGet();
		}

		/** Waits for the completion of that type (skipping others, e.g. the auto commit) and returns its result. */
		Object next(RequestType type) throws InterruptedException {
			// Each poll waits up to 10 seconds and returns null on timeout, which ends the loop. A
			// completion of another type is dropped, so a later call cannot get it back.
			for (Object[] c; (c = completed.poll(10, TimeUnit.SECONDS)) != null;) {
				TimEvent event = (TimEvent) c[0];
				if (event.getRequestType() == type) {
					// A completion that carries an exception fails the test here instead of
					// returning a null result.
					assertNull(event.getException());
					return c[1];
				}
			}
			throw new AssertionError("no completion for " + type);
		}
	}

	@Test
	void asyncResultsReachListeners() throws Exception {
		Terminal terminal = new Terminal(StandIns.sixml(standIn));
		try {
			// The synchronous activate runs before the Recorder is added, so its completion is not
			// queued. It supplies the shift counter to compare against.
			int shift = terminal.activate().getActSeqCounter();
			Recorder recorder = new Recorder();
			terminal.addListener(recorder);

			terminal.activateAsync();
			// The second activate in the same shift must report the counter the first one got.
			assertEquals(shift, ((ActivateResponse) recorder.next(RequestType.ACTIVATE)).getActSeqCounter());

			terminal.transactionAsync(TransactionType.PURCHASE, new Amount(12.30, Currency.CHF));
			// The queue can only be empty at this point if transactionAsync returned before the
			// terminal answered.
			assertTrue(recorder.completed.isEmpty(), "transactionAsync waited for the terminal");
			TransactionResponse trx = (TransactionResponse) recorder.next(RequestType.TRANSACTION);
			// 12.30 CHF is carried as 1230 minor units.
			assertEquals(1230, trx.getAmount().getAmount());
			assertNotNull(trx.getTransactionInformation().getTransRef());

			terminal.balanceAsync();
			BalanceResponse balance = (BalanceResponse) recorder.next(RequestType.BALANCE);
			Total total = balance.getCounters().getCounters().get(0).getTotals().get(0);
			// The balance totals must contain the 1230 of the purchase above.
			assertEquals(1230, total.getAmountSum().getAmount());
			assertTrue(recorder.statusChanges.get() > 0, "terminalStatusChanged not called");

			// Once the Recorder is removed, a synchronous balance must queue nothing within 300
			// ms.
			terminal.removeListener(recorder);
			terminal.balance();
			assertNull(recorder.completed.poll(300, TimeUnit.MILLISECONDS));
		} finally {
			terminal.dispose();
		}
	}
}
