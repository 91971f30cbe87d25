/*
 * Maps the three com.velneria.timapi.constants.BrandMode constants to the tokens "All", "Selected"
 * and "Off" and back, through two static HashMaps filled by the static initializer. Lookups are
 * exact and case-sensitive, so "all" or an unknown token yields null from either convert(String)
 * or convertIfValid.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class BrandMode {

	private static final Map<com.velneria.timapi.constants.BrandMode, String> timApi2Protocol = new HashMap<>();

	private static final Map<String, com.velneria.timapi.constants.BrandMode> protocol2TimApi;

	private BrandMode() {
		// util class
	}

	public static String convert(final com.velneria.timapi.constants.BrandMode value) {
		return timApi2Protocol.get(value);
	}

	public static com.velneria.timapi.constants.BrandMode convert(final String value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * Returns null for an absent token; with no null values stored, the result equals
	 * convert(String).
	 */
	public static com.velneria.timapi.constants.BrandMode convertIfValid(final String value) {
		if(!protocol2TimApi.containsKey(value)) {
			return null;
		}
		return protocol2TimApi.get(value);
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.BrandMode.ALL, "All");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandMode.SELECTED, "Selected");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandMode.OFF, "Off");

		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("All", com.velneria.timapi.constants.BrandMode.ALL);
		protocol2TimApi.put("Selected", com.velneria.timapi.constants.BrandMode.SELECTED);
		protocol2TimApi.put("Off", com.velneria.timapi.constants.BrandMode.OFF);
	}

}
