/*
 * Maps between a set of StatusFunctions constants and the integer bit mask SIXML uses for them,
 * where each constant owns one distinct bit from 0x01 to 0x40. The set-to-int convert ORs together
 * each member's bit. The int-to-set convert tests every known bit against the mask. The two are
 * inverses for any mask built only from these seven bits.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Data types for the SIXML protocol.
 */
public final class StatusFunctions {

    /**
     * Private so the class is never instantiated.
     */
    private StatusFunctions() {
    }

    private static final Map<com.velneria.timapi.constants.StatusFunctions, Integer> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.FEATURE_REQUEST, 0x01);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.TERMINAL_STATUS, 0x02);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.SYSTEM_INFORMATION, 0x04);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.APPLICATION_INFORMATION, 0x08);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.HARDWARE_INFORMATION, 0x10);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.KEEP_ALIVE, 0x20);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.LICENSE_CHANGED, 0x40);
    }

    private static final Map<Integer, com.velneria.timapi.constants.StatusFunctions> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put(0x01, com.velneria.timapi.constants.StatusFunctions.FEATURE_REQUEST);
        protocol2TimApi.put(0x02, com.velneria.timapi.constants.StatusFunctions.TERMINAL_STATUS);
        protocol2TimApi.put(0x04, com.velneria.timapi.constants.StatusFunctions.SYSTEM_INFORMATION);
        protocol2TimApi.put(0x08, com.velneria.timapi.constants.StatusFunctions.APPLICATION_INFORMATION);
        protocol2TimApi.put(0x10, com.velneria.timapi.constants.StatusFunctions.HARDWARE_INFORMATION);
        protocol2TimApi.put(0x20, com.velneria.timapi.constants.StatusFunctions.KEEP_ALIVE);
        protocol2TimApi.put(0x40, com.velneria.timapi.constants.StatusFunctions.LICENSE_CHANGED);
    }

    /** Converts a TIM API StatusFunctions to a SIXML StatusFunctions. */
    public static int convert(final EnumSet<com.velneria.timapi.constants.StatusFunctions> functions) {
        // Starts at zero, so an empty set yields mask 0; for example {TERMINAL_STATUS, KEEP_ALIVE}
        // gives 0x02 | 0x20 = 0x22. Every member must have an entry, since unboxing a missing one
        // would throw NullPointerException.
        int result = 0;
        for (final com.velneria.timapi.constants.StatusFunctions function : functions) {
            result |= timApi2Protocol.get(function);
        }
        return result;
    }

    /** Converts a SIXML StatusFunctions to a TIM API StatusFunctions. */
    public static EnumSet<com.velneria.timapi.constants.StatusFunctions> convert(final int functions) {
        final EnumSet<com.velneria.timapi.constants.StatusFunctions> result =
                EnumSet.noneOf(com.velneria.timapi.constants.StatusFunctions.class);

        // Bits with no entry are dropped, so 0x85 yields FEATURE_REQUEST and SYSTEM_INFORMATION
        // and ignores 0x80; HashMap iteration order does not matter because the EnumSet keeps its
        // own order.
        for (final Map.Entry<Integer, com.velneria.timapi.constants.StatusFunctions> e : protocol2TimApi.entrySet()) {
            if ((functions & e.getKey()) != 0) {
                result.add(e.getValue());
            }
        }

        return result;
    }

}
