/*
 * Translates the library's TransactionStatus constants to and from the twelve SIXML status names
 * through a pair of mirrored HashMaps, one per direction, filled during class initialization and
 * read-only afterward. The convert overload is chosen by argument type. convertIfValid performs
 * the same string lookup as convert(String) but checks for the key first. Lookups are exact and
 * case-sensitive, so a string such as idle finds nothing and null is returned.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Data types for the SIXML protocol.
 */
public final class TransactionStatus {

    /**
     * Private so no instance is ever created; every member is static.
     */
    private TransactionStatus() {
    }

    /**
     * Outbound table; a constant with no entry here converts to null rather than throwing, so a
     * caller building a message receives null for it.
     */
    private static final Map<com.velneria.timapi.constants.TransactionStatus, String> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.BUSY, "Busy");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.IDLE, "Idle");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_CARD, "WaitForCard");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.READING_CARD, "ReadingCard");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.APPLICATION_SELECTION, "ApplicationSelection");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_PROCEED, "WaitForProceed");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.DCC_SELECTION, "DccSelection");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.ENTER_TIP, "EnterTip");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.PIN_ENTRY, "PinEntry");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.SIGNATURE_CAPTURE, "SignatureCapture");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.PROCESSING, "Processing");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_COMMIT, "WaitForCommit");
    }

    /**
     * Inbound table holding the exact inverse of timApi2Protocol; adding a status means adding its
     * pair to both maps, otherwise a round trip through convert would lose it.
     */
    private static final Map<String, com.velneria.timapi.constants.TransactionStatus> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put("Busy", com.velneria.timapi.constants.TransactionStatus.BUSY);
        protocol2TimApi.put("Idle", com.velneria.timapi.constants.TransactionStatus.IDLE);
        protocol2TimApi.put("WaitForCard", com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_CARD);
        protocol2TimApi.put("ReadingCard", com.velneria.timapi.constants.TransactionStatus.READING_CARD);
        protocol2TimApi.put("ApplicationSelection", com.velneria.timapi.constants.TransactionStatus.APPLICATION_SELECTION);
        protocol2TimApi.put("WaitForProceed", com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_PROCEED);
        protocol2TimApi.put("DccSelection", com.velneria.timapi.constants.TransactionStatus.DCC_SELECTION);
        protocol2TimApi.put("EnterTip", com.velneria.timapi.constants.TransactionStatus.ENTER_TIP);
        protocol2TimApi.put("PinEntry", com.velneria.timapi.constants.TransactionStatus.PIN_ENTRY);
        protocol2TimApi.put("SignatureCapture", com.velneria.timapi.constants.TransactionStatus.SIGNATURE_CAPTURE);
        protocol2TimApi.put("Processing", com.velneria.timapi.constants.TransactionStatus.PROCESSING);
        protocol2TimApi.put("WaitForCommit", com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_COMMIT);
    }

    /** Converts a TIM API TransactionStatus to a SIXML TransactionStatus. */
    public static String convert(final com.velneria.timapi.constants.TransactionStatus status) {
        return timApi2Protocol.get(status);
    }

    /** Converts a SIXML TransactionStatus to a TIM API TransactionStatus. */
    public static com.velneria.timapi.constants.TransactionStatus convert(final String status) {
        // Returns null for an unknown or null name, since HashMap.get finds no entry.
        return protocol2TimApi.get(status);
    }

    /** Converts a SIXML TransactionStatus to a TIM API TransactionStatus. Returns {@code null} on missing mapping. */
    public static com.velneria.timapi.constants.TransactionStatus convertIfValid(final String status) {
        // No map value is null, so this check gives the same result as a plain get: a null or
        // unknown name returns null either way, because neither map has a null key.
        if (!protocol2TimApi.containsKey(status)) {
            return null;
        }
        return protocol2TimApi.get(status);
    }
}
