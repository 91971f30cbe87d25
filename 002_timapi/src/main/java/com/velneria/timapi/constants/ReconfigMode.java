/*
 * Two plain constants, FULL and ACQUIRER, carrying no fields or methods.
 */
package com.velneria.timapi.constants;

/**
 * Reconfiguration modes.
 */
public enum ReconfigMode {
    FULL,
    ACQUIRER
}
