package com.velneria.timapi.constants;

/**
 * Guides (feature groups) a terminal can be configured for.
 */
public enum Guides {
    RETAIL,
    UNATTENDED,
    ADVANCED_RETAIL,
    BANKING,
    PETROL,
    DIALOG,
    REMOTE,
    GASTRO,
    HOSPITALITY,
    VALUE_ADDED_SERVICES,
    AUSTRIAN_USE_CASES
}
