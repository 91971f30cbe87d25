/*
 * Converts between a set of allowed account types and a protocol bitmask where CHEQUE is 0x1,
 * SAVINGS 0x2 and CREDIT 0x4, keeping two static maps that mirror each other.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class AllowedAccounts {
	private AllowedAccounts() {
	}

	/**
	 * ORs together each member's bit: {CHEQUE, CREDIT} gives 0x1 | 0x4 = 0x5 and an empty set
	 * gives 0. A member with no bit in the table throws NullPointerException on unboxing.
	 */
	public static int convert(EnumSet<com.velneria.timapi.constants.AllowedAccounts> value) {
		int ret = 0;
		for (com.velneria.timapi.constants.AllowedAccounts item : value)
			ret |= timApi2Protocol.get(item);
		return ret;
	}

	/**
	 * Checks each of the three bits, so 0x5 yields {CHEQUE, CREDIT}, 0x7 yields all three, and any
	 * higher bits are ignored.
	 */
	public static EnumSet<com.velneria.timapi.constants.AllowedAccounts> convert(int value) {
		EnumSet<com.velneria.timapi.constants.AllowedAccounts> ret = EnumSet
				.noneOf(com.velneria.timapi.constants.AllowedAccounts.class);
		for (Map.Entry<Integer, com.velneria.timapi.constants.AllowedAccounts> entry : protocol2TimApi.entrySet())
			if ((value & entry.getKey()) != 0)
				ret.add(entry.getValue());
		return ret;
	}

	private static final Map<com.velneria.timapi.constants.AllowedAccounts, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.AllowedAccounts, Integer>();
	private static final Map<Integer, com.velneria.timapi.constants.AllowedAccounts> protocol2TimApi;
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.AllowedAccounts.CHEQUE, 0x00001);
		timApi2Protocol.put(com.velneria.timapi.constants.AllowedAccounts.SAVINGS, 0x00002);
		timApi2Protocol.put(com.velneria.timapi.constants.AllowedAccounts.CREDIT, 0x00004);

		protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.AllowedAccounts>();
		protocol2TimApi.put(0x00001, com.velneria.timapi.constants.AllowedAccounts.CHEQUE);
		protocol2TimApi.put(0x00002, com.velneria.timapi.constants.AllowedAccounts.SAVINGS);
		protocol2TimApi.put(0x00004, com.velneria.timapi.constants.AllowedAccounts.CREDIT);
	}
}
