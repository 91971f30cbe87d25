package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Data types for the SIXML protocol.
 */
public final class UpdateStatus {

    private UpdateStatus() {
    }

    /**
     * Must stay the inverse of protocol2TimApi. A constant mapped on only one side converts to
     * null in the other direction.
     */
    private static final Map<com.velneria.timapi.constants.UpdateStatus, String> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.UpdateStatus.UP_TO_DATE, "UpToDate");
        timApi2Protocol.put(com.velneria.timapi.constants.UpdateStatus.RUNNING_NO_REBOOT, "RunningNoReboot");
        timApi2Protocol.put(com.velneria.timapi.constants.UpdateStatus.RUNNING_REBOOT, "RunningReboot");
    }

    private static final Map<String, com.velneria.timapi.constants.UpdateStatus> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put("UpToDate", com.velneria.timapi.constants.UpdateStatus.UP_TO_DATE);
        protocol2TimApi.put("RunningNoReboot", com.velneria.timapi.constants.UpdateStatus.RUNNING_NO_REBOOT);
        protocol2TimApi.put("RunningReboot", com.velneria.timapi.constants.UpdateStatus.RUNNING_REBOOT);
    }

    /** Converts a TIM API UpdateStatus to a SIXML UpdateStatus. */
    public static String convert(final com.velneria.timapi.constants.UpdateStatus status) {
        return timApi2Protocol.get(status);
    }

    /** Converts a SIXML UpdateStatus to a TIM API UpdateStatus. */
    public static com.velneria.timapi.constants.UpdateStatus convert(final String status) {
        // Unknown, differently cased or null names return null. For example, "uptodate" gives null
        // while "UpToDate" gives UP_TO_DATE.
        return protocol2TimApi.get(status);
    }

    /** Converts a SIXML UpdateStatus to a TIM API UpdateStatus. Returns {@code null} on missing mapping. */
    public static com.velneria.timapi.constants.UpdateStatus convertIfValid(final String status) {
        // A null result means only a missing entry, as every stored value is non-null.
        if (!protocol2TimApi.containsKey(status)) {
            return null;
        }
        return protocol2TimApi.get(status);
    }
}
