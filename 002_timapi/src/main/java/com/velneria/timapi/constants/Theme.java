/*
 * Two plain constants with no data; valueOf accepts only these exact names.
 */
package com.velneria.timapi.constants;

/**
 * Display themes.
 */
public enum Theme {
    SIX,
    SWISS_POST
}
