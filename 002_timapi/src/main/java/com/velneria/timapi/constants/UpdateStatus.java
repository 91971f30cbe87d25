package com.velneria.timapi.constants;

/**
 * Outcome of a software update.
 */
public enum UpdateStatus {
    UP_TO_DATE,
    RUNNING_NO_REBOOT,
    RUNNING_REBOOT
}
