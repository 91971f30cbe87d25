package com.velneria.timapi.protocol;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

import com.velneria.timapi.protocol.ogone.PaymentOutput;
import com.velneria.timapi.protocol.ogone.Response_GetPayment;

class JsonTest {
	/**
	 * Inside the Java literal, the merchant reference is JSON text with escapes; read back, it
	 * must hold quotes, a newline, é and a single backslash, as the first test asserts.
	 */
	private static final String GET_PAYMENT = "{\n"
			+ "  \"paymentOutput\": {\n"
			+ "    \"amountOfMoney\": {\"amount\": 1250, \"currencyCode\": \"EUR\"},\n"
			+ "    \"references\": {\"merchantReference\": \"order \\\"7\\\"\\n\\u00e9\\\\x\"},\n"
			+ "    \"cardPaymentMethodSpecificOutput\": {\n"
			+ "      \"paymentProductId\": 1, \"authorisationCode\": \"A1B2\",\n"
			+ "      \"card\": {\"cardNumber\": \"************4242\", \"expiryDate\": \"1226\"}\n"
			+ "    },\n"
			+ "    \"paymentMethod\": \"card\"\n"
			+ "  },\n"
			+ "  \"status\": \"CAPTURED\",\n"
			+ "  \"statusOutput\": {\"errors\": [], \"isCancellable\": false, \"statusCategory\": \"COMPLETED\","
			+ " \"statusCode\": 9, \"isAuthorized\": true, \"rate\": -1.5e2, \"note\": null},\n"
			+ "  \"id\": \"3066019730_0\"\n"
			+ "}";

	@Test
	void getPaymentResponseIsReadIntoItsMessage() throws Exception {
		// Whole numbers are read as Long, hence Long.valueOf in the comparisons below.
		Response_GetPayment response = new Response_GetPayment(new JsonReader().readJson(GET_PAYMENT));
		PaymentOutput payment = response.getPaymentOutput();
		assertAll(
				() -> assertEquals(Long.valueOf(1250), payment.getAmountOfMoney().getAmount()),
				() -> assertEquals("EUR", payment.getAmountOfMoney().getCurrencyCode()),
				() -> assertEquals("order \"7\"\n\u00e9\\x", payment.getReferences().getMerchantReference()),
				() -> assertEquals(Long.valueOf(1), payment.getCardPaymentMethodSpecificOutput().getPaymentProductId()),
				() -> assertEquals("A1B2", payment.getCardPaymentMethodSpecificOutput().getAuthorisationCode()),
				() -> assertEquals("************4242", payment.getCardPaymentMethodSpecificOutput().getCard().getCardNumber()),
				() -> assertEquals("CAPTURED", response.getStatus()),
				() -> assertEquals(Long.valueOf(9), response.getStatusOutput().getStatusCode()),
				() -> assertEquals(Boolean.TRUE, response.getStatusOutput().getIsAuthorized()),
				() -> assertEquals(0, response.getStatusOutput().getErrors().size()),
				() -> assertEquals("3066019730_0", response.getId()));
	}

	@Test
	void writtenJsonReadsBackToTheSameTree() throws Exception {
		JsonNode read = new JsonReader().readJson(GET_PAYMENT);
		String written = new JsonWriter().writeJson(read);
		assertSameTree(read, new JsonReader().readJson(written), written);
	}

	@Test
	void invalidJsonIsAParseException() {
		// Cuts just before the top-level status key, the first place this quoted name occurs,
		// leaving an unclosed object that ends in a comma.
		String cut = GET_PAYMENT.substring(0, GET_PAYMENT.indexOf("\"status\""));
		assertThrows(ParseException.class, () -> new JsonReader().readJson(cut));
	}

	/**
	 * Compares name, value, dictionary flag and child count node by node in order; the written
	 * JSON is the failure message, so a mismatch shows what was produced.
	 */
	private static void assertSameTree(JsonNode expected, JsonNode actual, String where) {
		assertEquals(expected.getName(), actual.getName(), where);
		assertEquals(expected.getValue(), actual.getValue(), where);
		assertEquals(expected.getIsDictionary(), actual.getIsDictionary(), expected.getName() + " in " + where);
		assertEquals(expected.getChildren().size(), actual.getChildren().size(), where);
		for (int i = 0; i < expected.getChildren().size(); i++) {
			assertSameTree(expected.getChildren().get(i), actual.getChildren().get(i), where);
		}
	}
}
