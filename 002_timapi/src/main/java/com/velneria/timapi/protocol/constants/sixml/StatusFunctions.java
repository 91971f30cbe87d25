/*
 * Translates between the API's set of status-function enum constants and the integer bit mask used
 * on the protocol side. Encoding walks the given set and ORs in each constant's bit from
 * timApi2Protocol. Decoding walks protocol2TimApi and collects every constant whose bit is set in
 * the mask. Both static maps are filled once in static initializers when the class is first used,
 * before either convert can run, and are only read afterwards.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class StatusFunctions {
    /**
     * Holds only static conversions, so no instance is ever created.
     */
    private StatusFunctions() {
    }

    /**
     * Builds the mask by ORing in each member's bit, starting from 0, so an empty set yields 0;
     * for example {FEATURE_REQUEST, TERMINAL_STATUS} gives 0x1 | 0x4 = 0x5.
     */
    public static int convert(EnumSet<com.velneria.timapi.constants.StatusFunctions> statusFunctions) {
        int ret = 0;
        for (com.velneria.timapi.constants.StatusFunctions statusFunction : statusFunctions) {
            // A constant with no entry in timApi2Protocol makes get return null, and unboxing that
            // null for the OR throws NullPointerException.
            ret |= timApi2Protocol.get(statusFunction);
        }
        return ret;
    }

    /**
     * Tests the mask against each mapped bit, so bits with no entry are dropped and 0 gives an
     * empty set; for example 0x1002 yields {KEEP_ALIVE, WAKE_UP}.
     */
    public static EnumSet<com.velneria.timapi.constants.StatusFunctions> convert(int statusFunctions) {
        EnumSet<com.velneria.timapi.constants.StatusFunctions> ret = EnumSet.noneOf(com.velneria.timapi.constants.StatusFunctions.class);
        // The HashMap's iteration order does not affect the result, since an EnumSet keeps its
        // members in enum declaration order whatever order they are added in.
        for (Map.Entry<Integer, com.velneria.timapi.constants.StatusFunctions> next : protocol2TimApi.entrySet()) {
            if ((statusFunctions & next.getKey()) != 0) {
                ret.add(next.getValue());
            }
        }
        return ret;
    }

    /**
     * Each value is a distinct single bit from 0x1 to 0x2000, so ORed flags never overlap and
     * decoding the mask recovers exactly the set that was encoded.
     */
    private static final Map<com.velneria.timapi.constants.StatusFunctions, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.StatusFunctions, Integer>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.FEATURE_REQUEST,
            0x00000001);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.TERMINAL_STATUS,
            0x00000004);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.SYSTEM_INFORMATION,
            0x00000008);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.APPLICATION_INFORMATION,
            0x00000010);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.HARDWARE_INFORMATION,
            0x00000020);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.KEEP_ALIVE,
            0x00000002);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.LICENSE_CHANGED,
            0x00000040);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.VAS_INFO,
            0x00000080);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.ERROR,
            0x00000100);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.CHANGE_LANGUAGE,
            0x00000200);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.KEY_PRESS,
            0x00000400);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.CONFIGURATION_CHANGED,
            0x00000800);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.WAKE_UP,
            0x00001000);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.TRANSACTION_INFO_REQUEST,
            0x00002000);
    }

    /**
     * Exact inverse of timApi2Protocol; an entry added to one map and not the other breaks the
     * round trip between the two convert methods.
     */
    private static final Map<Integer, com.velneria.timapi.constants.StatusFunctions> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.StatusFunctions>();
    static {
        protocol2TimApi.put(0x00000001,
            com.velneria.timapi.constants.StatusFunctions.FEATURE_REQUEST);
        protocol2TimApi.put(0x00000004,
            com.velneria.timapi.constants.StatusFunctions.TERMINAL_STATUS);
        protocol2TimApi.put(0x00000008,
            com.velneria.timapi.constants.StatusFunctions.SYSTEM_INFORMATION);
        protocol2TimApi.put(0x00000010,
            com.velneria.timapi.constants.StatusFunctions.APPLICATION_INFORMATION);
        protocol2TimApi.put(0x00000020,
            com.velneria.timapi.constants.StatusFunctions.HARDWARE_INFORMATION);
        protocol2TimApi.put(0x00000002,
            com.velneria.timapi.constants.StatusFunctions.KEEP_ALIVE);
        protocol2TimApi.put(0x00000040,
            com.velneria.timapi.constants.StatusFunctions.LICENSE_CHANGED);
        protocol2TimApi.put(0x00000080,
            com.velneria.timapi.constants.StatusFunctions.VAS_INFO);
        protocol2TimApi.put(0x00000100,
            com.velneria.timapi.constants.StatusFunctions.ERROR);
        protocol2TimApi.put(0x00000200,
            com.velneria.timapi.constants.StatusFunctions.CHANGE_LANGUAGE);
        protocol2TimApi.put(0x00000400,
            com.velneria.timapi.constants.StatusFunctions.KEY_PRESS);
        protocol2TimApi.put(0x00000800,
            com.velneria.timapi.constants.StatusFunctions.CONFIGURATION_CHANGED);
        protocol2TimApi.put(0x00001000,
            com.velneria.timapi.constants.StatusFunctions.WAKE_UP);
        protocol2TimApi.put(0x00002000,
            com.velneria.timapi.constants.StatusFunctions.TRANSACTION_INFO_REQUEST);
    }
}
