/*
 * Maps account types between the API enum and the protocol strings "Cheque", "Savings" and
 * "Credit" through two static maps that must hold the same pairs in opposite directions.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class AccountType {
	private AccountType() {
	}

	public static String convert(com.velneria.timapi.constants.AccountType value) {
		return timApi2Protocol.get(value);
	}

	/**
	 * Returns null for any string not in the table; keys are case-sensitive, so "cheque" also
	 * gives null.
	 */
	public static com.velneria.timapi.constants.AccountType convert(String value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * Gives the same result as convert(String), since no mapped value is null; the containsKey
	 * test only makes the null-for-unknown case explicit.
	 */
	public static com.velneria.timapi.constants.AccountType convertIfValid(String value) {
		if (!protocol2TimApi.containsKey(value))
			return null;
		return protocol2TimApi.get(value);
	}

	private static final Map<com.velneria.timapi.constants.AccountType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.AccountType, String>();
	private static final Map<String, com.velneria.timapi.constants.AccountType> protocol2TimApi;
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.AccountType.CHEQUE, "Cheque");
		timApi2Protocol.put(com.velneria.timapi.constants.AccountType.SAVINGS, "Savings");
		timApi2Protocol.put(com.velneria.timapi.constants.AccountType.CREDIT, "Credit");

		protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.AccountType>();
		protocol2TimApi.put("Cheque", com.velneria.timapi.constants.AccountType.CHEQUE);
		protocol2TimApi.put("Savings", com.velneria.timapi.constants.AccountType.SAVINGS);
		protocol2TimApi.put("Credit", com.velneria.timapi.constants.AccountType.CREDIT);
	}
}
