/*
 * Translates the receipt item type enum to and from protocol strings with two static HashMaps
 * filled at class load, one per direction. Each of the 36 constants has one entry in each table,
 * and each string is the constant name rewritten in camel case, for example ACT_ID becomes "ActId"
 * and AUTH_RESLT becomes "AuthReslt". convert(enum) reads timApi2Protocol, while convert(String)
 * and convertIfValid read protocol2TimApi. Adding a constant means adding a put with the same
 * string to both static blocks, or one direction will return null for it.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts tim api constants to protocol constants and vice versa
 */
public final class ReceiptItemType
{
    private ReceiptItemType()
    {
        // do not instantiate
    }

    /**
     * Converts tim api constants to protocol constants
     */
    public static String convert(final com.velneria.timapi.constants.ReceiptItemType timApiConstant)
    {
        // The map holds String values, so nothing is unboxed: an unmapped constant or a null
        // argument yields null rather than an exception.
        return timApi2Protocol.get(timApiConstant);
    }

    /**
     * Converts protocol constants to tim api constants
     */
    public static com.velneria.timapi.constants.ReceiptItemType convert(final String protocolValue)
    {
        // Matching is exact and case-sensitive on the whole string. "ActId" gives ACT_ID, but
        // "actid", "ACT_ID" or "ActId " with a trailing space all give null.
        return protocol2TimApi.get(protocolValue);
    }

    /**
     * Converts protocol constants to tim api constants
     * <p/>
     * returns null if the protocol constant value is not known.
     */
    public static com.velneria.timapi.constants.ReceiptItemType convertIfValid(final String protocolValue)
    {
        // Checks membership first and then repeats the lookup. No null key is stored, so a null
        // argument fails containsKey and returns null, and "TrmId" passes and returns TRM_ID.
        if (!protocol2TimApi.containsKey(protocolValue)) {
            return null;
        } else {
            return protocol2TimApi.get(protocolValue);
        }
    }

    /**
     * Forward table keyed by enum constant. Its values must be distinct, because protocol2TimApi
     * keys on them and two constants sharing a string could only map back to one of them.
     */
    private static final Map<com.velneria.timapi.constants.ReceiptItemType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ReceiptItemType, String>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ACT_ID, "ActId");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ACC_PER, "AccPer");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ACQ_ID, "AcqId");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AID, "Aid");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT, "Amount");
        // Each Dcc-suffixed string is its own key beside its plain counterpart: AMOUNT maps to
        // "Amount" and AMOUNT_DCC to "AmountDcc". Renaming one leaves the other's lookup
        // unaffected.
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_DCC, "AmountDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_OTHER, "AmountOther");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AUTH_CODE, "AuthCode");
        // Shortened spellings such as "AuthReslt" and "AuthRespC" are the exact strings that
        // convert(String) accepts. Changing one in a single table breaks the round trip for that
        // constant, and changing it in both changes which protocol string is recognised.
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AUTH_RESLT, "AuthReslt");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AUTH_RESP_C, "AuthRespC");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AUTH_RESP_TEXT_C, "AuthRespTextC");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.BRAND_NAME, "BrandName");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CURRENCY, "Currency");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CURRENCY_DCC, "CurrencyDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.DCC_DISCLAIMER, "DccDisclaimer");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.DISCLAIMER, "Disclaimer");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.EXPONENT, "Exponent");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.EXPONENT_DCC, "ExponentDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.MARKUP_DCC, "MarkupDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.MARKUP_EXPONENT_DCC, "MarkupExponentDcc");
        // The two card-number items share the prefix "CardNumberPrintable" but are distinct
        // strings. A lookup compares whole strings, so each resolves to exactly one constant and a
        // prefix alone matches nothing.
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT, "CardNumberPrintableMerchant");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER, "CardNumberPrintableCardholder");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.RATE_DCC, "RateDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.RATE_EXPONENT_DCC, "RateExponentDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TIME_STAMP_DATE, "TimeStampDate");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TIME_STAMP_TIME, "TimeStampTime");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TRM_ID, "TrmId");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TRX_REF_NUM, "TrxRefNum");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TRX_SEQ_CNT, "TrxSeqCnt");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.POS_ENTRY_MODE, "PosEntryMode");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CARD_EXPIRY_DATE, "CardExpiryDate");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_ENC, "CardNumberEnc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_SALDO, "AmountSaldo");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ECR_SEQ_COUNTER, "EcrSeqCounter");
        // "PanReceiptDol" is a prefix of "PanReceiptDolIndex" on the next line. HashMap compares
        // complete strings, so the two keys never collide.
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.PAN_RECEIPT_DOL, "PanReceiptDol");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.PAN_RECEIPT_DOL_INDEX, "PanReceiptDolIndex");

    }

    /**
     * Reverse table. Each put below must pair the same string and constant as its counterpart
     * above, so that convert(convert(x)) returns x for every constant x. For example,
     * convert(TRX_SEQ_CNT) yields "TrxSeqCnt", which must lead back to TRX_SEQ_CNT here.
     */
    private static final Map<String, com.velneria.timapi.constants.ReceiptItemType> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.ReceiptItemType>();

    static {
        // The puts follow the forward block entry for entry, so the two blocks can be compared
        // line by line when a constant is added or renamed. Insertion order itself has no effect
        // on HashMap lookups.
        protocol2TimApi.put("ActId", com.velneria.timapi.constants.ReceiptItemType.ACT_ID);
        protocol2TimApi.put("AccPer", com.velneria.timapi.constants.ReceiptItemType.ACC_PER);
        protocol2TimApi.put("AcqId", com.velneria.timapi.constants.ReceiptItemType.ACQ_ID);
        protocol2TimApi.put("Aid", com.velneria.timapi.constants.ReceiptItemType.AID);
        protocol2TimApi.put("Amount", com.velneria.timapi.constants.ReceiptItemType.AMOUNT);
        protocol2TimApi.put("AmountDcc", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_DCC);
        protocol2TimApi.put("AmountOther", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_OTHER);
        protocol2TimApi.put("AuthCode", com.velneria.timapi.constants.ReceiptItemType.AUTH_CODE);
        protocol2TimApi.put("AuthReslt", com.velneria.timapi.constants.ReceiptItemType.AUTH_RESLT);
        protocol2TimApi.put("AuthRespC", com.velneria.timapi.constants.ReceiptItemType.AUTH_RESP_C);
        protocol2TimApi.put("AuthRespTextC", com.velneria.timapi.constants.ReceiptItemType.AUTH_RESP_TEXT_C);
        protocol2TimApi.put("BrandName", com.velneria.timapi.constants.ReceiptItemType.BRAND_NAME);
        protocol2TimApi.put("Currency", com.velneria.timapi.constants.ReceiptItemType.CURRENCY);
        protocol2TimApi.put("CurrencyDcc", com.velneria.timapi.constants.ReceiptItemType.CURRENCY_DCC);
        protocol2TimApi.put("DccDisclaimer", com.velneria.timapi.constants.ReceiptItemType.DCC_DISCLAIMER);
        protocol2TimApi.put("Disclaimer", com.velneria.timapi.constants.ReceiptItemType.DISCLAIMER);
        protocol2TimApi.put("Exponent", com.velneria.timapi.constants.ReceiptItemType.EXPONENT);
        protocol2TimApi.put("ExponentDcc", com.velneria.timapi.constants.ReceiptItemType.EXPONENT_DCC);
        protocol2TimApi.put("MarkupDcc", com.velneria.timapi.constants.ReceiptItemType.MARKUP_DCC);
        protocol2TimApi.put("MarkupExponentDcc", com.velneria.timapi.constants.ReceiptItemType.MARKUP_EXPONENT_DCC);
        protocol2TimApi.put("CardNumberPrintableMerchant", com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT);
        protocol2TimApi.put("CardNumberPrintableCardholder", com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER);
        protocol2TimApi.put("RateDcc", com.velneria.timapi.constants.ReceiptItemType.RATE_DCC);
        protocol2TimApi.put("RateExponentDcc", com.velneria.timapi.constants.ReceiptItemType.RATE_EXPONENT_DCC);
        protocol2TimApi.put("TimeStampDate", com.velneria.timapi.constants.ReceiptItemType.TIME_STAMP_DATE);
        protocol2TimApi.put("TimeStampTime", com.velneria.timapi.constants.ReceiptItemType.TIME_STAMP_TIME);
        protocol2TimApi.put("TrmId", com.velneria.timapi.constants.ReceiptItemType.TRM_ID);
        protocol2TimApi.put("TrxRefNum", com.velneria.timapi.constants.ReceiptItemType.TRX_REF_NUM);
        protocol2TimApi.put("TrxSeqCnt", com.velneria.timapi.constants.ReceiptItemType.TRX_SEQ_CNT);
        // This string maps to ReceiptItemType.POS_ENTRY_MODE only. It does not pass through the
        // PosEntryMode converter, which works on integer codes of a different enum.
        protocol2TimApi.put("PosEntryMode", com.velneria.timapi.constants.ReceiptItemType.POS_ENTRY_MODE);
        protocol2TimApi.put("CardExpiryDate", com.velneria.timapi.constants.ReceiptItemType.CARD_EXPIRY_DATE);
        protocol2TimApi.put("CardNumberEnc", com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_ENC);
        protocol2TimApi.put("AmountSaldo", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_SALDO);
        protocol2TimApi.put("EcrSeqCounter", com.velneria.timapi.constants.ReceiptItemType.ECR_SEQ_COUNTER);
        protocol2TimApi.put("PanReceiptDol", com.velneria.timapi.constants.ReceiptItemType.PAN_RECEIPT_DOL);
        // A string added to only one of the two blocks would leave convert(String) or
        // convert(enum) returning null for it.
        protocol2TimApi.put("PanReceiptDolIndex", com.velneria.timapi.constants.ReceiptItemType.PAN_RECEIPT_DOL_INDEX);
    }

}
