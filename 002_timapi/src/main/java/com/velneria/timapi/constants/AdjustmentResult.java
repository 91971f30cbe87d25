package com.velneria.timapi.constants;

/**
 * Result of an amount adjustment.
 */
public enum AdjustmentResult {
    OK,
    NOK
}
