/*
 * Maps the com.velneria.timapi.constants.ConnectionStatus constants DISCONNECTED, LOGGED_OUT and
 * LOGGED_IN to the tokens "Disconnected", "LoggedOut" and "LoggedIn" and back, using two static
 * HashMaps filled by the static initializer. Every lookup is exact and case-sensitive and yields
 * null for a null or unknown input.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ConnectionStatus {

	private static final Map<com.velneria.timapi.constants.ConnectionStatus, String> timApi2Protocol = new HashMap<>();

	private static final Map<String, com.velneria.timapi.constants.ConnectionStatus> protocol2TimApi;

	private ConnectionStatus() {
		// util class
	}

	public static String convert(final com.velneria.timapi.constants.ConnectionStatus value) {
		return timApi2Protocol.get(value);
	}

	public static com.velneria.timapi.constants.ConnectionStatus convert(final String value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * Returns null unless the token is listed, e.g. "Loggedin" with a lower-case i gives null;
	 * otherwise the result equals convert(String).
	 */
	public static com.velneria.timapi.constants.ConnectionStatus convertIfValid(final String value) {
		if(!protocol2TimApi.containsKey(value)) {
			return null;
		}
		return protocol2TimApi.get(value);
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.ConnectionStatus.DISCONNECTED, "Disconnected");
		timApi2Protocol.put(com.velneria.timapi.constants.ConnectionStatus.LOGGED_OUT, "LoggedOut");
		timApi2Protocol.put(com.velneria.timapi.constants.ConnectionStatus.LOGGED_IN, "LoggedIn");

		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("Disconnected", com.velneria.timapi.constants.ConnectionStatus.DISCONNECTED);
		protocol2TimApi.put("LoggedOut", com.velneria.timapi.constants.ConnectionStatus.LOGGED_OUT);
		protocol2TimApi.put("LoggedIn", com.velneria.timapi.constants.ConnectionStatus.LOGGED_IN);
	}

}
