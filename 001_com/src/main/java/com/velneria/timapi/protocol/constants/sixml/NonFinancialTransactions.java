/*
 * Encodes a set of the library's NonFinancialTransactions constants as a single integer bit mask
 * for the protocol, and decodes such a mask back into a set. Each constant owns one power-of-two
 * bit, held in two static maps that are inverses of each other. Encoding ORs the bits together,
 * and decoding tests each known bit against the mask.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class NonFinancialTransactions {
    private NonFinancialTransactions() {
    }

    /**
     * Starts from 0 and ORs in each member's bit, so an empty set gives 0 and {CANCEL,
     * RESERVATION} gives 1 | 32 = 33. A null set, or a member with no entry, throws
     * NullPointerException; in the second case this happens when the missing Integer is unboxed.
     */
    public static int convert(EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> value) {
        int bitmask = 0;
        for(com.velneria.timapi.constants.NonFinancialTransactions enumValue : value) {
            bitmask |= timApi2Protocol.get(enumValue);
        }
        return bitmask;
    }

    /**
     * Adds a constant for every known bit that is set in value; for 37 (1 + 4 + 32) the result is
     * CANCEL, CLIENT_IDENTIFICATION and RESERVATION. Bits with no entry, such as 8192, are
     * ignored, and 0 gives an empty set.
     */
    public static EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> convert(int value) {
        final EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> nonFinancialTransactions = EnumSet.noneOf(com.velneria.timapi.constants.NonFinancialTransactions.class);
        // HashMap iteration order is unspecified, but the EnumSet orders its members by
        // declaration, so the result does not depend on that order.
        for (Map.Entry<Integer, com.velneria.timapi.constants.NonFinancialTransactions> entry : protocol2TimApi.entrySet()) {
            int V = entry.getKey();
            if((value & V) != 0) {
                nonFinancialTransactions.add(entry.getValue());
            }
        }
        return nonFinancialTransactions;
    }

    private static final Map<com.velneria.timapi.constants.NonFinancialTransactions, Integer> timApi2Protocol;
    private static final Map<Integer, com.velneria.timapi.constants.NonFinancialTransactions> protocol2TimApi;

    static {

        // Every value here is a distinct power of two, so bits never overlap when ORed; a new
        // constant needs an unused bit in both maps.
        timApi2Protocol = new HashMap<>();
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CANCEL, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.BALANCE_INQUIRY, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CLIENT_IDENTIFICATION, 4);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.INIT_TRANSACTION, 8);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.HOLD_COMMIT, 16);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.RESERVATION, 32);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.ADJUST_RESERVATION, 64);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CANCEL_RESERVATION, 128);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.LOYALTY_DATA, 512);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.START_CHECKOUT, 1024);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.FINISH_CHECKOUT, 2048);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_LOYALTY_BASKET, 4096);

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put(1, com.velneria.timapi.constants.NonFinancialTransactions.CANCEL);
        protocol2TimApi.put(2, com.velneria.timapi.constants.NonFinancialTransactions.BALANCE_INQUIRY);
        protocol2TimApi.put(4, com.velneria.timapi.constants.NonFinancialTransactions.CLIENT_IDENTIFICATION);
        protocol2TimApi.put(8, com.velneria.timapi.constants.NonFinancialTransactions.INIT_TRANSACTION);
        protocol2TimApi.put(16, com.velneria.timapi.constants.NonFinancialTransactions.HOLD_COMMIT);
        protocol2TimApi.put(32, com.velneria.timapi.constants.NonFinancialTransactions.RESERVATION);
        protocol2TimApi.put(64, com.velneria.timapi.constants.NonFinancialTransactions.ADJUST_RESERVATION);
        protocol2TimApi.put(128, com.velneria.timapi.constants.NonFinancialTransactions.CANCEL_RESERVATION);
        protocol2TimApi.put(512, com.velneria.timapi.constants.NonFinancialTransactions.LOYALTY_DATA);
        protocol2TimApi.put(1024, com.velneria.timapi.constants.NonFinancialTransactions.START_CHECKOUT);
        protocol2TimApi.put(2048, com.velneria.timapi.constants.NonFinancialTransactions.FINISH_CHECKOUT);
        protocol2TimApi.put(4096, com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_LOYALTY_BASKET);

    }
}
