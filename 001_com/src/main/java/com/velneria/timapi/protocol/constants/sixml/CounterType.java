/*
 * Maps the com.velneria.timapi.constants.CounterType constants SHIFT and BALANCE to the tokens
 * "Shift" and "Balance" and back, using two static HashMaps filled once by the static initializer;
 * an unknown or null input yields null in either direction.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class CounterType {

	private static final Map<com.velneria.timapi.constants.CounterType, String> timApi2Protocol = new HashMap<>();

	private static final Map<String, com.velneria.timapi.constants.CounterType> protocol2TimApi;

	private CounterType() {
		// util class
	}

	public static String convert(final com.velneria.timapi.constants.CounterType value) {
		return timApi2Protocol.get(value);
	}

	public static com.velneria.timapi.constants.CounterType convert(final String value) {
		return protocol2TimApi.get(value);
	}

	public static com.velneria.timapi.constants.CounterType convertIfValid(final String value) {
		if(!protocol2TimApi.containsKey(value)) {
			return null;
		}
		return protocol2TimApi.get(value);
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.CounterType.SHIFT, "Shift");
		timApi2Protocol.put(com.velneria.timapi.constants.CounterType.BALANCE, "Balance");

		// Reverse table with the same two pairs; a token missing here would still convert out but
		// would no longer convert back.
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("Shift", com.velneria.timapi.constants.CounterType.SHIFT);
		protocol2TimApi.put("Balance", com.velneria.timapi.constants.CounterType.BALANCE);
	}

}
