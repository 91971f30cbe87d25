package com.velneria.timapi.constants;

/**
 * Whether NGV is used.
 */
public enum NgvMode {
    MANDATORY,
    ALLOWED_WITH_FALLBACK,
    NOT_ALLOWED
}
