/*
 * Fourteen plain constants with no attached data; as enum values they fit an EnumSet, and their
 * declared order fixes each ordinal().
 */
package com.velneria.timapi.constants;

/**
 * Status functions a terminal supports.
 */
public enum StatusFunctions {
    FEATURE_REQUEST,
    TERMINAL_STATUS,
    SYSTEM_INFORMATION,
    APPLICATION_INFORMATION,
    HARDWARE_INFORMATION,
    KEEP_ALIVE,
    LICENSE_CHANGED,
    VAS_INFO,
    ERROR,
    CHANGE_LANGUAGE,
    KEY_PRESS,
    CONFIGURATION_CHANGED,
    WAKE_UP,
    TRANSACTION_INFO_REQUEST
}
