/*
 * Translates entry-mode enum constants to and from the protocol's integer codes through two static
 * HashMaps that are filled when the class loads. convert(enum) reads timApi2Protocol, while
 * convert(int) and convertIfValid read protocol2TimApi, so every constant needs a matching put in
 * both static blocks. The codes are not contiguous: they run 0 to 5, then 90 to 95, 97 and 98.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts tim api constants to protocol constants and vice versa
 */
public final class PosEntryMode
{
    private PosEntryMode()
    {
        // do not instantiate
    }

    /**
     * Converts tim api constants to protocol constants
     */
    public static int convert(final com.velneria.timapi.constants.PosEntryMode timApiConstant)
    {
        // The stored Integer is unboxed to int on return. An unmapped constant or a null argument
        // makes get return null, and the unboxing then throws NullPointerException instead of
        // giving a default code.
        return timApi2Protocol.get(timApiConstant);
    }

    /**
     * Converts protocol constants to tim api constants
     */
    public static com.velneria.timapi.constants.PosEntryMode convert(final int protocolValue)
    {
        // The int is autoboxed for the lookup. An unmapped code such as 6 or 96 returns null, so
        // callers must check the result.
        return protocol2TimApi.get(protocolValue);
    }

    /**
     * Converts protocol constants to tim api constants
     * <p/>
     * returns null if the protocol constant value is not known.
     */
    public static com.velneria.timapi.constants.PosEntryMode convertIfValid(final Integer protocolValue)
    {
        // Takes a boxed Integer, so null can arrive here. No null key is stored, so containsKey
        // fails and null is returned, while 97 passes and returns CTLESS_ICC.
        if (!protocol2TimApi.containsKey(protocolValue)) {
            return null;
        } else {
            return protocol2TimApi.get(protocolValue);
        }
    }

    /**
     * Values are distinct, which lets protocol2TimApi act as the exact inverse of this table.
     */
    private static final Map<com.velneria.timapi.constants.PosEntryMode, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.PosEntryMode, Integer>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.UNSPECIFIED, 0);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MANUAL, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_INCOMPLETE, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.BAR_CODE, 3);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.OCR, 4);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.ICC, 5);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE, 90);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK, 91);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_AGAIN, 92);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_ICC_FAIL, 93);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.EMERGENCY_DATA_ENTRY, 94);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.ECOMMERCE, 95);
        // Code 96 is skipped between ECOMMERCE and CTLESS_ICC, so it has no constant in either
        // table.
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC, 97);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.CTLESS_MAG_STRIGE, 98);
    }

    /**
     * Each key must equal the value stored above for the same constant, or convert(convert(ICC))
     * would not give back ICC.
     */
    private static final Map<Integer, com.velneria.timapi.constants.PosEntryMode> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.PosEntryMode>();

    static {
        protocol2TimApi.put(0, com.velneria.timapi.constants.PosEntryMode.UNSPECIFIED);
        protocol2TimApi.put(1, com.velneria.timapi.constants.PosEntryMode.MANUAL);
        protocol2TimApi.put(2, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_INCOMPLETE);
        protocol2TimApi.put(3, com.velneria.timapi.constants.PosEntryMode.BAR_CODE);
        protocol2TimApi.put(4, com.velneria.timapi.constants.PosEntryMode.OCR);
        protocol2TimApi.put(5, com.velneria.timapi.constants.PosEntryMode.ICC);
        protocol2TimApi.put(90, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE);
        protocol2TimApi.put(91, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK);
        protocol2TimApi.put(92, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_AGAIN);
        protocol2TimApi.put(93, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_ICC_FAIL);
        protocol2TimApi.put(94, com.velneria.timapi.constants.PosEntryMode.EMERGENCY_DATA_ENTRY);
        protocol2TimApi.put(95, com.velneria.timapi.constants.PosEntryMode.ECOMMERCE);
        protocol2TimApi.put(97, com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC);
        protocol2TimApi.put(98, com.velneria.timapi.constants.PosEntryMode.CTLESS_MAG_STRIGE);
    }
}
