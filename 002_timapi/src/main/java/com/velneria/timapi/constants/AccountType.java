/*
 * Plain enum of three account constants with no fields or behavior.
 */
package com.velneria.timapi.constants;

/**
 * Account types.
 */
public enum AccountType {
    CHEQUE,
    SAVINGS,
    CREDIT
}
