/*
 * Converts between the library's MerchantAction constants and the protocol strings "Signature" and
 * "None", via two static lookup maps built at class initialisation.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class MerchantAction {
    private MerchantAction() {
    }

    public static String convert(com.velneria.timapi.constants.MerchantAction value) {
        return timApi2Protocol.get(value);
    }

    /**
     * The string "None" is a real entry mapped to NONE, whereas an unrecognised string yields
     * null; callers must not treat the two alike.
     */
    public static com.velneria.timapi.constants.MerchantAction convert(String value) {
        return protocol2TimApi.get(value);
    }

    public static com.velneria.timapi.constants.MerchantAction convertIfValid(String value) {
        return (protocol2TimApi.containsKey(value)) ? protocol2TimApi.get(value) : null;
    }

    private static final Map<com.velneria.timapi.constants.MerchantAction, String> timApi2Protocol;
    private static final Map<String, com.velneria.timapi.constants.MerchantAction> protocol2TimApi;

    static {
        // Both maps hold the same two pairs in opposite directions.
        timApi2Protocol = new HashMap<>();
        timApi2Protocol.put(com.velneria.timapi.constants.MerchantAction.SIGNATURE, "Signature");
        timApi2Protocol.put(com.velneria.timapi.constants.MerchantAction.NONE, "None");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("Signature", com.velneria.timapi.constants.MerchantAction.SIGNATURE);
        protocol2TimApi.put("None", com.velneria.timapi.constants.MerchantAction.NONE);
    }


}
