package com.velneria.timapi.constants;

/**
 * Sleep mode changes.
 */
public enum SleepModeStatus {
    ENTERING_SLEEP,
    WAKING_UP
}
