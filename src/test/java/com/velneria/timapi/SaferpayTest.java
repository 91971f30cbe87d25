package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;

/** Saferpay jobs through a Terminal against the Saferpay stand-in server. */
class SaferpayTest {
	static StandIns.Server server;

	@BeforeAll
	static void start() throws Exception {
		server = StandIns.start("PaymentServers.java");
	}

	@AfterAll
	static void stop() {
		server.close();
	}

	static TerminalSettings settings(int port) {
		TerminalSettings settings = new TerminalSettings();
		// ConnectionMode.NONE leaves no device to reach, so the jobs depend on the Saferpay
		// settings below.
		settings.setConnectionMode(ConnectionMode.NONE);
		settings.setSaferpayTerminalId("17000001");
		settings.setSaferpayCredentials("saferpay:secret");
		settings.setSaferpayCustomerId("250001");
		settings.setSaferpayBaseUrl("http://127.0.0.1:" + port + "/api");
		// With auto-commit off, Capture is sent on commit and Cancel on rollback, as the log
		// checks below show.
		settings.setAutoCommit(false);
		return settings;
	}

	/**
	 * Alias and reference are alternatives: an alias starts a new payment and a reference points
	 * back at an earlier one, so the unused one is passed as null.
	 */
	static TransactionRequest request(long minor, String alias, String sixTrxRefNum) {
		TransactionData data = new TransactionData();
		data.setSaferpayAlias(alias);
		data.setSixTrxRefNum(sixTrxRefNum);
		TransactionRequest request = new TransactionRequest();
		request.setAmount(new Amount(minor, Currency.CHF));
		request.setTransactionData(data);
		return request;
	}

	@Test
	void purchaseAuthorisesAndCapturesOnCommit() throws Exception {
		Terminal terminal = new Terminal(settings(server.port));
		try {
			TransactionResponse response = terminal.transaction(TransactionType.PURCHASE, request(1250, "ALIAS-A", null));
			assertEquals(1250, response.getAmount().getAmount());
			assertEquals(Currency.CHF, response.getAmount().getCurrency());
			assertEquals("679999xxxxxx0032", response.getCardData().getCardNumberPrintable());
			assertEquals("Maestro", response.getCardData().getBrandName());
			String ref = response.getTransactionInformation().getSixTrxRefNum();
			// The reference is kept for the referenced credit below; it is this fixed prefix
			// followed by digits.
			assertTrue(ref.matches("0:0:3:T\\d+"), ref);
			terminal.commit();
			assertTrue(server.logged("Transaction/Capture -> 200"), server.log.toString());

			// a referenced credit of the captured purchase gets its card
			TransactionResponse credit = terminal.transaction(TransactionType.CREDIT, request(500, null, ref));
			// The credit carries no alias, yet comes back with the purchase's masked card number,
			// taken from the referenced transaction.
			assertEquals(500, credit.getAmount().getAmount());
			assertEquals("679999xxxxxx0032", credit.getCardData().getCardNumberPrintable());
			// Rolling back the still-open credit sends Cancel.
			terminal.rollback();
			assertTrue(server.logged("Transaction/Cancel -> 200"), server.log.toString());
		} finally {
			terminal.dispose();
		}
	}

	@Test
	void reservationIsFinalisedOrCancelled() throws Exception {
		Terminal terminal = new Terminal(settings(server.port));
		try {
			for (TransactionType type : new TransactionType[] { TransactionType.FINALIZE_PURCHASE, TransactionType.CANCEL_RESERVATION }) {
				// Each pass makes its own reservation of 3000, so the finalise and the cancel each
				// act on a fresh reference.
				String ref = terminal.transaction(TransactionType.PURCHASE_RESERVATION, request(3000, "ALIAS-C", null))
						.getTransactionInformation().getSixTrxRefNum();
				TransactionResponse response = terminal.transaction(type, request(3000, null, ref));
				assertEquals(type, response.getTransactionType());
				assertEquals(3000, response.getAmount().getAmount());
				// The follow-up keeps the reservation's reference instead of getting a new one.
				assertEquals(ref, response.getTransactionInformation().getSixTrxRefNum());
			}
		} finally {
			terminal.dispose();
		}
	}

	@Test
	void declinedAuthorisationGivesMappedResultCode() throws Exception {
		Terminal terminal = new Terminal(settings(server.port));
		try {
			TimException e = assertThrows(TimException.class,
					() -> terminal.transaction(TransactionType.PURCHASE, request(1299, "ALIAS-A", null)));
			assertEquals(ResultCode.DECLINED_GENERIC, e.getResultCode());
			assertEquals("Transaction declined by the issuer", e.getErrorMessage());
		} finally {
			terminal.dispose();
		}
	}

	@Test
	void directCreditBalanceAndAlias() throws Exception {
		Terminal terminal = new Terminal(settings(server.port));
		try {
			TransactionResponse credit = terminal.transaction(TransactionType.CREDIT, request(700, "ALIAS-B", null));
			assertEquals(700, credit.getAmount().getAmount());
			terminal.commit();
			BalanceResponse balance = terminal.balance();
			// The balance receipt's text includes the Saferpay terminal ID from the settings.
			assertTrue(((Receipt) balance.getPrintData().getReceipts().get(0)).getValue().contains("17000001"));
			// Taking the balance closes the batch at Saferpay.
			assertTrue(server.logged("Batch/Close -> 200"));
			// requestAlias hands back the alias that was passed in.
			assertEquals("CARD-7", terminal.requestAlias("CARD-7"));
		} finally {
			terminal.dispose();
		}
	}
}
