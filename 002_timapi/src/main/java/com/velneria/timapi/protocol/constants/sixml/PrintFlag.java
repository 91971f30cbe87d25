/*
 * Packs print flags into an integer bit mask for the protocol and unpacks a mask back into a set,
 * using one bit per flag, from 0x01 to 0x10, held in two mirrored static maps.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class PrintFlag {
	
	private PrintFlag() {
	}
	
	/**
	 * ORs together each flag's bit: {SUPPRESS_HEADER, SUPPRESS_FOOTER} gives 0x01 | 0x10 = 0x11,
	 * an empty set gives 0, and a null set throws NullPointerException.
	 */
	public static int convert(final EnumSet<com.velneria.timapi.constants.PrintFlag> values) {
		int returnValue = 0;
		
		for (com.velneria.timapi.constants.PrintFlag value : values) {
			returnValue = returnValue | timApi2Protocol.get(value);
		}
		
		return returnValue;
	}
	
	/**
	 * Tests each known bit, so 0x13 gives SUPPRESS_HEADER, SUPPRESS_SIGNATURE and SUPPRESS_FOOTER.
	 * Bits above 0x10, such as 0x20, are ignored, and 0 gives an empty set.
	 */
	public static EnumSet<com.velneria.timapi.constants.PrintFlag> convert(final int values) {
		EnumSet<com.velneria.timapi.constants.PrintFlag> returnValue = EnumSet
				.noneOf(com.velneria.timapi.constants.PrintFlag.class);
		
		for (Map.Entry<Integer, com.velneria.timapi.constants.PrintFlag> iter : protocol2TimApi.entrySet()) {
			if ((values & iter.getKey()) != 0) {
				returnValue.add(iter.getValue());
			}
		}
		
		return (returnValue);
	}
	
	/**
	 * Every flag needs the same single-bit pair in both maps: without it, encoding that flag
	 * throws on unboxing and decoding never yields it.
	 */
	private static final Map<com.velneria.timapi.constants.PrintFlag, Integer> timApi2Protocol;
	private static final Map<Integer, com.velneria.timapi.constants.PrintFlag> protocol2TimApi;
	
	static {
		timApi2Protocol = new HashMap<>();
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_HEADER, 0x00000001);
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_SIGNATURE, 0x00000002);
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_ECR_INFO, 0x00000004);
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_EFT_INFO, 0x00000008);
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_FOOTER, 0x00000010);
		
		protocol2TimApi = new HashMap<>();	
		
		protocol2TimApi.put(0x00000001, com.velneria.timapi.constants.PrintFlag.SUPPRESS_HEADER);
		protocol2TimApi.put(0x00000002, com.velneria.timapi.constants.PrintFlag.SUPPRESS_SIGNATURE);
		protocol2TimApi.put(0x00000004, com.velneria.timapi.constants.PrintFlag.SUPPRESS_ECR_INFO);
		protocol2TimApi.put(0x00000008, com.velneria.timapi.constants.PrintFlag.SUPPRESS_EFT_INFO);
		protocol2TimApi.put(0x00000010, com.velneria.timapi.constants.PrintFlag.SUPPRESS_FOOTER);
	}
}
