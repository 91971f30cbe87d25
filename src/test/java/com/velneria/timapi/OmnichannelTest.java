/*
 * Runs omnichannel credits through a Terminal that has no terminal connection. Its omnichannel
 * host points at a local HTTP server started from PaymentServers.java. refund builds fresh
 * settings and a new Terminal on each call, sends a CREDIT that carries a merchant id and a
 * payment id, and disposes the terminal even when the call throws. The tests check the response
 * and the lines the server logged: a GET of the payment, then a POST to its refund path.
 */
package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;

/** Omnichannel refunds (GetPayment, then Refund) through a Terminal against the stand-in server. */
class OmnichannelTest {
	static StandIns.Server server;

	@BeforeAll
	static void start() throws Exception {
		// The arguments go to the server script as given. The tests depend on it accepting
		// "omnichannel-secret" and knowing the payment PAY1.
		server = StandIns.start("PaymentServers.java", "saferpay:secret", "omnichannel-secret", "PAY1=10000");
	}

	@AfterAll
	static void stop() {
		server.close();
	}

	static TransactionResponse refund(String secret, String paymentId, Amount amount) throws TimException {
		TerminalSettings settings = new TerminalSettings();
		// With ConnectionMode.NONE the credit reaches only the omnichannel host set below.
		settings.setConnectionMode(ConnectionMode.NONE);
		settings.setOmnichannelHostURL("http://127.0.0.1:" + server.port + "/");
		settings.setOmnichannelAPIKey("key-1");
		// The secret is a parameter so that wrongSecretIsInvalidMerchant can send one the server
		// rejects.
		settings.setOmnichannelAPISecret(secret);
		settings.setOmnichannelHostTimeout(5);
		Terminal terminal = new Terminal(settings);
		try {
			TransactionData data = new TransactionData();
			data.setOmnichannelMerchantId("M1");
			data.setOmnichannelPaymentId(paymentId);
			TransactionRequest request = new TransactionRequest();
			request.setAmount(amount);
			request.setTransactionData(data);
			// A CREDIT that carries an omnichannel payment id takes the GetPayment-then-Refund
			// path that the server log assertions check.
			return terminal.transaction(TransactionType.CREDIT, request);
		} finally {
			terminal.dispose();
		}
	}

	@Test
	void creditRefundsWithCardOfPayment() throws Exception {
		TransactionResponse response = refund("omnichannel-secret", "PAY1", new Amount(2550, Currency.EUR));
		assertEquals(2550, response.getAmount().getAmount());
		assertEquals(Currency.EUR, response.getAmount().getCurrency());
		// The masked card number is not part of the request. It can only come from the GetPayment
		// answer.
		assertEquals("5399........0021", response.getCardData().getCardNumberPrintable());
		// The returned payment id is the server's id for the refund, "PAY1-1", not the requested
		// "PAY1".
		assertEquals("PAY1-1", response.getTransactionInformation().getOmnichannelPaymentId());
		assertTrue(server.logged("GET /v2/M1/payments/PAY1 -> 200") && server.logged("POST /v2/M1/payments/PAY1/refund -> 201"), server.log.toString());
	}

	@Test
	void unknownPaymentIsStillRefunded() throws Exception {
		// the GetPayment fails with 404, the refund is sent anyway and comes back without card data
		TransactionResponse response = refund("omnichannel-secret", "NOPE", new Amount(100, Currency.EUR));
		// The amount still comes back even though the GetPayment lookup failed.
		assertEquals(100, response.getAmount().getAmount());
		assertNull(response.getCardData().getCardNumberPrintable());
		assertTrue(server.logged("GET /v2/M1/payments/NOPE -> 404") && server.logged("POST /v2/M1/payments/NOPE/refund -> 201"), server.log.toString());
	}

	@Test
	void zeroDecimalCurrencyKeepsItsAmount() throws Exception {
		// yen have no minor unit: 500 yen go out as 500 and come back as 500 yen
		TransactionResponse response = refund("omnichannel-secret", "YEN1", new Amount(500, Currency.JPY));
		// 500 yen come back as a decimal value of 500.0, so the amount is neither multiplied nor
		// divided by 100 on the way out or back.
		assertEquals(500.0, response.getAmount().getDecimalValue());
	}

	@Test
	void wrongSecretIsInvalidMerchant() {
		TimException e = assertThrows(TimException.class, () -> refund("wrong-secret", "PAY1", new Amount(100, Currency.EUR)));
		// A rejected secret does not surface as a plain HTTP error. refund throws a TimException
		// with DECLINED_INVALID_MERCHANT.
		assertEquals(ResultCode.DECLINED_INVALID_MERCHANT, e.getResultCode());
	}
}
