/*
 * Translates between the library's HardwareType enum and the string names used on the wire, in
 * both directions. It does this through two fixed lookup maps that are filled once when the class
 * is initialised and only read afterwards. Callers encode with convert(enum) and decode with
 * convert(String) or convertIfValid(String).
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class HardwareType {
    private HardwareType() {
    }

    /**
     * Returns the wire name for a constant, for example PIN_PAD gives "PinPad"; a constant with no
     * entry, or null, gives null.
     */
    public static String convert(com.velneria.timapi.constants.HardwareType value) {
        return timApi2Protocol.get(value);
    }

    public static com.velneria.timapi.constants.HardwareType convert(String value) {
        return protocol2TimApi.get(value);
    }

    /**
     * Checks the key before reading, so an unknown or null string returns null; matching is exact
     * and case-sensitive.
     */
    public static com.velneria.timapi.constants.HardwareType convertIfValid(String value) {
        return (protocol2TimApi.containsKey(value)) ? protocol2TimApi.get(value) : null;
    }

    private static final Map<com.velneria.timapi.constants.HardwareType, String> timApi2Protocol;
    private static final Map<String, com.velneria.timapi.constants.HardwareType> protocol2TimApi;

    static {
        // Both maps hold the same six pairs, one the inverse of the other; a new constant must go
        // into both, or one direction will return null for it.
        timApi2Protocol = new HashMap<>();
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.TERMINAL, "Terminal");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.EFT_APPLICATION, "EftApplication");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.PIN_PAD, "PinPad");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.CONTACT_READER, "ContactReader");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.CONTACTLESS_READER, "ContactlessReader");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.MAG_STRIPE_READER, "MagStripeReader");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("Terminal", com.velneria.timapi.constants.HardwareType.TERMINAL);
        protocol2TimApi.put("EftApplication", com.velneria.timapi.constants.HardwareType.EFT_APPLICATION);
        protocol2TimApi.put("PinPad", com.velneria.timapi.constants.HardwareType.PIN_PAD);
        protocol2TimApi.put("ContactReader", com.velneria.timapi.constants.HardwareType.CONTACT_READER);
        protocol2TimApi.put("ContactlessReader", com.velneria.timapi.constants.HardwareType.CONTACTLESS_READER);
        protocol2TimApi.put("MagStripeReader", com.velneria.timapi.constants.HardwareType.MAG_STRIPE_READER);
    }

}
