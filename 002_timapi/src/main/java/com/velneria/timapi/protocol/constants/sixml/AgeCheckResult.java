/*
 * Converts age-check outcomes between the API enum and the protocol's integer codes 0 to 3, using
 * a pair of mirrored static maps.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class AgeCheckResult {
	private AgeCheckResult() {
	}

	/**
	 * Unboxes the looked-up Integer, so a constant missing from timApi2Protocol, or a null
	 * argument, throws NullPointerException instead of returning a code.
	 */
	public static int convert(com.velneria.timapi.constants.AgeCheckResult value) {
		return timApi2Protocol.get(value);
	}

	/**
	 * Returns null for any code outside 0 to 3; for example, 4 gives null.
	 */
	public static com.velneria.timapi.constants.AgeCheckResult convert(int value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * Takes an Integer so that a missing field can be passed directly: null is not a key, so it
	 * returns null just like an unknown code.
	 */
	public static com.velneria.timapi.constants.AgeCheckResult convertIfValid(Integer value) {
		if (!protocol2TimApi.containsKey(value))
			return null;
		return protocol2TimApi.get(value);
	}

	private static final Map<com.velneria.timapi.constants.AgeCheckResult, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.AgeCheckResult, Integer>();
	private static final Map<Integer, com.velneria.timapi.constants.AgeCheckResult> protocol2TimApi;
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.AgeCheckResult.OK, 0);
		timApi2Protocol.put(com.velneria.timapi.constants.AgeCheckResult.NOK, 1);
		timApi2Protocol.put(com.velneria.timapi.constants.AgeCheckResult.NO_AGE_CHECK_PERFORMED, 2);
		timApi2Protocol.put(com.velneria.timapi.constants.AgeCheckResult.NOT_SUPPORTED_BY_BANK, 3);

		protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.AgeCheckResult>();
		protocol2TimApi.put(0, com.velneria.timapi.constants.AgeCheckResult.OK);
		protocol2TimApi.put(1, com.velneria.timapi.constants.AgeCheckResult.NOK);
		protocol2TimApi.put(2, com.velneria.timapi.constants.AgeCheckResult.NO_AGE_CHECK_PERFORMED);
		protocol2TimApi.put(3, com.velneria.timapi.constants.AgeCheckResult.NOT_SUPPORTED_BY_BANK);
	}
}
