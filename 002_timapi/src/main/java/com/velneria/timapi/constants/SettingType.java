package com.velneria.timapi.constants;

/**
 * Terminal settings that can be changed.
 */
public enum SettingType {
    DISPLAY_BRIGHTNESS,
    DISPLAY_CONTRAST,
    KEYPAD_TONES,
    ALERT_TONES,
    LANGUAGE,
    OWN_RISK2ACTIVATION
}
