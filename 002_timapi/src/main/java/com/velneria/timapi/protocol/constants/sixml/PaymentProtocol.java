/*
 * Maps payment protocol constants to short protocol identifiers and back, through two static
 * tables that are filled once at class initialisation and only read by the three lookups. Every
 * lookup returns null for a value absent from its table, including null.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class PaymentProtocol {
	
	private PaymentProtocol() {
	}
	
	public static String convert(final com.velneria.timapi.constants.PaymentProtocol value) {
		return timApi2Protocol.get(value);
	}
	
	/**
	 * Matching is exact and case-sensitive: "ep2" gives EP2 but "EP2" gives null, and V3CXML is
	 * read only from the mixed-case "3CXml".
	 */
	public static com.velneria.timapi.constants.PaymentProtocol convert(final String value) {
		return protocol2TimApi.get(value);
	}

	public static com.velneria.timapi.constants.PaymentProtocol convertIfValid(final String value) {
		if (!protocol2TimApi.containsKey(value)) {
			return null;
		}
		
		return protocol2TimApi.get(value);
	}
	
	private static final Map<com.velneria.timapi.constants.PaymentProtocol, String> timApi2Protocol;
	private static final Map<String, com.velneria.timapi.constants.PaymentProtocol> protocol2TimApi;
	
	static {
		timApi2Protocol = new HashMap<>();
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.EP2, "ep2");
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.EV, "ev");
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.VM, "vm");
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.V3CXML, "3CXml");
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.CTAP, "ctap");
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.OTHER, "other");
		
		// Keys here must repeat the strings written above for the same constants, or a value
		// produced by convert(enum) cannot be read back.
		protocol2TimApi = new HashMap<>();	
		protocol2TimApi.put("ep2", com.velneria.timapi.constants.PaymentProtocol.EP2);
		protocol2TimApi.put("ev", com.velneria.timapi.constants.PaymentProtocol.EV);
		protocol2TimApi.put("vm", com.velneria.timapi.constants.PaymentProtocol.VM);
		protocol2TimApi.put("3CXml", com.velneria.timapi.constants.PaymentProtocol.V3CXML);
		protocol2TimApi.put("ctap", com.velneria.timapi.constants.PaymentProtocol.CTAP);
		protocol2TimApi.put("other", com.velneria.timapi.constants.PaymentProtocol.OTHER);
	}
}
