/*
 * Converts the library's KernelType constants to the integer kernel identifiers used by the
 * protocol and back, with two static maps filled once at class initialisation. EMV_CONTACT takes
 * -1 and ENTRY_POINT takes 0. KERNEL1 to KERNEL7 take the numbers 1 to 7.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class KernelType {
    private KernelType() {
    }

    /**
     * The map stores boxed Integers that are unboxed to the int return type, so a constant with no
     * entry, or null, throws NullPointerException instead of returning a value.
     */
    public static int convert(com.velneria.timapi.constants.KernelType value) {
        return timApi2Protocol.get(value);
    }

    /**
     * The int is boxed for the lookup, so values such as 8 or -2 find no entry and return null.
     */
    public static com.velneria.timapi.constants.KernelType convert(int value) {
        return protocol2TimApi.get(value);
    }

    /**
     * Takes a boxed Integer, so a null argument is accepted and, having no entry, returns null.
     */
    public static com.velneria.timapi.constants.KernelType convertIfValid(Integer value) {
        return (protocol2TimApi.containsKey(value)) ? protocol2TimApi.get(value) : null;
    }

    private static final Map<com.velneria.timapi.constants.KernelType, Integer> timApi2Protocol;
    private static final Map<Integer, com.velneria.timapi.constants.KernelType> protocol2TimApi;

    static {
        // Each pair here appears reversed in the map below, and both must change together.
        timApi2Protocol = new HashMap<>();
        timApi2Protocol.put(com.velneria.timapi.constants.KernelType.EMV_CONTACT, -1);
        timApi2Protocol.put(com.velneria.timapi.constants.KernelType.ENTRY_POINT, 0);
        timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL1, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL2, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL3, 3);
        timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL4, 4);
        timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL5, 5);
        timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL6, 6);
        timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL7, 7);

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put(-1, com.velneria.timapi.constants.KernelType.EMV_CONTACT);
        protocol2TimApi.put(0, com.velneria.timapi.constants.KernelType.ENTRY_POINT);
        protocol2TimApi.put(1, com.velneria.timapi.constants.KernelType.KERNEL1);
        protocol2TimApi.put(2, com.velneria.timapi.constants.KernelType.KERNEL2);
        protocol2TimApi.put(3, com.velneria.timapi.constants.KernelType.KERNEL3);
        protocol2TimApi.put(4, com.velneria.timapi.constants.KernelType.KERNEL4);
        protocol2TimApi.put(5, com.velneria.timapi.constants.KernelType.KERNEL5);
        protocol2TimApi.put(6, com.velneria.timapi.constants.KernelType.KERNEL6);
        protocol2TimApi.put(7, com.velneria.timapi.constants.KernelType.KERNEL7);
    }
}
