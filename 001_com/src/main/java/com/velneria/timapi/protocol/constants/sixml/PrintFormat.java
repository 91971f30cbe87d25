package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts tim api constants to protocol constants and vice versa
 */
public final class PrintFormat
{
    private PrintFormat()
    {
        // do not instantiate
    }

    /**
     * Converts tim api constants to protocol constants
     */
    public static String convert(final com.velneria.timapi.constants.PrintFormat timApiConstant)
    {
        // Returns null for a null argument or a constant without an entry.
        return timApi2Protocol.get(timApiConstant);
    }

    /**
     * Converts protocol constants to tim api constants
     */
    public static com.velneria.timapi.constants.PrintFormat convert(final String protocolValue)
    {
        // Lookup is by exact string, so case matters: "noprint" yields null, as does null.
        return protocol2TimApi.get(protocolValue);
    }

    /**
     * Converts protocol constants to tim api constants
     * <p/>
     * returns null if the protocol constant value is not known.
     */
    public static com.velneria.timapi.constants.PrintFormat convertIfValid(final String protocolValue)
    {
        // Same result as convert(String): an unknown or null value gives null, never an exception.
        if (!protocol2TimApi.containsKey(protocolValue)) {
            return null;
        } else {
            return protocol2TimApi.get(protocolValue);
        }
    }

    /**
     * Both maps have to stay mirrors of each other. Each declaration must stay above its static
     * block, since static initialization runs in textual order.
     */
    private static final Map<com.velneria.timapi.constants.PrintFormat, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.PrintFormat, String>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.NO_PRINT, "NoPrint");
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.NORMAL, "Normal");
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.ON_DEVICE, "OnDevice");
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.FIELDS_ONLY, "FieldsOnly");
    }

    private static final Map<String, com.velneria.timapi.constants.PrintFormat> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.PrintFormat>();

    static {
        protocol2TimApi.put("NoPrint", com.velneria.timapi.constants.PrintFormat.NO_PRINT);
        protocol2TimApi.put("Normal", com.velneria.timapi.constants.PrintFormat.NORMAL);
        protocol2TimApi.put("OnDevice", com.velneria.timapi.constants.PrintFormat.ON_DEVICE);
        protocol2TimApi.put("FieldsOnly", com.velneria.timapi.constants.PrintFormat.FIELDS_ONLY);
    }
}
