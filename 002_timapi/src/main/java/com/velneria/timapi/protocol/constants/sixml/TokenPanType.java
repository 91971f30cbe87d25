/*
 * Maps the API's token PAN type enum to and from the protocol's string values through two static
 * maps that must stay exact inverses of each other.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class TokenPanType {
    private TokenPanType() {
    }

    /**
     * Returns null when the constant is null or has no entry in timApi2Protocol.
     */
    public static String convert(com.velneria.timapi.constants.TokenPanType tokenPanType) {
        return timApi2Protocol.get(tokenPanType);
    }

    public static com.velneria.timapi.constants.TokenPanType convert(String tokenPanType) {
        return protocol2TimApi.get(tokenPanType);
    }

    /**
     * Returns null for any unknown string; keys are matched case-sensitively, so "OTHER" or
     * "other" gives null and only "Other" yields OTHER.
     */
    public static com.velneria.timapi.constants.TokenPanType convertIfValid(String tokenPanType) {
        if (!protocol2TimApi.containsKey(tokenPanType)) {
            return null;
        }
        return protocol2TimApi.get(tokenPanType);
    }

    private static final Map<com.velneria.timapi.constants.TokenPanType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.TokenPanType, String>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.TokenPanType.GTS,
            "GTS");
        timApi2Protocol.put(com.velneria.timapi.constants.TokenPanType.BNR2,
            "BNR2");
        // The protocol string is "Other", not the constant's upper-case name.
        timApi2Protocol.put(com.velneria.timapi.constants.TokenPanType.OTHER,
            "Other");
    }

    private static final Map<String, com.velneria.timapi.constants.TokenPanType> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.TokenPanType>();
    static {
        protocol2TimApi.put("GTS",
            com.velneria.timapi.constants.TokenPanType.GTS);
        protocol2TimApi.put("BNR2",
            com.velneria.timapi.constants.TokenPanType.BNR2);
        protocol2TimApi.put("Other",
            com.velneria.timapi.constants.TokenPanType.OTHER);
    }
}
