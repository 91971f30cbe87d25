/*
 * Saves the state of one terminal, writes it as XML, reads it back and builds a second terminal
 * from it. It then compares what the second terminal reports with the first. Restorable opens the
 * saved-state constructor and createSavedState to the tests, and it gives the stored form plus a
 * comparable XML of the backend state. One test restores a SIXml terminal after a purchase, one
 * restores a routing terminal, and one starts from a state with a single key to show that
 * everything else keeps its default.
 */
package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.AllowedAccounts;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.CustomerDataType;
import com.velneria.timapi.constants.EcrInfoType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;

/** A terminal built from the saved state of another has its state. */
class TerminalSavedStateTest {
	static StandIns.Server standIn;

	@BeforeAll
	static void start() throws Exception {
		standIn = StandIns.start("SixmlTerminal.java", "27000001", "0");
	}

	@AfterAll
	static void stop() {
		standIn.close();
	}

	/** A caller's subclass reaching the saved-state constructor and createSavedState. */
	static class Restorable extends Terminal {
		Restorable(TerminalSettings settings, TimSavedState savedState) {
			super(settings, savedState);
		}

		/** The saved state as it is stored and read back: written to XML and parsed again. */
		TimSavedState save() throws Exception {
			return new TimSavedState(new XmlReader().readXml(new XmlWriter().writeXml(createSavedState().getNode())));
		}

		/** The backend's saved state without the timer run times (a restored timer runs 1 s later). */
		String backendXml() {
			// The backend's state is the first child of the terminal's saved state.
			return new XmlWriter().writeXml(createSavedState().getNode().getChildren().get(0))
					.replaceAll("<nextRunTask\\w+>\\d+</nextRunTask\\w+>", "");
		}
	}

	@Test
	void restoredTerminalHasSavedState() throws Exception {
		// A null saved state builds the terminal from settings alone.
		Restorable first = new Restorable(StandIns.sixml(standIn), null);
		Restorable second = null;
		try {
			first.setPosId("ECR-7");
			first.setUserId(42);
			EcrInfo ecr = new EcrInfo();
			ecr.setType(EcrInfoType.ECR_APPLICATION);
			ecr.setName("Till");
			first.addEcrData(ecr);
			first.setCustomerData(Map.of(CustomerDataType.EMAIL, "a@b.example"));
			first.getTransactionData().setEcrSeqCounter(815L);
			first.getTransactionData().setAllowedAccounts(EnumSet.of(AllowedAccounts.SAVINGS));
			first.getTransactionData().setAllowedAppList(List.of("A0000000031010"));
			first.activate();
			// A purchase runs before saving, so the saved counters and backend state are those
			// left after a transaction.
			first.transaction(TransactionType.PURCHASE, new Amount(5.00, Currency.CHF));

			TimSavedState state = first.save();
			// A SIXml-only terminal stores its backend state under this key; the routing test
			// below expects a different key.
			assertNotNull(state.getSavedState("backendSixml"));
			second = new Restorable(StandIns.sixml(standIn), state);
			assertEquals("ECR-7", second.getPosId());
			assertEquals(42, second.getUserId());
			assertEquals(first.getEcrData().size(), second.getEcrData().size());
			// The added entry is read at index 2, after the entries a fresh terminal starts with;
			// index 0 is the EFT_API entry checked in the last test.
			assertEquals("Till", second.getEcrData().get(2).getName());
			assertEquals(EcrInfoType.ECR_APPLICATION, second.getEcrData().get(2).getType());
			assertEquals(Map.of(CustomerDataType.EMAIL, "a@b.example"), second.getCustomerData());
			assertEquals(815L, second.getTransactionData().getEcrSeqCounter());
			assertEquals(EnumSet.of(AllowedAccounts.SAVINGS), second.getTransactionData().getAllowedAccounts());
			assertEquals(List.of("A0000000031010"), second.getTransactionData().getAllowedAppList());
			// The second terminal is never activated, and its settings give a different terminal
			// ID, so this counter and the ID below can come only from the saved state.
			assertEquals(first.getActSeqCounter(), second.getActSeqCounter());
			assertEquals("27000001", second.getTerminalId());
			assertEquals(first.backendXml(), second.backendXml());
		} finally {
			first.dispose();
			if (second != null) {
				second.dispose();
			}
		}
	}

	@Test
	void routingBackendStateIsRestored() throws Exception {
		TerminalSettings settings = StandIns.sixml(standIn);
		settings.setSaferpayTerminalId("17000001");
		settings.setSaferpayCustomerId("401860");
		settings.setSaferpayCredentials("user:secret");
		// Nothing is started on this port; the test only activates and saves, and runs no online
		// transaction.
		settings.setSaferpayBaseUrl("http://127.0.0.1:" + StandIns.freePort() + "/api");
		Restorable first = new Restorable(settings, null);
		Restorable second = null;
		try {
			first.activate();
			TimSavedState state = first.save();
			// With Saferpay settings present, the backend state is saved under the routing key.
			assertNotNull(state.getSavedState("backendRouting"));
			second = new Restorable(settings, state);
			assertEquals(first.getActSeqCounter(), second.getActSeqCounter());
			assertEquals(first.backendXml(), second.backendXml());
		} finally {
			first.dispose();
			if (second != null) {
				second.dispose();
			}
		}
	}

	@Test
	void missingKeysKeepDefaults() throws Exception {
		// A state with just one key: userId is taken from it, and everything else keeps the value
		// a new terminal has.
		TimSavedState state = new TimSavedState("terminal");
		state.addInteger("userId", 9);
		Terminal terminal = new Restorable(StandIns.sixml(standIn), state);
		try {
			assertEquals(9, terminal.getUserId());
			assertEquals("0", terminal.getPosId());
			assertEquals(EcrInfoType.EFT_API, terminal.getEcrData().get(0).getType());
			// Without a saved counter, the activation sequence counter starts at 0.
			assertEquals(0, terminal.getActSeqCounter());
		} finally {
			terminal.dispose();
		}
	}
}
