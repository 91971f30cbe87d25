package com.velneria.timapi.constants;

/**
 * Device maintenance kinds.
 */
public enum MaintenanceType {
    READER_CLEANING,
    SCREEN_CLEANING
}
