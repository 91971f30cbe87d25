/*
 * Encodes a set of the API's third-party application flags as a protocol integer bit mask and
 * decodes such a mask back into a set, using two mirrored static maps; the only flag defined here
 * is LINKLY_SLAVE_APP on bit 0x1.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class ThirdPartyApps {
    private ThirdPartyApps() {
    }

    /**
     * ORs each member's bit into a mask starting at 0, so an empty set gives 0; a constant with no
     * entry throws NullPointerException when its null value is unboxed.
     */
    public static int convert(EnumSet<com.velneria.timapi.constants.ThirdPartyApps> thirdPartyApps) {
        int ret = 0;
        for (com.velneria.timapi.constants.ThirdPartyApps thirdPartyApp : thirdPartyApps) {
            ret |= timApi2Protocol.get(thirdPartyApp);
        }
        return ret;
    }

    /**
     * Only bit 0x1 is tested, so for example 0x3 decodes to {LINKLY_SLAVE_APP} and 0x2 to an empty
     * set.
     */
    public static EnumSet<com.velneria.timapi.constants.ThirdPartyApps> convert(int thirdPartyApps) {
        EnumSet<com.velneria.timapi.constants.ThirdPartyApps> ret = EnumSet.noneOf(com.velneria.timapi.constants.ThirdPartyApps.class);
        for (Map.Entry<Integer, com.velneria.timapi.constants.ThirdPartyApps> next : protocol2TimApi.entrySet()) {
            if ((thirdPartyApps & next.getKey()) != 0) {
                ret.add(next.getValue());
            }
        }
        return ret;
    }

    private static final Map<com.velneria.timapi.constants.ThirdPartyApps, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ThirdPartyApps, Integer>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.ThirdPartyApps.LINKLY_SLAVE_APP,
            0x00000001);
    }

    private static final Map<Integer, com.velneria.timapi.constants.ThirdPartyApps> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.ThirdPartyApps>();
    static {
        protocol2TimApi.put(0x00000001,
            com.velneria.timapi.constants.ThirdPartyApps.LINKLY_SLAVE_APP);
    }
}
