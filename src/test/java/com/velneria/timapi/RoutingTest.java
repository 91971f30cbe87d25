package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.velneria.timapi.backends.BackendRouting;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.TransactionType;

/** SIXml settings plus online credentials: BackendRouting sends each transaction to its backend. */
class RoutingTest {
	static StandIns.Server device;
	static StandIns.Server online;

	@BeforeAll
	static void start() throws Exception {
		device = StandIns.start("SixmlTerminal.java", "27000001", "0");
		online = StandIns.start("PaymentServers.java", "saferpay:secret", "omnichannel-secret", "9000001=5000");
	}

	@AfterAll
	static void stop() {
		device.close();
		online.close();
	}

	static TransactionRequest request(long minor, Currency currency, TransactionData data) {
		TransactionRequest request = new TransactionRequest();
		request.setAmount(new Amount(minor, currency));
		request.setTransactionData(data);
		return request;
	}

	@Test
	void aliasAndPaymentIdGoOnlineTheRestToTheTerminal() throws Exception {
		TerminalSettings settings = StandIns.sixml(device);
		String url = "http://127.0.0.1:" + online.port + "/";
		settings.setSaferpayTerminalId("17000001");
		settings.setSaferpayCredentials("saferpay:secret");
		settings.setSaferpayCustomerId("250001");
		settings.setSaferpayBaseUrl(url);
		settings.setOmnichannelHostURL(url);
		settings.setOmnichannelAPIKey("key-1");
		settings.setOmnichannelAPISecret("omnichannel-secret");
		Terminal terminal = new Terminal(settings);
		try {
			// The online credentials make the terminal build a routing backend; the test reads the
			// package-visible field directly.
			assertInstanceOf(BackendRouting.class, terminal.backend);
			TransactionData alias = new TransactionData();
			alias.setSaferpayAlias("ALIAS-R");
			TransactionResponse saferpay = terminal.transaction(TransactionType.PURCHASE, request(1800, Currency.CHF, alias));
			// A Saferpay reference has this prefix, the same form SaferpayTest checks.
			assertTrue(saferpay.getTransactionInformation().getSixTrxRefNum().startsWith("0:0:3:T"));
			assertTrue(online.logged("Transaction/AuthorizeDirect -> 200"), online.log.toString());

			TransactionData payment = new TransactionData();
			payment.setOmnichannelMerchantId("M1");
			payment.setOmnichannelPaymentId("9000001");
			TransactionResponse omnichannel = terminal.transaction(TransactionType.CREDIT, request(1000, Currency.EUR, payment));
			assertEquals(1000, omnichannel.getAmount().getAmount());
			assertTrue(online.logged("POST /v2/M1/payments/9000001/refund -> 201"), online.log.toString());
			// No activate has run yet, and the terminal's log shows no purchase, so both online
			// jobs were served without the terminal.
			assertFalse(device.log.toString().contains("Purchase"), device.log.toString());

			// The terminal is activated only now, before the one transaction that must reach it.
			terminal.activate();
			TransactionResponse sixml = terminal.transaction(TransactionType.PURCHASE, request(1250, Currency.CHF, new TransactionData()));
			assertEquals(1250, sixml.getAmount().getAmount());
			assertTrue(device.logged("Purchase"), device.log.toString());
			// Empty transaction data carries no alias or reference, so nothing may have gone to
			// Saferpay.
			assertFalse(online.log.toString().contains("Transaction/AuthorizeReferenced"), online.log.toString());
		} finally {
			terminal.dispose();
		}
	}
}
