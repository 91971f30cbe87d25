/*
 * Converts POS entry mode constants to and from the integer codes used in the protocol, through
 * two static maps filled once at class initialisation. Encoding returns a primitive int, so it
 * unboxes the Integer it looks up. Decoding boxes the int and looks it up, returning null for
 * codes not in the table. convertIfValid takes an Integer, and it returns null for a null or
 * unknown code.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class PosEntryMode {
	
	private PosEntryMode() {
	}
	
	/**
	 * A null argument, or a constant with no entry, makes get return null, and unboxing that for
	 * the int return throws NullPointerException; no sentinel code exists for a missing mapping.
	 * Example: ICC gives 0x05.
	 */
	public static int convert(final com.velneria.timapi.constants.PosEntryMode value) {
		return timApi2Protocol.get(value);
	}
	
	/**
	 * The codes are not contiguous: 0x00 to 0x06, 0x14 to 0x18, 0x5A to 0x5F and 0x61 to 0x63. Any
	 * other value, such as 0x07 or 0x60, returns null, while 0x5A returns MAG_STRIPE.
	 */
	public static com.velneria.timapi.constants.PosEntryMode convert(final int value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * On a HashMap, containsKey accepts null and reports false here, so a null code returns null
	 * without any unboxing.
	 */
	public static com.velneria.timapi.constants.PosEntryMode convertIfValid(final Integer value) {
		if (!protocol2TimApi.containsKey(value)) {
			return null;
		}
		
		return protocol2TimApi.get(value);
	}
	
	/**
	 * The two maps must hold the same pairs reversed; each code belongs to exactly one constant,
	 * so both maps have the same 21 entries.
	 */
	private static final Map<com.velneria.timapi.constants.PosEntryMode, Integer> timApi2Protocol;
	private static final Map<Integer, com.velneria.timapi.constants.PosEntryMode> protocol2TimApi;
	
	static {
		// Codes are written in hex, as in protocol2TimApi; 0x14 is decimal 20 and 0x5A is decimal
		// 90, which matters when comparing with a code printed in decimal.
		timApi2Protocol = new HashMap<com.velneria.timapi.constants.PosEntryMode, Integer>();
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.UNSPECIFIED, 0x00);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MANUAL, 0x01);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_INCOMPLETE, 0x02);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.BAR_CODE, 0x03);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.OCR, 0x04);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.ICC, 0x05);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.ICC_PAN, 0x06);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.REFERENCE_BASED, 0x14);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.BLUETOOTH_LOW_ENERGY, 0x15);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.QRC_ON_TERMINAL, 0x16);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.QRC_ON_MOBILE, 0x17);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.TOKEN_BASED_ECOMMERCE, 0x18);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE, 0x5A);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK, 0x5B);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_AGAIN, 0x5C);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_ICC_FAIL, 0x5D);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.EMERGENCY_DATA_ENTRY, 0x5E);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.ECOMMERCE, 0x5F);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC, 0x61);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.CTLESS_MAG_STRIGE, 0x62);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC_PAN, 0x63);
		
		protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.PosEntryMode>();
		protocol2TimApi.put(0x00, com.velneria.timapi.constants.PosEntryMode.UNSPECIFIED);
		protocol2TimApi.put(0x01, com.velneria.timapi.constants.PosEntryMode.MANUAL);
		protocol2TimApi.put(0x02, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_INCOMPLETE);
		protocol2TimApi.put(0x03, com.velneria.timapi.constants.PosEntryMode.BAR_CODE);
		protocol2TimApi.put(0x04, com.velneria.timapi.constants.PosEntryMode.OCR);
		protocol2TimApi.put(0x05, com.velneria.timapi.constants.PosEntryMode.ICC);
		protocol2TimApi.put(0x06, com.velneria.timapi.constants.PosEntryMode.ICC_PAN);
		protocol2TimApi.put(0x14, com.velneria.timapi.constants.PosEntryMode.REFERENCE_BASED);
		protocol2TimApi.put(0x15, com.velneria.timapi.constants.PosEntryMode.BLUETOOTH_LOW_ENERGY);
		protocol2TimApi.put(0x16, com.velneria.timapi.constants.PosEntryMode.QRC_ON_TERMINAL);
		protocol2TimApi.put(0x17, com.velneria.timapi.constants.PosEntryMode.QRC_ON_MOBILE);
		protocol2TimApi.put(0x18, com.velneria.timapi.constants.PosEntryMode.TOKEN_BASED_ECOMMERCE);
		protocol2TimApi.put(0x5A, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE);
		protocol2TimApi.put(0x5B, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK);
		protocol2TimApi.put(0x5C, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_AGAIN);
		protocol2TimApi.put(0x5D, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_ICC_FAIL);
		protocol2TimApi.put(0x5E, com.velneria.timapi.constants.PosEntryMode.EMERGENCY_DATA_ENTRY);
		protocol2TimApi.put(0x5F, com.velneria.timapi.constants.PosEntryMode.ECOMMERCE);
		protocol2TimApi.put(0x61, com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC);
		protocol2TimApi.put(0x62, com.velneria.timapi.constants.PosEntryMode.CTLESS_MAG_STRIGE);
		protocol2TimApi.put(0x63, com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC_PAN);
	}
}
