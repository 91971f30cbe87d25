/*
 * Maps the library's PaymentProtocol constants to short protocol codes and back, through two
 * static maps filled once at class initialisation. VALUE_MASTER travels as "vm" and V3CXML as
 * "3CXml".
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class PaymentProtocol {
    private PaymentProtocol() {
    }

    public static String convert(com.velneria.timapi.constants.PaymentProtocol value) {
        return timApi2Protocol.get(value);
    }

    /**
     * Lookup is exact and case-sensitive, so "EP2" or "3cxml" find no entry and return null.
     */
    public static com.velneria.timapi.constants.PaymentProtocol convert(String value) {
        return protocol2TimApi.get(value);
    }

    public static com.velneria.timapi.constants.PaymentProtocol convertIfValid(String value) {
        return (protocol2TimApi.containsKey(value)) ? protocol2TimApi.get(value) : null;
    }

    private static final Map<com.velneria.timapi.constants.PaymentProtocol, String> timApi2Protocol;
    private static final Map<String, com.velneria.timapi.constants.PaymentProtocol> protocol2TimApi;

    static {
        // The codes do not follow the constant names, so each pair here must be mirrored by hand
        // in the reverse map below.
        timApi2Protocol = new HashMap<>();
        timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.EP2, "ep2");
        timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.EV, "ev");
        timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.VALUE_MASTER, "vm");
        timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.V3CXML, "3CXml");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("ep2", com.velneria.timapi.constants.PaymentProtocol.EP2);
        protocol2TimApi.put("ev", com.velneria.timapi.constants.PaymentProtocol.EV);
        protocol2TimApi.put("vm", com.velneria.timapi.constants.PaymentProtocol.VALUE_MASTER);
        protocol2TimApi.put("3CXml", com.velneria.timapi.constants.PaymentProtocol.V3CXML);
    }


}
