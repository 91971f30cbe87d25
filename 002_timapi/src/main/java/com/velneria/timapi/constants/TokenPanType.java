package com.velneria.timapi.constants;

/**
 * Kinds of token PAN.
 */
public enum TokenPanType {
    GTS,
    BNR2,
    OTHER
}
