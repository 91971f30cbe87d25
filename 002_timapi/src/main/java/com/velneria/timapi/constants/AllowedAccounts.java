package com.velneria.timapi.constants;

/**
 * Accounts allowed for a transaction.
 */
public enum AllowedAccounts {
    CHEQUE,
    SAVINGS,
    CREDIT
}
