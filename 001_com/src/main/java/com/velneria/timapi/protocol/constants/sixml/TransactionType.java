/*
 * Converts TransactionType constants into their SIXML transaction type names and back, using two
 * mirrored HashMaps of eighteen pairs, one map per direction. Both maps are filled in static
 * initializers when the class is first initialized and are only read afterward. The convert
 * overloads differ by argument type and direction. convertIfValid repeats the string lookup behind
 * an explicit containsKey check. Names are compared exactly and case-sensitively, so purchase, or
 * Purchase with a trailing space, finds no constant and yields null.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Data types for the SIXML protocol.
 */
public final class TransactionType {

    /**
     * Private so the class cannot be instantiated; only its static members are used.
     */
    private TransactionType() {
    }

    /**
     * Outbound table from library constant to SIXML name; each constant appears once and each name
     * is distinct, so the mapping can be inverted without ambiguity.
     */
    private static final Map<com.velneria.timapi.constants.TransactionType, String> timApi2Protocol = new HashMap<>();

    static {
        // Each name is the constant's words in UpperCamelCase, e.g. PRE_AUTHORIZATION becomes
        // PreAuthorization; following this pattern keeps new entries consistent with the inbound
        // map.
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE, "Purchase");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.CREDIT, "Credit");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.REVERSAL, "Reversal");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PRE_AUTHORIZATION, "PreAuthorization");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.FINALIZE_PURCHASE, "FinalizePurchase");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.CASH_ADVANCE, "CashAdvance");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_FORCED_ACCEPTANCE, "PurchaseForcedAcceptance");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_WITH_CASHBACK, "PurchaseWithCashback");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_AUTHORIZED, "PurchasePhoneAuthorized");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.GIRO, "Giro");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.COMBINED, "Combined");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.AUTHORIZE_CREDIT, "AuthorizeCredit");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.AUTHORIZE_DEPOSIT, "AuthorizeDeposit");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.RESERVATION, "Reservation");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.ADJUST_RESERVATION, "AdjustReservation");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.CANCEL_RESERVATION, "CancelReservation");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION, "PurchaseReservation");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED, "PurchaseReservationPhoneAuthorized");
    }

    /**
     * Inverse of timApi2Protocol, key for value; any type added to one map needs the matching pair
     * in the other, or convert(String) would not return the constant that convert produced the
     * name from.
     */
    private static final Map<String, com.velneria.timapi.constants.TransactionType> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put("Purchase", com.velneria.timapi.constants.TransactionType.PURCHASE);
        protocol2TimApi.put("Credit", com.velneria.timapi.constants.TransactionType.CREDIT);
        protocol2TimApi.put("Reversal", com.velneria.timapi.constants.TransactionType.REVERSAL);
        protocol2TimApi.put("PreAuthorization", com.velneria.timapi.constants.TransactionType.PRE_AUTHORIZATION);
        protocol2TimApi.put("FinalizePurchase", com.velneria.timapi.constants.TransactionType.FINALIZE_PURCHASE);
        protocol2TimApi.put("CashAdvance", com.velneria.timapi.constants.TransactionType.CASH_ADVANCE);
        protocol2TimApi.put("PurchaseForcedAcceptance", com.velneria.timapi.constants.TransactionType.PURCHASE_FORCED_ACCEPTANCE);
        protocol2TimApi.put("PurchaseWithCashback", com.velneria.timapi.constants.TransactionType.PURCHASE_WITH_CASHBACK);
        protocol2TimApi.put("PurchasePhoneAuthorized", com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_AUTHORIZED);
        protocol2TimApi.put("Giro", com.velneria.timapi.constants.TransactionType.GIRO);
        protocol2TimApi.put("Combined", com.velneria.timapi.constants.TransactionType.COMBINED);
        protocol2TimApi.put("AuthorizeCredit", com.velneria.timapi.constants.TransactionType.AUTHORIZE_CREDIT);
        protocol2TimApi.put("AuthorizeDeposit", com.velneria.timapi.constants.TransactionType.AUTHORIZE_DEPOSIT);
        protocol2TimApi.put("Reservation", com.velneria.timapi.constants.TransactionType.RESERVATION);
        protocol2TimApi.put("AdjustReservation", com.velneria.timapi.constants.TransactionType.ADJUST_RESERVATION);
        protocol2TimApi.put("CancelReservation", com.velneria.timapi.constants.TransactionType.CANCEL_RESERVATION);
        protocol2TimApi.put("PurchaseReservation", com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION);
        protocol2TimApi.put("PurchaseReservationPhoneAuthorized", com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED);
    }

    /** Converts a TIM API TransactionType to a SIXML TransactionType. */
    public static String convert(final com.velneria.timapi.constants.TransactionType status) {
        // A constant with no entry, or a null argument, yields null because the map holds no null
        // key.
        return timApi2Protocol.get(status);
    }

    /** Converts a SIXML TransactionType to a TIM API TransactionType. */
    public static com.velneria.timapi.constants.TransactionType convert(final String status) {
        // For example the name PurchaseWithCashback returns PURCHASE_WITH_CASHBACK, while an
        // unknown name returns null.
        return protocol2TimApi.get(status);
    }

    /** Converts a SIXML TransactionType to a TIM API TransactionType. Returns {@code null} on missing mapping. */
    public static com.velneria.timapi.constants.TransactionType convertIfValid(final String status) {
        // Because no stored value is null, this key check returns the same result as the plain get
        // in convert(String); both give null for null or unmapped names.
        if (!protocol2TimApi.containsKey(status)) {
            return null;
        }
        return protocol2TimApi.get(status);
    }

}
