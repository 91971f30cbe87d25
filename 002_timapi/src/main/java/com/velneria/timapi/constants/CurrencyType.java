/*
 * Three plain constants; valueOf on any other name throws IllegalArgumentException.
 */
package com.velneria.timapi.constants;

/**
 * Currency kinds.
 */
public enum CurrencyType {
    LOCAL,
    FOREIGN,
    DCC
}
