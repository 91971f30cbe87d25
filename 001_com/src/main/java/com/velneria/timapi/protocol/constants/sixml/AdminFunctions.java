/*
 * Converts between a set of com.velneria.timapi.constants.AdminFunctions values and an int flag
 * word in which each function owns one distinct bit, from 0x1 up to 0x400000. Two static HashMaps
 * hold the mapping in each direction. The static initializer fills both once, before either
 * convert overload can run. Encoding ORs together the bits of every set member. Decoding tests
 * every known bit against the flags, so bits with no entry are dropped silently. The two tables
 * are written out separately and must list the same pairs for a round trip to return the original
 * set.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class AdminFunctions {

	/**
	 * Enum-to-bit table read by convert(EnumSet); it is created here and filled in the static
	 * block, which runs after this initializer because static code executes in source order.
	 */
	private static final Map<com.velneria.timapi.constants.AdminFunctions, Integer> timApi2Protocol = new HashMap<>();

	/**
	 * Bit-to-enum table read by convert(int); it is a blank final, so the static block assigns it
	 * exactly once.
	 */
	private static final Map<Integer, com.velneria.timapi.constants.AdminFunctions> protocol2TimApi;

	private AdminFunctions() {
		// util class
	}

	/**
	 * Builds the flag word by OR-ing the bit of each member, e.g. {LOGIN, REBOOT} gives 0x1 | 0x8
	 * = 0x9, and an empty set gives 0. A member with no table entry makes get return null, and the
	 * intValue call then throws NullPointerException; a null set also throws.
	 */
	public static int convert(final EnumSet<com.velneria.timapi.constants.AdminFunctions> set) {
		int bits = 0;
		for (final com.velneria.timapi.constants.AdminFunctions adminFunction : set) {
			bits |= timApi2Protocol.get(adminFunction).intValue();
		}
		return bits;
	}

	/**
	 * Tests each known single-bit key against the flags and adds its function when that bit is
	 * set. For example, 0x00000105 yields LOGIN, RECONFIG and RECONCILIATION, and 0 yields an
	 * empty set. Bits outside the table, such as 0x00800000 and higher, are ignored rather than
	 * rejected.
	 */
	public static EnumSet<com.velneria.timapi.constants.AdminFunctions> convert(final int flags) {
		// An EnumSet keeps its members in declaration order, so the HashMap's unspecified
		// iteration order below does not affect the result.
		final EnumSet<com.velneria.timapi.constants.AdminFunctions> set = EnumSet.noneOf(com.velneria.timapi.constants.AdminFunctions.class);
		for (final Map.Entry<Integer, com.velneria.timapi.constants.AdminFunctions> entry : protocol2TimApi.entrySet()) {
			// A non-zero test on the masked value is enough because every key in the table is a
			// single power of two.
			if ((flags & entry.getKey().intValue()) != 0) {
				set.add(entry.getValue());
			}
		}
		return set;
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.LOGIN, Integer.valueOf(0x00000001));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.LOGOUT, Integer.valueOf(0x00000002));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECONFIG, Integer.valueOf(0x00000004));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.REBOOT, Integer.valueOf(0x00000008));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.SOFTWARE_UPDATE, Integer.valueOf(0x00000010));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.ACTIVATE, Integer.valueOf(0x00000020));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.DEACTIVATE, Integer.valueOf(0x00000040));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.COUNTER_REQUEST, Integer.valueOf(0x00000080));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECONCILIATION, Integer.valueOf(0x00000100));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.BALANCE, Integer.valueOf(0x00000200));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_DIALOG_MODE, Integer.valueOf(0x00000400));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_DIALOG_MODE, Integer.valueOf(0x00000800));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.TRANSMIT_LOG, Integer.valueOf(0x00001000));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.START_READER_CLEANING, Integer.valueOf(0x00002000));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.DCC_RATES, Integer.valueOf(0x00004000));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CHANGE_SETTINGS, Integer.valueOf(0x00008000));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECEIPT_REQUEST, Integer.valueOf(0x00010000));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_READER, Integer.valueOf(0x00020000));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_READER, Integer.valueOf(0x00040000));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.EJECT_CARD, Integer.valueOf(0x00080000));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_MAINTENANCE_WINDOW, Integer.valueOf(0x00100000));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_MAINTENANCE_WINDOW, Integer.valueOf(0x00200000));
		timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.ACTIVATE_SERVICE_MENU, Integer.valueOf(0x00400000));

		// Each bit here must be the same one given to that function above; a mismatch would make
		// convert(int) fail to reverse convert(EnumSet).
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put(0x00000001, com.velneria.timapi.constants.AdminFunctions.LOGIN);
		protocol2TimApi.put(0x00000002, com.velneria.timapi.constants.AdminFunctions.LOGOUT);
		protocol2TimApi.put(0x00000004, com.velneria.timapi.constants.AdminFunctions.RECONFIG);
		protocol2TimApi.put(0x00000008, com.velneria.timapi.constants.AdminFunctions.REBOOT);
		protocol2TimApi.put(0x00000010, com.velneria.timapi.constants.AdminFunctions.SOFTWARE_UPDATE);
		protocol2TimApi.put(0x00000020, com.velneria.timapi.constants.AdminFunctions.ACTIVATE);
		protocol2TimApi.put(0x00000040, com.velneria.timapi.constants.AdminFunctions.DEACTIVATE);
		protocol2TimApi.put(0x00000080, com.velneria.timapi.constants.AdminFunctions.COUNTER_REQUEST);
		protocol2TimApi.put(0x00000100, com.velneria.timapi.constants.AdminFunctions.RECONCILIATION);
		protocol2TimApi.put(0x00000200, com.velneria.timapi.constants.AdminFunctions.BALANCE);
		protocol2TimApi.put(0x00000400, com.velneria.timapi.constants.AdminFunctions.OPEN_DIALOG_MODE);
		protocol2TimApi.put(0x00000800, com.velneria.timapi.constants.AdminFunctions.CLOSE_DIALOG_MODE);
		protocol2TimApi.put(0x00001000, com.velneria.timapi.constants.AdminFunctions.TRANSMIT_LOG);
		protocol2TimApi.put(0x00002000, com.velneria.timapi.constants.AdminFunctions.START_READER_CLEANING);
		protocol2TimApi.put(0x00004000, com.velneria.timapi.constants.AdminFunctions.DCC_RATES);
		protocol2TimApi.put(0x00008000, com.velneria.timapi.constants.AdminFunctions.CHANGE_SETTINGS);
		protocol2TimApi.put(0x00010000, com.velneria.timapi.constants.AdminFunctions.RECEIPT_REQUEST);
		protocol2TimApi.put(0x00020000, com.velneria.timapi.constants.AdminFunctions.CLOSE_READER);
		protocol2TimApi.put(0x00040000, com.velneria.timapi.constants.AdminFunctions.OPEN_READER);
		protocol2TimApi.put(0x00080000, com.velneria.timapi.constants.AdminFunctions.EJECT_CARD);
		protocol2TimApi.put(0x00100000, com.velneria.timapi.constants.AdminFunctions.OPEN_MAINTENANCE_WINDOW);
		protocol2TimApi.put(0x00200000, com.velneria.timapi.constants.AdminFunctions.CLOSE_MAINTENANCE_WINDOW);
		protocol2TimApi.put(0x00400000, com.velneria.timapi.constants.AdminFunctions.ACTIVATE_SERVICE_MENU);
	}

}
