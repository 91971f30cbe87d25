package com.velneria.timapi.constants;

/**
 * Which brands the brand bar shows.
 */
public enum BrandMode {
    ALL,
    SELECTED,
    OFF
}
