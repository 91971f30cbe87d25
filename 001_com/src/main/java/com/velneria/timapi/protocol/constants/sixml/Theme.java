package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Data types for the SIXML protocol.
 */
public final class Theme {

    private Theme() {
    }

    /**
     * The two tables must stay inverse of each other. A constant added to only one side converts
     * in one direction only.
     */
    private static final Map<com.velneria.timapi.constants.Theme, String> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.Theme.SIX, "Six");
        timApi2Protocol.put(com.velneria.timapi.constants.Theme.SWISS_POST, "SwissPost");
    }

    private static final Map<String, com.velneria.timapi.constants.Theme> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put("Six", com.velneria.timapi.constants.Theme.SIX);
        protocol2TimApi.put("SwissPost", com.velneria.timapi.constants.Theme.SWISS_POST);
    }

    /** Converts a TIM API Theme to a SIXML Theme. */
    public static String convert(final com.velneria.timapi.constants.Theme theme) {
        // Null or unmapped themes give null.
        return timApi2Protocol.get(theme);
    }

    /** Converts a SIXML Theme to a TIM API Theme. */
    public static com.velneria.timapi.constants.Theme convert(final String theme) {
        return protocol2TimApi.get(theme);
    }

    /** Converts a SIXML Theme to a TIM API Theme. Returns {@code null} on missing mapping. */
    public static com.velneria.timapi.constants.Theme convertIfValid(final String theme) {
        // The lookup is case-sensitive.
        if (!protocol2TimApi.containsKey(theme)) {
            return null;
        }
        return protocol2TimApi.get(theme);
    }
}
