package com.velneria.timapi.constants;

/**
 * Security state of a hardware component.
 */
public enum SecurityStatus {
    SECURE,
    TAMPERED
}
