package com.velneria.timapi.protocol.constants.saferpay;

/**
 * Capture states as sent by Saferpay.
 */
public enum CaptureStatus {
    CAPTURED("CAPTURED"),
    PENDING("PENDING");

    public final String value;

    CaptureStatus(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match. Unknown or null values throw IllegalArgumentException.
     */
    public static CaptureStatus withValue(String value) {
        for (CaptureStatus s : values()) {
            if (s.value.equals(value)) return s;
        }
        throw new IllegalArgumentException();
    }
}
