/*
 * Translates the API's third-party application identifier enum to and from its protocol string
 * through two static maps that mirror each other and hold one pair, LINKLY_SLAVE_APP and
 * "LinklySlaveApp".
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ThirdPartyAppId {
    private ThirdPartyAppId() {
    }

    public static String convert(com.velneria.timapi.constants.ThirdPartyAppId thirdPartyAppId) {
        return timApi2Protocol.get(thirdPartyAppId);
    }

    /**
     * Returns null for any string without an entry, including null itself; matching is exact, so
     * "linklyslaveapp" is not recognized.
     */
    public static com.velneria.timapi.constants.ThirdPartyAppId convert(String thirdPartyAppId) {
        return protocol2TimApi.get(thirdPartyAppId);
    }

    /**
     * Checks for the key first and returns null when it is absent, which gives the same result as
     * convert(String) because no null value is stored.
     */
    public static com.velneria.timapi.constants.ThirdPartyAppId convertIfValid(String thirdPartyAppId) {
        if (!protocol2TimApi.containsKey(thirdPartyAppId)) {
            return null;
        }
        return protocol2TimApi.get(thirdPartyAppId);
    }

    private static final Map<com.velneria.timapi.constants.ThirdPartyAppId, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ThirdPartyAppId, String>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.ThirdPartyAppId.LINKLY_SLAVE_APP,
            "LinklySlaveApp");
    }

    private static final Map<String, com.velneria.timapi.constants.ThirdPartyAppId> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.ThirdPartyAppId>();
    static {
        protocol2TimApi.put("LinklySlaveApp",
            com.velneria.timapi.constants.ThirdPartyAppId.LINKLY_SLAVE_APP);
    }
}
