/*
 * Translates between a set of API admin functions and the protocol's integer bitmask, where each
 * function owns one distinct bit from 0x1 up to 0x800000. Outgoing sets are OR-ed into an int, and
 * incoming ints are tested bit by bit against the reverse table. The two static maps filled in the
 * initializer must hold the same pairs, or a round trip loses functions.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class AdminFunctions {
	private AdminFunctions() {
	}

	/**
	 * ORs together the bit of each member: for {LOGIN, REBOOT} that is 0x00001 | 0x00008 = 0x9,
	 * and an empty set gives 0. Every member must have an entry in timApi2Protocol, because a
	 * missing one makes get return null and unboxing it throws NullPointerException.
	 */
	public static int convert(EnumSet<com.velneria.timapi.constants.AdminFunctions> value) {
		int ret = 0;
		for (com.velneria.timapi.constants.AdminFunctions item : value)
			ret |= timApi2Protocol.get(item);
		return ret;
	}

	/**
	 * Tests each known bit against the mask, so 0x9 yields {LOGIN, REBOOT} and 0 yields an empty
	 * set. Bits with no table entry, such as 0x1000000, are dropped without error. The HashMap's
	 * visiting order does not matter, because EnumSet keeps its own enum order.
	 */
	public static EnumSet<com.velneria.timapi.constants.AdminFunctions> convert(int value) {
		EnumSet<com.velneria.timapi.constants.AdminFunctions> ret = EnumSet
				.noneOf(com.velneria.timapi.constants.AdminFunctions.class);
		for (Map.Entry<Integer, com.velneria.timapi.constants.AdminFunctions> entry : protocol2TimApi.entrySet())
			if ((value & entry.getKey()) != 0)
				ret.add(entry.getValue());
		return ret;
	}

	/**
	 * Each value must be a single bit that no other entry uses; if two functions shared a bit,
	 * both would come back whenever either was set.
	 */
	private static final Map<com.velneria.timapi.constants.AdminFunctions, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.AdminFunctions, Integer>();
	/**
	 * Inverse of timApi2Protocol, keyed by bit value. It is assigned in the static block, which
	 * runs after the field initializer above, so both maps are ready before any convert call.
	 */
	private static final Map<Integer, com.velneria.timapi.constants.AdminFunctions> protocol2TimApi;
	static {
		// Bits 0 to 23 in ascending order; all fit in a positive int, so the mask never reaches
		// the sign bit.
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.LOGIN, 0x00001);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.LOGOUT, 0x00002);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECONFIG, 0x00004);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.REBOOT, 0x00008);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.SOFTWARE_UPDATE, 0x00010);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.ACTIVATE, 0x00020);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.DEACTIVATE, 0x00040);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.COUNTER_REQUEST, 0x00080);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECONCILIATION, 0x00100);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.BALANCE, 0x00200);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_DIALOG_MODE, 0x00400);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_DIALOG_MODE, 0x00800);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.TRANSMIT_LOG, 0x01000);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.START_READER_CLEANING, 0x02000);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.DCC_RATES, 0x04000);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CHANGE_SETTINGS, 0x08000);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECEIPT_REQUEST, 0x10000);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_READER, 0x20000);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_READER, 0x40000);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.EJECT_CARD, 0x80000);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_MAINTENANCE_WINDOW, 0x100000);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_MAINTENANCE_WINDOW, 0x200000);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.ACTIVATE_SERVICE_MENU, 0x400000);
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.MOBILE_TOPUP_ISSUER_INFO, 0x800000);

		// This list must mirror the one above exactly whenever a function is added or removed.
		protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.AdminFunctions>();
		protocol2TimApi.put(0x00001, com.velneria.timapi.constants.AdminFunctions.LOGIN);
		protocol2TimApi.put(0x00002, com.velneria.timapi.constants.AdminFunctions.LOGOUT);
		protocol2TimApi.put(0x00004, com.velneria.timapi.constants.AdminFunctions.RECONFIG);
		protocol2TimApi.put(0x00008, com.velneria.timapi.constants.AdminFunctions.REBOOT);
		protocol2TimApi.put(0x00010, com.velneria.timapi.constants.AdminFunctions.SOFTWARE_UPDATE);
		protocol2TimApi.put(0x00020, com.velneria.timapi.constants.AdminFunctions.ACTIVATE);
		protocol2TimApi.put(0x00040, com.velneria.timapi.constants.AdminFunctions.DEACTIVATE);
		protocol2TimApi.put(0x00080, com.velneria.timapi.constants.AdminFunctions.COUNTER_REQUEST);
		protocol2TimApi.put(0x00100, com.velneria.timapi.constants.AdminFunctions.RECONCILIATION);
		protocol2TimApi.put(0x00200, com.velneria.timapi.constants.AdminFunctions.BALANCE);
		protocol2TimApi.put(0x00400, com.velneria.timapi.constants.AdminFunctions.OPEN_DIALOG_MODE);
		protocol2TimApi.put(0x00800, com.velneria.timapi.constants.AdminFunctions.CLOSE_DIALOG_MODE);
		protocol2TimApi.put(0x01000, com.velneria.timapi.constants.AdminFunctions.TRANSMIT_LOG);
		protocol2TimApi.put(0x02000, com.velneria.timapi.constants.AdminFunctions.START_READER_CLEANING);
		protocol2TimApi.put(0x04000, com.velneria.timapi.constants.AdminFunctions.DCC_RATES);
		protocol2TimApi.put(0x08000, com.velneria.timapi.constants.AdminFunctions.CHANGE_SETTINGS);
		protocol2TimApi.put(0x10000, com.velneria.timapi.constants.AdminFunctions.RECEIPT_REQUEST);
		protocol2TimApi.put(0x20000, com.velneria.timapi.constants.AdminFunctions.CLOSE_READER);
		protocol2TimApi.put(0x40000, com.velneria.timapi.constants.AdminFunctions.OPEN_READER);
		protocol2TimApi.put(0x80000, com.velneria.timapi.constants.AdminFunctions.EJECT_CARD);
		protocol2TimApi.put(0x100000, com.velneria.timapi.constants.AdminFunctions.OPEN_MAINTENANCE_WINDOW);
		protocol2TimApi.put(0x200000, com.velneria.timapi.constants.AdminFunctions.CLOSE_MAINTENANCE_WINDOW);
		protocol2TimApi.put(0x400000, com.velneria.timapi.constants.AdminFunctions.ACTIVATE_SERVICE_MENU);
		protocol2TimApi.put(0x800000, com.velneria.timapi.constants.AdminFunctions.MOBILE_TOPUP_ISSUER_INFO);
	}
}
