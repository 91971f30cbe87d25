/*
 * Packs a set of non-financial transaction kinds into a single integer bit mask for the protocol
 * and unpacks such a mask back into a set. Each constant owns one distinct bit in timApi2Protocol,
 * and protocol2TimApi holds the same pairs reversed. convert(EnumSet) ORs together the bits of the
 * chosen constants, and convert(int) tests every known bit against the mask. The tables are filled
 * once in the static initialiser and only read afterwards.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class NonFinancialTransactions {
	
	private NonFinancialTransactions() {
	}
	
	/**
	 * An empty set yields 0. Example: {CANCEL, HOLD_COMMIT} gives 0x01 | 0x10 = 0x11. A null set
	 * throws NullPointerException, and so does a constant with no entry, because the null Integer
	 * is unboxed for the OR.
	 */
	public static int convert(final EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> values) {
		int returnValue = 0;
		
		for (com.velneria.timapi.constants.NonFinancialTransactions value : values) {
			returnValue = returnValue | timApi2Protocol.get(value);
		}
		
		return returnValue;
	}
	
	/**
	 * Bits in the mask that no entry owns are ignored, so 0x00000103 gives {CANCEL,
	 * BALANCE_INQUIRY} and drops 0x100, and a mask of 0 gives an empty set. Every call returns a
	 * new mutable set.
	 */
	public static EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> convert(final int values) {
		EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> returnValue = EnumSet
				.noneOf(com.velneria.timapi.constants.NonFinancialTransactions.class);
		
		// Map iteration order does not matter, because every key is a single bit and the result is
		// a set; a key with more than one bit would match when any one of its bits is set.
		for (Map.Entry<Integer, com.velneria.timapi.constants.NonFinancialTransactions> iter : protocol2TimApi.entrySet()) {
			if ((values & iter.getKey()) != 0) {
				returnValue.add(iter.getValue());
			}
		}
		
		return (returnValue);
	}
	
	/**
	 * Both tables must list the same constant-to-bit pairs: a pair present only here is encoded
	 * but never decoded, and one present only in protocol2TimApi is decoded but throws when
	 * encoded.
	 */
	private static final Map<com.velneria.timapi.constants.NonFinancialTransactions, Integer> timApi2Protocol;
	private static final Map<Integer, com.velneria.timapi.constants.NonFinancialTransactions> protocol2TimApi;
	
	static {
		timApi2Protocol = new HashMap<>();
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CANCEL, 0x00000001);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.BALANCE_INQUIRY, 0x00000002);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CLIENT_IDENTIFICATION, 0x00000004);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.INIT_TRANSACTION, 0x00000008);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.HOLD_COMMIT, 0x00000010);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.RESERVATION, 0x00000020);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.ADJUST_RESERVATION, 0x00000040);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CANCEL_RESERVATION, 0x00000080);
		// Bit 0x00000100 has no constant, so the mapped bits are not contiguous and decoding never
		// yields anything for that bit.
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.LOYALTY_DATA, 0x00000200);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.START_CHECKOUT, 0x00000400);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.FINISH_CHECKOUT, 0x00000800);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_LOYALTY_BASKET, 0x00001000);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_VAS_RESULT, 0x00002000);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.ACCOUNT_VERIFICATION, 0x00004000);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.THIRD_PARTY_APP_DATA, 0x00008000);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.AGE_CHECK, 0x00010000);
		
		protocol2TimApi = new HashMap<>();	
		
		protocol2TimApi.put(0x00000001, com.velneria.timapi.constants.NonFinancialTransactions.CANCEL);
		protocol2TimApi.put(0x00000002, com.velneria.timapi.constants.NonFinancialTransactions.BALANCE_INQUIRY);
		protocol2TimApi.put(0x00000004, com.velneria.timapi.constants.NonFinancialTransactions.CLIENT_IDENTIFICATION);
		protocol2TimApi.put(0x00000008, com.velneria.timapi.constants.NonFinancialTransactions.INIT_TRANSACTION);
		protocol2TimApi.put(0x00000010, com.velneria.timapi.constants.NonFinancialTransactions.HOLD_COMMIT);
		protocol2TimApi.put(0x00000020, com.velneria.timapi.constants.NonFinancialTransactions.RESERVATION);
		protocol2TimApi.put(0x00000040, com.velneria.timapi.constants.NonFinancialTransactions.ADJUST_RESERVATION);
		protocol2TimApi.put(0x00000080, com.velneria.timapi.constants.NonFinancialTransactions.CANCEL_RESERVATION);
		protocol2TimApi.put(0x00000200, com.velneria.timapi.constants.NonFinancialTransactions.LOYALTY_DATA);
		protocol2TimApi.put(0x00000400, com.velneria.timapi.constants.NonFinancialTransactions.START_CHECKOUT);
		protocol2TimApi.put(0x00000800, com.velneria.timapi.constants.NonFinancialTransactions.FINISH_CHECKOUT);
		protocol2TimApi.put(0x00001000, com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_LOYALTY_BASKET);
		protocol2TimApi.put(0x00002000, com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_VAS_RESULT);
		protocol2TimApi.put(0x00004000, com.velneria.timapi.constants.NonFinancialTransactions.ACCOUNT_VERIFICATION);
		protocol2TimApi.put(0x00008000, com.velneria.timapi.constants.NonFinancialTransactions.THIRD_PARTY_APP_DATA);
		protocol2TimApi.put(0x00010000, com.velneria.timapi.constants.NonFinancialTransactions.AGE_CHECK);
	}
}
