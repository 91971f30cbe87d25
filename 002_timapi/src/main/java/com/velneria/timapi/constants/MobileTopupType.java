package com.velneria.timapi.constants;

/**
 * Mobile top-up functions.
 */
public enum MobileTopupType {
    PURCHASE,
    REVERSAL
}
