/*
 * Translates reason enum constants to and from their protocol strings through two static HashMaps,
 * one per direction, filled in static blocks at class load. Lookups are exact and case-sensitive,
 * so "ok" or "OK" does not match "Ok". Both tables list the same ten pairs and must stay inverses
 * of each other.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts tim api constants to protocol constants and vice versa
 */
public final class Reason
{
    private Reason()
    {
        // do not instantiate
    }

    /**
     * Converts tim api constants to protocol constants
     */
    public static String convert(final com.velneria.timapi.constants.Reason timApiConstant)
    {
        // The map holds String values, so nothing is unboxed: an unmapped constant or a null
        // argument returns null rather than throwing.
        return timApi2Protocol.get(timApiConstant);
    }

    /**
     * Converts protocol constants to tim api constants
     */
    public static com.velneria.timapi.constants.Reason convert(final String protocolValue)
    {
        // An unknown or differently cased string, such as "Cancel" or "pinok", returns null.
        return protocol2TimApi.get(protocolValue);
    }

    /**
     * Converts protocol constants to tim api constants
     * <p/>
     * returns null if the protocol constant value is not known.
     */
    public static com.velneria.timapi.constants.Reason convertIfValid(final String protocolValue)
    {
        // No null key is stored, so a null argument fails containsKey and returns null. "PinOk"
        // passes the check and returns PIN_OK.
        if (!protocol2TimApi.containsKey(protocolValue)) {
            return null;
        } else {
            return protocol2TimApi.get(protocolValue);
        }
    }

    /**
     * Values must be distinct strings, since protocol2TimApi keys on them and two constants
     * sharing a string could only map back to one of them.
     */
    private static final Map<com.velneria.timapi.constants.Reason, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.Reason, String>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.OK, "Ok");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CORR, "Corr");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.STOP, "Stop");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CARD_READER, "CardReader");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.AUTO_CONFIRM, "AutoConfirm");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.TIMEOUT, "Timeout");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CODE_OK, "CodeOk");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CODE_NOK, "CodeNok");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.PIN_OK, "PinOk");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.PIN_NOK, "PinNok");
    }

    /**
     * Every key here must equal the value put for the same constant in timApi2Protocol above. A
     * mismatch would break round trips: convert(convert(TIMEOUT)) must give back TIMEOUT.
     */
    private static final Map<String, com.velneria.timapi.constants.Reason> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.Reason>();

    static {
        protocol2TimApi.put("Ok", com.velneria.timapi.constants.Reason.OK);
        protocol2TimApi.put("Corr", com.velneria.timapi.constants.Reason.CORR);
        protocol2TimApi.put("Stop", com.velneria.timapi.constants.Reason.STOP);
        protocol2TimApi.put("CardReader", com.velneria.timapi.constants.Reason.CARD_READER);
        protocol2TimApi.put("AutoConfirm", com.velneria.timapi.constants.Reason.AUTO_CONFIRM);
        protocol2TimApi.put("Timeout", com.velneria.timapi.constants.Reason.TIMEOUT);
        protocol2TimApi.put("CodeOk", com.velneria.timapi.constants.Reason.CODE_OK);
        protocol2TimApi.put("CodeNok", com.velneria.timapi.constants.Reason.CODE_NOK);
        protocol2TimApi.put("PinOk", com.velneria.timapi.constants.Reason.PIN_OK);
        protocol2TimApi.put("PinNok", com.velneria.timapi.constants.Reason.PIN_NOK);
    }
}
