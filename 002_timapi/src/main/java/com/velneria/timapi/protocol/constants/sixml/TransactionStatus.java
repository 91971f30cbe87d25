/*
 * Translates the API's transaction status enum into the protocol's status string and back, using
 * two static maps built in static initializers when the class is first used. convert(String) and
 * convertIfValid both look a received string up in protocol2TimApi and yield null for anything not
 * listed. Both maps hold the same thirteen pairs in reverse.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class TransactionStatus {
    private TransactionStatus() {
    }

    /**
     * Looks the constant up in timApi2Protocol; a null argument or a constant without an entry
     * yields null rather than an exception.
     */
    public static String convert(com.velneria.timapi.constants.TransactionStatus transactionStatus) {
        return timApi2Protocol.get(transactionStatus);
    }

    /**
     * Lookup is case-sensitive and exact, so "waitforcard" or "Wait For Card" both give null while
     * "WaitForCard" yields WAIT_FOR_CARD.
     */
    public static com.velneria.timapi.constants.TransactionStatus convert(String transactionStatus) {
        return protocol2TimApi.get(transactionStatus);
    }

    /**
     * Checks the key first and returns null when it is absent; since no null values are stored,
     * the outcome matches convert(String).
     */
    public static com.velneria.timapi.constants.TransactionStatus convertIfValid(String transactionStatus) {
        if (!protocol2TimApi.containsKey(transactionStatus)) {
            return null;
        }
        return protocol2TimApi.get(transactionStatus);
    }

    /**
     * Each constant maps to its name in camel case without underscores, for example
     * APPLICATION_SELECTION to "ApplicationSelection" and DCC_SELECTION to "DccSelection".
     */
    private static final Map<com.velneria.timapi.constants.TransactionStatus, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.TransactionStatus, String>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.BUSY,
            "Busy");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.IDLE,
            "Idle");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_CARD,
            "WaitForCard");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.READING_CARD,
            "ReadingCard");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.APPLICATION_SELECTION,
            "ApplicationSelection");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_PROCEED,
            "WaitForProceed");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.DCC_SELECTION,
            "DccSelection");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.ENTER_TIP,
            "EnterTip");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.PIN_ENTRY,
            "PinEntry");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.SIGNATURE_CAPTURE,
            "SignatureCapture");
        // Entries are independent, so their order here has no effect on lookups.
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.PROCESSING,
            "Processing");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_COMMIT,
            "WaitForCommit");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.ACCOUNT_SELECTION,
            "AccountSelection");
    }

    /**
     * Reverse of timApi2Protocol, entry for entry; a status added to only one map converts in one
     * direction and comes back as null in the other.
     */
    private static final Map<String, com.velneria.timapi.constants.TransactionStatus> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.TransactionStatus>();
    static {
        protocol2TimApi.put("Busy",
            com.velneria.timapi.constants.TransactionStatus.BUSY);
        protocol2TimApi.put("Idle",
            com.velneria.timapi.constants.TransactionStatus.IDLE);
        protocol2TimApi.put("WaitForCard",
            com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_CARD);
        protocol2TimApi.put("ReadingCard",
            com.velneria.timapi.constants.TransactionStatus.READING_CARD);
        protocol2TimApi.put("ApplicationSelection",
            com.velneria.timapi.constants.TransactionStatus.APPLICATION_SELECTION);
        protocol2TimApi.put("WaitForProceed",
            com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_PROCEED);
        protocol2TimApi.put("DccSelection",
            com.velneria.timapi.constants.TransactionStatus.DCC_SELECTION);
        protocol2TimApi.put("EnterTip",
            com.velneria.timapi.constants.TransactionStatus.ENTER_TIP);
        protocol2TimApi.put("PinEntry",
            com.velneria.timapi.constants.TransactionStatus.PIN_ENTRY);
        protocol2TimApi.put("SignatureCapture",
            com.velneria.timapi.constants.TransactionStatus.SIGNATURE_CAPTURE);
        protocol2TimApi.put("Processing",
            com.velneria.timapi.constants.TransactionStatus.PROCESSING);
        protocol2TimApi.put("WaitForCommit",
            com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_COMMIT);
        protocol2TimApi.put("AccountSelection",
            com.velneria.timapi.constants.TransactionStatus.ACCOUNT_SELECTION);
    }
}
