package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.ResultCode;

class ErrorMessagesTest {
	@Test
	void messageInLanguageOrDefault() {
		// "de" stands for the Swiss German column, in any case
		assertEquals("Transaktion abgelehnt.", ErrorMessages.getErrorMessage(ResultCode.DECLINED_GENERIC, "DE"));
		assertEquals("Funzione non consentita.", ErrorMessages.getErrorMessage(ResultCode.API_FUNCTION_DISALLOWED, "it"));
		// an unknown language gets the first column's message
		assertEquals("Cannot connect to the terminal.", ErrorMessages.getErrorMessage(ResultCode.API_CONNECT_FAIL_TERMINAL, "xx"));
	}
}
