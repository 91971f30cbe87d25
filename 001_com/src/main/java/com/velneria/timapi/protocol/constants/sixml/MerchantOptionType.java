/*
 * Translates the library's MerchantOptionType constants to the option type names used in the
 * protocol and back. It does this through two static maps filled once at class initialisation.
 * Every conversion is a single map read.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class MerchantOptionType {
    private MerchantOptionType() {
    }

    /**
     * For example MERCHANT_TID gives "MerchantTid"; a constant missing from the map, or null,
     * gives null.
     */
    public static String convert(com.velneria.timapi.constants.MerchantOptionType value) {
        return timApi2Protocol.get(value);
    }

    public static com.velneria.timapi.constants.MerchantOptionType convert(String value) {
        return protocol2TimApi.get(value);
    }

    /**
     * Unknown names, case variants such as "merchanttid", and null all return null.
     */
    public static com.velneria.timapi.constants.MerchantOptionType convertIfValid(String value) {
        return (protocol2TimApi.containsKey(value)) ? protocol2TimApi.get(value) : null;
    }

    private static final Map<com.velneria.timapi.constants.MerchantOptionType, String> timApi2Protocol;
    private static final Map<String, com.velneria.timapi.constants.MerchantOptionType> protocol2TimApi;

    static {
        // The four pairs here are mirrored exactly in the reverse map; a new option type must be
        // added to both, or one direction returns null for it.
        timApi2Protocol = new HashMap<>();
        timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.ADDITIONAL_MERCHANT_DATA, "AdditionalMerchantData");
        timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.MULTI_ACCOUNT_INDEX, "MultiAccountIndex");
        timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.MULTI_CONTRACT_INDEX, "MultiContractIndex");
        timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.MERCHANT_TID, "MerchantTid");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("AdditionalMerchantData", com.velneria.timapi.constants.MerchantOptionType.ADDITIONAL_MERCHANT_DATA);
        protocol2TimApi.put("MultiAccountIndex", com.velneria.timapi.constants.MerchantOptionType.MULTI_ACCOUNT_INDEX);
        protocol2TimApi.put("MultiContractIndex", com.velneria.timapi.constants.MerchantOptionType.MULTI_CONTRACT_INDEX);
        protocol2TimApi.put("MerchantTid", com.velneria.timapi.constants.MerchantOptionType.MERCHANT_TID);
    }
}
