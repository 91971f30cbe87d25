/*
 * Converts between a set of print-flag enum constants and the integer bitmask used by the
 * protocol, where each flag owns one bit (1, 2, 4 or 8). Encoding ORs together the bits of the
 * set's members via timApi2Protocol. Decoding tests each bit listed in protocol2TimApi against the
 * mask.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts tim api constants to protocol constants and vice versa
 */
public final class PrintFlag
{
    private PrintFlag()
    {
        // do not instantiate
    }

    /**
     * Converts tim api constants to protocol constants
     */
    public static int convert(EnumSet<com.velneria.timapi.constants.PrintFlag> timApiConstants)
    {
        int ret = 0;
        for (com.velneria.timapi.constants.PrintFlag constant : timApiConstants) {
            // Bits are ORed together, so {SUPPRESS_HEADER, SUPPRESS_EFT_INFO} gives 1 | 8 = 9 and
            // an empty set gives 0. A flag missing from the map would unbox null and throw
            // NullPointerException.
            ret |= timApi2Protocol.get(constant);
        }
        return ret;
    }

    /**
     * Converts protocol constants to tim api constants
     */
    public static EnumSet<com.velneria.timapi.constants.PrintFlag> convert(int printFlags)
    {
        final EnumSet<com.velneria.timapi.constants.PrintFlag> ret = EnumSet.noneOf(com.velneria.timapi.constants.PrintFlag.class);
        for (Map.Entry<Integer, com.velneria.timapi.constants.PrintFlag> currEntry : protocol2TimApi.entrySet()) {
            // Only bits present in the map are tested, so for a mask of 25 (16 + 8 + 1) the 16 bit
            // is ignored and the result is {SUPPRESS_HEADER, SUPPRESS_EFT_INFO}. HashMap iteration
            // order does not matter, because the EnumSet orders its own members.
            if ((printFlags & currEntry.getKey()) != 0) {
                ret.add(currEntry.getValue());
            }
        }
        return ret;
    }

    private static final Map<com.velneria.timapi.constants.PrintFlag, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.PrintFlag, Integer>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_HEADER, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_SIGNATURE, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_ECR_INFO, 4);
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_EFT_INFO, 8);
    }

    private static final Map<Integer, com.velneria.timapi.constants.PrintFlag> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.PrintFlag>();

    static {
        protocol2TimApi.put(1, com.velneria.timapi.constants.PrintFlag.SUPPRESS_HEADER);
        protocol2TimApi.put(2, com.velneria.timapi.constants.PrintFlag.SUPPRESS_SIGNATURE);
        protocol2TimApi.put(4, com.velneria.timapi.constants.PrintFlag.SUPPRESS_ECR_INFO);
        protocol2TimApi.put(8, com.velneria.timapi.constants.PrintFlag.SUPPRESS_EFT_INFO);
    }
}
