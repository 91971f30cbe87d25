/*
 * Converts the API's transaction reason enum to and from its protocol string through a pair of
 * mirrored static maps filled once at class initialization; lookups in either direction return
 * null when no entry exists.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class TransactionReason {
    private TransactionReason() {
    }

    /**
     * Returns null for a null constant or one missing from timApi2Protocol.
     */
    public static String convert(com.velneria.timapi.constants.TransactionReason transactionReason) {
        return timApi2Protocol.get(transactionReason);
    }

    public static com.velneria.timapi.constants.TransactionReason convert(String transactionReason) {
        return protocol2TimApi.get(transactionReason);
    }

    /**
     * Matching is an exact string comparison: "recurring" gives null, and "Recurring" yields
     * RECURRING, never RECURRING_FIXED.
     */
    public static com.velneria.timapi.constants.TransactionReason convertIfValid(String transactionReason) {
        if (!protocol2TimApi.containsKey(transactionReason)) {
            return null;
        }
        return protocol2TimApi.get(transactionReason);
    }

    private static final Map<com.velneria.timapi.constants.TransactionReason, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.TransactionReason, String>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionReason.INSTALLMENT,
            "Installment");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionReason.RECURRING,
            "Recurring");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionReason.UNSCHEDULED,
            "Unscheduled");
        // Underscore-separated constant names become camel-case strings, so RECURRING_FIXED is
        // written as "RecurringFixed".
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionReason.RECURRING_FIXED,
            "RecurringFixed");
    }

    /**
     * Keep each entry here the reverse of one in timApi2Protocol so a value converted out and back
     * comes back unchanged.
     */
    private static final Map<String, com.velneria.timapi.constants.TransactionReason> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.TransactionReason>();
    static {
        protocol2TimApi.put("Installment",
            com.velneria.timapi.constants.TransactionReason.INSTALLMENT);
        protocol2TimApi.put("Recurring",
            com.velneria.timapi.constants.TransactionReason.RECURRING);
        protocol2TimApi.put("Unscheduled",
            com.velneria.timapi.constants.TransactionReason.UNSCHEDULED);
        protocol2TimApi.put("RecurringFixed",
            com.velneria.timapi.constants.TransactionReason.RECURRING_FIXED);
    }
}
