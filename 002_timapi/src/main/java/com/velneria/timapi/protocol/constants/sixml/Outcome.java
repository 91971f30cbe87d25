/*
 * Converts the three outcome constants to and from their protocol strings using two static maps
 * built at class initialisation. Unknown strings, wrong case such as "successful", and null all
 * convert to null.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class Outcome {
	
	private Outcome() {
	}
	
	public static String convert(final com.velneria.timapi.constants.Outcome value) {
		return timApi2Protocol.get(value);
	}
	
	public static com.velneria.timapi.constants.Outcome convert(final String value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * Returns the mapped constant only when the string is a key, for example "Partial" gives
	 * PARTIAL; otherwise it returns null.
	 */
	public static com.velneria.timapi.constants.Outcome convertIfValid(final String value) {
		if (!protocol2TimApi.containsKey(value)) {
			return null;
		}
		
		return protocol2TimApi.get(value);
	}
	
	/**
	 * Each pair must appear in both maps for a round trip to work.
	 */
	private static final Map<com.velneria.timapi.constants.Outcome, String> timApi2Protocol;
	private static final Map<String, com.velneria.timapi.constants.Outcome> protocol2TimApi;
	
	static {
		timApi2Protocol = new HashMap<>();
		timApi2Protocol.put(com.velneria.timapi.constants.Outcome.SUCCESSFUL, "Successful");
		timApi2Protocol.put(com.velneria.timapi.constants.Outcome.FAILED, "Failed");
		timApi2Protocol.put(com.velneria.timapi.constants.Outcome.PARTIAL, "Partial");
		
		protocol2TimApi = new HashMap<>();	
		protocol2TimApi.put("Successful", com.velneria.timapi.constants.Outcome.SUCCESSFUL);
		protocol2TimApi.put("Failed", com.velneria.timapi.constants.Outcome.FAILED);
		protocol2TimApi.put("Partial", com.velneria.timapi.constants.Outcome.PARTIAL);
	}
}
