/*
 * Converts the library's NgvMode constants to the protocol's mode names and back through two
 * static maps filled once at class initialisation.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class NgvMode {
    private NgvMode() {
    }

    /**
     * For example ALLOWED_WITH_FALLBACK gives "AllowedWithFallback"; a null argument gives null.
     */
    public static String convert(com.velneria.timapi.constants.NgvMode value) {
        return timApi2Protocol.get(value);
    }

    public static com.velneria.timapi.constants.NgvMode convert(String value) {
        return protocol2TimApi.get(value);
    }

    /**
     * An unknown or null name yields null; names must match exactly, including case.
     */
    public static com.velneria.timapi.constants.NgvMode convertIfValid(String value) {
        return (protocol2TimApi.containsKey(value)) ? protocol2TimApi.get(value) : null;
    }

    private static final Map<com.velneria.timapi.constants.NgvMode, String> timApi2Protocol;
    private static final Map<String, com.velneria.timapi.constants.NgvMode> protocol2TimApi;

    static {
        // The three pairs here and their mirrors below must stay identical.
        timApi2Protocol = new HashMap<>();
        timApi2Protocol.put(com.velneria.timapi.constants.NgvMode.MANDATORY, "Mandatory");
        timApi2Protocol.put(com.velneria.timapi.constants.NgvMode.ALLOWED_WITH_FALLBACK, "AllowedWithFallback");
        timApi2Protocol.put(com.velneria.timapi.constants.NgvMode.NOT_ALLOWED, "NotAllowed");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("Mandatory", com.velneria.timapi.constants.NgvMode.MANDATORY);
        protocol2TimApi.put("AllowedWithFallback", com.velneria.timapi.constants.NgvMode.ALLOWED_WITH_FALLBACK);
        protocol2TimApi.put("NotAllowed", com.velneria.timapi.constants.NgvMode.NOT_ALLOWED);
    }


}
