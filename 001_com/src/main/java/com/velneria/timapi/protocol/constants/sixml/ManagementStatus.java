/*
 * Translates the library's ManagementStatus constants CLOSED, OPEN and DIALOG to the protocol's
 * status strings and back. It uses two static maps that are built once at class initialisation and
 * only read afterwards.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ManagementStatus {
    private ManagementStatus() {
    }

    /**
     * Returns the capitalised wire name, e.g. OPEN gives "Open"; null or an unmapped constant
     * gives null.
     */
    public static String convert(com.velneria.timapi.constants.ManagementStatus value) {
        return timApi2Protocol.get(value);
    }

    public static com.velneria.timapi.constants.ManagementStatus convert(String value) {
        return protocol2TimApi.get(value);
    }

    /**
     * The containsKey check makes a null or unknown status return null; matching is
     * case-sensitive.
     */
    public static com.velneria.timapi.constants.ManagementStatus convertIfValid(String value) {
        return (protocol2TimApi.containsKey(value)) ? protocol2TimApi.get(value) : null;
    }

    private static final Map<com.velneria.timapi.constants.ManagementStatus, String> timApi2Protocol;
    private static final Map<String, com.velneria.timapi.constants.ManagementStatus> protocol2TimApi;

    static {
        // The three pairs here and their three mirrors below must stay in step.
        timApi2Protocol = new HashMap<>();
        timApi2Protocol.put(com.velneria.timapi.constants.ManagementStatus.CLOSED, "Closed");
        timApi2Protocol.put(com.velneria.timapi.constants.ManagementStatus.OPEN, "Open");
        timApi2Protocol.put(com.velneria.timapi.constants.ManagementStatus.DIALOG, "Dialog");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("Closed", com.velneria.timapi.constants.ManagementStatus.CLOSED);
        protocol2TimApi.put("Open", com.velneria.timapi.constants.ManagementStatus.OPEN);
        protocol2TimApi.put("Dialog", com.velneria.timapi.constants.ManagementStatus.DIALOG);
    }


}
