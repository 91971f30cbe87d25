/*
 * Translates between the library's VasInfoListType enum and the protocol strings "WOL-Match",
 * "WOL-Program" and "TWINT" using two static lookup tables filled once when the class loads. Both
 * directions return null for a value with no entry, so each new constant needs a pair of matching
 * entries in the static block.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class VasInfoListType {

	private VasInfoListType() {
	}

	public static String convert(final com.velneria.timapi.constants.VasInfoListType value) {
		return timApi2Protocol.get(value);
	}

	public static com.velneria.timapi.constants.VasInfoListType convert(final String value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * Gives the same result as convert(String) because every stored value is non-null; an unknown
	 * or null string yields null.
	 */
	public static com.velneria.timapi.constants.VasInfoListType convertIfValid(final String value)
	{
	    if (!protocol2TimApi.containsKey(value))
	        return null;
	    
	    return protocol2TimApi.get(value);
	}

	private static final Map<com.velneria.timapi.constants.VasInfoListType, String> timApi2Protocol;
	private static final Map<String, com.velneria.timapi.constants.VasInfoListType> protocol2TimApi;

	static {

		timApi2Protocol = new HashMap<>();
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoListType.WOL_MATCH, "WOL-Match");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoListType.WOL_PROGRAM, "WOL-Program");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoListType.TWINT, "TWINT");

		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("WOL-Match", com.velneria.timapi.constants.VasInfoListType.WOL_MATCH);
		protocol2TimApi.put("WOL-Program", com.velneria.timapi.constants.VasInfoListType.WOL_PROGRAM);
		protocol2TimApi.put("TWINT", com.velneria.timapi.constants.VasInfoListType.TWINT);
	}
}
