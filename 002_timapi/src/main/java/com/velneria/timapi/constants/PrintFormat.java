package com.velneria.timapi.constants;

/**
 * How receipts are printed.
 */
public enum PrintFormat {
    NO_PRINT,
    NORMAL,
    ON_DEVICE,
    FIELDS_ONLY
}
