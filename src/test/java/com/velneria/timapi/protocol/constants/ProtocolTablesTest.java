/*
 * Checks the protocol lookup tables against the public enums. Each result code and transaction
 * type maps to its protocol value and back to the same constant. The error message file has as
 * many numbered rows as there are result codes, and each row agrees with that mapping. Each
 * currency is found by its code with the right exponent.
 */
package com.velneria.timapi.protocol.constants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.protocol.constants.sixml.Function;

class ProtocolTablesTest {
	@Test
	void resultCodesMapBothWaysAndAgreeWithTheErrorMessageTable() throws Exception {
		for (ResultCode code : ResultCode.values()) {
			Integer number = com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(code);
			assertNotNull(number, code.name());
			// assertSame: the lookup must return the enum constant itself, not an equal copy.
			assertSame(code, com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(number));
			assertSame(code, com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(number));
		}
		// Zero is a valid number and stands for OK; 99 has no result code, so convertIfValid
		// yields null.
		assertSame(ResultCode.OK, com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(0));
		assertNull(com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(99));

		// ErrorMessages finds the text of a code through the "Code" column of this file.
		Pattern row = Pattern.compile("^\"([A-Z0-9_]+)\",\"(\\d+)\"");
		int rows = 0;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/resources/errorMessages.csv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				Matcher m = row.matcher(line);
				if (m.find()) {
					rows++;
					assertSame(ResultCode.valueOf(m.group(1)),
							com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(Integer.parseInt(m.group(2))), line);
				}
			}
		}
		// Together with the check on each row, this ties the number of code rows in the file to
		// the number of enum constants.
		assertEquals(ResultCode.values().length, rows);
	}

	@Test
	void transactionTypesMapBothWaysOntoProtocolFunctions() {
		for (TransactionType type : TransactionType.values()) {
			String wire = com.velneria.timapi.protocol.constants.sixml.TransactionType.convert(type);
			assertNotNull(wire, type.name());
			assertSame(type, com.velneria.timapi.protocol.constants.sixml.TransactionType.convert(wire));
			// The response's Function attribute carries the same name.
			assertNotNull(Function.withValueIfValid(wire), wire);
		}
		// A lower-case function name is not accepted.
		assertNull(com.velneria.timapi.protocol.constants.sixml.TransactionType.convertIfValid("purchase"));
	}

	@Test
	void currenciesAreFoundByCodeWithTheirExponent() {
		assertEquals(2, Currency.withCode("EUR").exponent);
		assertEquals(0, Currency.withCode("JPY").exponent);
		assertNull(Currency.withCode("XYZ"));
		// A code given twice would hide the later currency.
		for (Currency c : Currency.values()) {
			assertSame(c, Currency.withCode(c.code));
		}
	}
}
