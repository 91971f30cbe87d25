/*
 * Maps the com.velneria.timapi.constants.CardReader constants to tokens spelled exactly like the
 * constant names and back, using two static HashMaps filled once by the static initializer. Each
 * direction is a plain lookup, so a null or unknown input gives null rather than an exception.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class CardReader {

	private static final Map<com.velneria.timapi.constants.CardReader, String> timApi2Protocol = new HashMap<>();

	private static final Map<String, com.velneria.timapi.constants.CardReader> protocol2TimApi;

	private CardReader() {
		// util class
	}

	public static String convert(final com.velneria.timapi.constants.CardReader value) {
		return timApi2Protocol.get(value);
	}

	public static com.velneria.timapi.constants.CardReader convert(final String value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * Membership is checked first, so a token such as "icc", which differs only in case, returns
	 * null.
	 */
	public static com.velneria.timapi.constants.CardReader convertIfValid(final String value) {
		if(!protocol2TimApi.containsKey(value)) {
			return null;
		}
		return protocol2TimApi.get(value);
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.CardReader.ICC, "ICC");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReader.CL, "CL");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReader.MS, "MS");

		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("ICC", com.velneria.timapi.constants.CardReader.ICC);
		protocol2TimApi.put("CL", com.velneria.timapi.constants.CardReader.CL);
		protocol2TimApi.put("MS", com.velneria.timapi.constants.CardReader.MS);
	}

}
