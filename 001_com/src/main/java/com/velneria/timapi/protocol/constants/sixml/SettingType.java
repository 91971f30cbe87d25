/*
 * Translates between the library's SettingType constants and the string names SIXML uses for them,
 * through two private HashMaps that are filled once during class initialization and only read
 * afterward. The convert overloads choose a direction by argument type. convertIfValid does the
 * same string-to-constant lookup behind an explicit key check. Every lookup is an exact,
 * case-sensitive match and yields null when no entry exists.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Data types for the SIXML protocol.
 */
public final class SettingType {

    /**
     * Private so the class is never instantiated; all members are static.
     */
    private SettingType() {
    }

    private static final Map<com.velneria.timapi.constants.SettingType, String> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.SettingType.DISPLAY_BRIGHTNESS, "DisplayBrightness");
        timApi2Protocol.put(com.velneria.timapi.constants.SettingType.DISPLAY_CONTRAST, "DisplayContrast");
        timApi2Protocol.put(com.velneria.timapi.constants.SettingType.KEYPAD_TONES, "KeypadTones");
        timApi2Protocol.put(com.velneria.timapi.constants.SettingType.ALERT_TONES, "AlertTones");
        timApi2Protocol.put(com.velneria.timapi.constants.SettingType.LANGUAGE, "Language");
    }

    /**
     * Mirror of timApi2Protocol: each pair added to one map needs its inverse in the other, or a
     * constant sent out as a string would not come back as the same constant.
     */
    private static final Map<String, com.velneria.timapi.constants.SettingType> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put("DisplayBrightness", com.velneria.timapi.constants.SettingType.DISPLAY_BRIGHTNESS);
        protocol2TimApi.put("DisplayContrast", com.velneria.timapi.constants.SettingType.DISPLAY_CONTRAST);
        protocol2TimApi.put("KeypadTones", com.velneria.timapi.constants.SettingType.KEYPAD_TONES);
        protocol2TimApi.put("AlertTones", com.velneria.timapi.constants.SettingType.ALERT_TONES);
        protocol2TimApi.put("Language", com.velneria.timapi.constants.SettingType.LANGUAGE);
    }

    /** Converts a TIM API SettingType to a SIXML SettingType. */
    public static String convert(final com.velneria.timapi.constants.SettingType setting) {
        return timApi2Protocol.get(setting);
    }

    /** Converts a SIXML SettingType to a TIM API SettingType. */
    public static com.velneria.timapi.constants.SettingType convert(final String setting) {
        return protocol2TimApi.get(setting);
    }

    /** Converts a SIXML SettingType to a TIM API SettingType. Returns {@code null} on missing mapping. */
    public static com.velneria.timapi.constants.SettingType convertIfValid(final String setting) {
        if (!protocol2TimApi.containsKey(setting)) {
            return null;
        }
        return protocol2TimApi.get(setting);
    }
}
