package com.velneria.timapi.constants;

/**
 * Card product types.
 */
public enum CardProductType {
    CREDIT,
    DEBIT,
    PREPAID,
    OTHER
}
