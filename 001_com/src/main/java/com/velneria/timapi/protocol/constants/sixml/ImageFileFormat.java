/*
 * Maps the library's ImageFileFormat constants to the protocol's format names and back, using two
 * static maps built at class initialisation; each conversion is a single read of one map.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ImageFileFormat {
    private ImageFileFormat() {
    }

    public static String convert(com.velneria.timapi.constants.ImageFileFormat value) {
        return timApi2Protocol.get(value);
    }

    /**
     * Decoding is case-sensitive, so "png" finds no entry and yields null like any unknown name.
     */
    public static com.velneria.timapi.constants.ImageFileFormat convert(String value) {
        return protocol2TimApi.get(value);
    }

    public static com.velneria.timapi.constants.ImageFileFormat convertIfValid(String value) {
        return (protocol2TimApi.containsKey(value)) ? protocol2TimApi.get(value) : null;
    }

    private static final Map<com.velneria.timapi.constants.ImageFileFormat, String> timApi2Protocol;
    private static final Map<String, com.velneria.timapi.constants.ImageFileFormat> protocol2TimApi;

    static {
        // The two maps are exact inverses and must stay so when a format is added.
        timApi2Protocol = new HashMap<>();
        timApi2Protocol.put(com.velneria.timapi.constants.ImageFileFormat.JPEG, "Jpeg");
        timApi2Protocol.put(com.velneria.timapi.constants.ImageFileFormat.PNG, "Png");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("Jpeg", com.velneria.timapi.constants.ImageFileFormat.JPEG);
        protocol2TimApi.put("Png", com.velneria.timapi.constants.ImageFileFormat.PNG);
    }
}
