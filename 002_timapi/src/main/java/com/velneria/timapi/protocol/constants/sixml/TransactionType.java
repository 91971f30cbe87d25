/*
 * Converts the API's transaction type enum to and from the protocol's transaction type string. Two
 * static maps filled in static initializers hold the same twenty-nine pairs, one keyed by constant
 * and one by string; convert(enum) reads the first, while convert(String) and convertIfValid read
 * the second. Every lookup is an exact HashMap match, so an unlisted or null input yields null
 * instead of an exception, and the maps are never modified after class initialization.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static lookups are offered, so the constructor is private and no instance exists.
 */
public final class TransactionType {
    private TransactionType() {
    }

    /**
     * Returns the camel-case protocol name, for example PURCHASE_WITH_CASHBACK gives
     * "PurchaseWithCashback"; a constant without an entry gives null.
     */
    public static String convert(com.velneria.timapi.constants.TransactionType transactionType) {
        return timApi2Protocol.get(transactionType);
    }

    /**
     * Matching is whole-string and case-sensitive, so "Purchase" yields PURCHASE while "purchase"
     * or "PurchaseX" yields null; no prefix matching happens between related names such as "Load"
     * and "LoadVoucher".
     */
    public static com.velneria.timapi.constants.TransactionType convert(String transactionType) {
        return protocol2TimApi.get(transactionType);
    }

    /**
     * Tests containsKey before get and returns null for absent keys; because no null value is
     * stored, it returns the same as convert(String) for every input.
     */
    public static com.velneria.timapi.constants.TransactionType convertIfValid(String transactionType) {
        if (!protocol2TimApi.containsKey(transactionType)) {
            return null;
        }
        return protocol2TimApi.get(transactionType);
    }

    /**
     * Each of the twenty-nine entries maps an underscore constant to its camel-case string; a
     * constant has to be listed here for convert to produce anything but null for it.
     */
    private static final Map<com.velneria.timapi.constants.TransactionType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.TransactionType, String>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE,
            "Purchase");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.CREDIT,
            "Credit");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.REVERSAL,
            "Reversal");
        // PRE_AUTHORIZATION becomes "PreAuthorization", with the underscore dropped and each word
        // capitalized.
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PRE_AUTHORIZATION,
            "PreAuthorization");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.FINALIZE_PURCHASE,
            "FinalizePurchase");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.DEBT_RECOVERY,
            "DebtRecovery");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.CASH_ADVANCE,
            "CashAdvance");
        // Purchase variants each get their own full string, so PURCHASE_FORCED_ACCEPTANCE and
        // PURCHASE are distinct keys with no shared prefix handling.
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_FORCED_ACCEPTANCE,
            "PurchaseForcedAcceptance");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_WITH_CASHBACK,
            "PurchaseWithCashback");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_AUTHORIZED,
            "PurchasePhoneAuthorized");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_ORDERED,
            "PurchasePhoneOrdered");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_MAIL_ORDERED,
            "PurchaseMailOrdered");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.ACCOUNT_VERIFICATION,
            "AccountVerification");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.GIRO,
            "Giro");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.COMBINED,
            "Combined");
        // AUTHORIZE_CREDIT and AUTHORIZE_DEPOSIT are separate from CREDIT; a value for one never
        // resolves to the others.
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.AUTHORIZE_CREDIT,
            "AuthorizeCredit");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.AUTHORIZE_DEPOSIT,
            "AuthorizeDeposit");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.RESERVATION,
            "Reservation");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.ADJUST_RESERVATION,
            "AdjustReservation");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.CANCEL_RESERVATION,
            "CancelReservation");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION,
            "PurchaseReservation");
        // This combined name is its own entry and is not derived from PURCHASE_RESERVATION and
        // PURCHASE_PHONE_AUTHORIZED.
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED,
            "PurchaseReservationPhoneAuthorized");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.LOAD_VOUCHER,
            "LoadVoucher");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.COLLECT_POINTS,
            "CollectPoints");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.FUNDING,
            "Funding");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.REFUNDING,
            "Refunding");
        // LOAD and UNLOAD are listed beside LOAD_VOUCHER as unrelated keys; "Load" maps only to
        // LOAD.
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.LOAD,
            "Load");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.UNLOAD,
            "Unload");
        timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.ACTIVATE_CARD,
            "ActivateCard");
    }

    /**
     * Inverse of timApi2Protocol with the same twenty-nine pairs; a type added to one map but not
     * the other makes a value converted out fail to come back, returning null.
     */
    private static final Map<String, com.velneria.timapi.constants.TransactionType> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.TransactionType>();
    static {
        // Keys are the exact protocol strings, so lookups are case-sensitive and a null key simply
        // finds no entry.
        protocol2TimApi.put("Purchase",
            com.velneria.timapi.constants.TransactionType.PURCHASE);
        protocol2TimApi.put("Credit",
            com.velneria.timapi.constants.TransactionType.CREDIT);
        protocol2TimApi.put("Reversal",
            com.velneria.timapi.constants.TransactionType.REVERSAL);
        protocol2TimApi.put("PreAuthorization",
            com.velneria.timapi.constants.TransactionType.PRE_AUTHORIZATION);
        protocol2TimApi.put("FinalizePurchase",
            com.velneria.timapi.constants.TransactionType.FINALIZE_PURCHASE);
        protocol2TimApi.put("DebtRecovery",
            com.velneria.timapi.constants.TransactionType.DEBT_RECOVERY);
        protocol2TimApi.put("CashAdvance",
            com.velneria.timapi.constants.TransactionType.CASH_ADVANCE);
        protocol2TimApi.put("PurchaseForcedAcceptance",
            com.velneria.timapi.constants.TransactionType.PURCHASE_FORCED_ACCEPTANCE);
        protocol2TimApi.put("PurchaseWithCashback",
            com.velneria.timapi.constants.TransactionType.PURCHASE_WITH_CASHBACK);
        protocol2TimApi.put("PurchasePhoneAuthorized",
            com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_AUTHORIZED);
        protocol2TimApi.put("PurchasePhoneOrdered",
            com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_ORDERED);
        protocol2TimApi.put("PurchaseMailOrdered",
            com.velneria.timapi.constants.TransactionType.PURCHASE_MAIL_ORDERED);
        protocol2TimApi.put("AccountVerification",
            com.velneria.timapi.constants.TransactionType.ACCOUNT_VERIFICATION);
        // GIRO becomes "Giro", following the same capitalization rule as the longer names.
        protocol2TimApi.put("Giro",
            com.velneria.timapi.constants.TransactionType.GIRO);
        protocol2TimApi.put("Combined",
            com.velneria.timapi.constants.TransactionType.COMBINED);
        protocol2TimApi.put("AuthorizeCredit",
            com.velneria.timapi.constants.TransactionType.AUTHORIZE_CREDIT);
        protocol2TimApi.put("AuthorizeDeposit",
            com.velneria.timapi.constants.TransactionType.AUTHORIZE_DEPOSIT);
        protocol2TimApi.put("Reservation",
            com.velneria.timapi.constants.TransactionType.RESERVATION);
        protocol2TimApi.put("AdjustReservation",
            com.velneria.timapi.constants.TransactionType.ADJUST_RESERVATION);
        protocol2TimApi.put("CancelReservation",
            com.velneria.timapi.constants.TransactionType.CANCEL_RESERVATION);
        protocol2TimApi.put("PurchaseReservation",
            com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION);
        protocol2TimApi.put("PurchaseReservationPhoneAuthorized",
            com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED);
        protocol2TimApi.put("LoadVoucher",
            com.velneria.timapi.constants.TransactionType.LOAD_VOUCHER);
        protocol2TimApi.put("CollectPoints",
            com.velneria.timapi.constants.TransactionType.COLLECT_POINTS);
        protocol2TimApi.put("Funding",
            com.velneria.timapi.constants.TransactionType.FUNDING);
        protocol2TimApi.put("Refunding",
            com.velneria.timapi.constants.TransactionType.REFUNDING);
        protocol2TimApi.put("Load",
            com.velneria.timapi.constants.TransactionType.LOAD);
        protocol2TimApi.put("Unload",
            com.velneria.timapi.constants.TransactionType.UNLOAD);
        // Both maps must contain this pair for ActivateCard to survive a round trip in either
        // direction.
        protocol2TimApi.put("ActivateCard",
            com.velneria.timapi.constants.TransactionType.ACTIVATE_CARD);
    }
}
