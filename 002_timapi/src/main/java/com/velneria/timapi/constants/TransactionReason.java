package com.velneria.timapi.constants;

/**
 * Reason of a transaction.
 */
public enum TransactionReason {
    INSTALLMENT,
    RECURRING,
    UNSCHEDULED,
    RECURRING_FIXED
}
