package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts tim api constants to protocol constants and vice versa
 */
public final class ReceiptType
{
    private ReceiptType()
    {
        // do not instantiate
    }

    /**
     * Converts tim api constants to protocol constants
     */
    public static String convert(final com.velneria.timapi.constants.ReceiptType timApiConstant)
    {
        // Returns null for a null argument or an unlisted ReceiptType.
        return timApi2Protocol.get(timApiConstant);
    }

    /**
     * Converts protocol constants to tim api constants
     */
    public static com.velneria.timapi.constants.ReceiptType convert(final String protocolValue)
    {
        // Exact, case-sensitive match, so "purchase" yields null.
        return protocol2TimApi.get(protocolValue);
    }

    /**
     * Converts protocol constants to tim api constants
     * <p/>
     * returns null if the protocol constant value is not known.
     */
    public static com.velneria.timapi.constants.ReceiptType convertIfValid(final String protocolValue)
    {
        // Same result as convert(String): null for unknown or null input.
        if (!protocol2TimApi.containsKey(protocolValue)) {
            return null;
        } else {
            return protocol2TimApi.get(protocolValue);
        }
    }

    /**
     * Keep both maps mirrored, three entries each with the same strings on both sides.
     */
    private static final Map<com.velneria.timapi.constants.ReceiptType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ReceiptType, String>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.PURCHASE, "Purchase");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.CREDIT, "Credit");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.REVERSAL, "Reversal");
    }

    private static final Map<String, com.velneria.timapi.constants.ReceiptType> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.ReceiptType>();

    static {
        protocol2TimApi.put("Purchase", com.velneria.timapi.constants.ReceiptType.PURCHASE);
        protocol2TimApi.put("Credit", com.velneria.timapi.constants.ReceiptType.CREDIT);
        protocol2TimApi.put("Reversal", com.velneria.timapi.constants.ReceiptType.REVERSAL);
    }
}
