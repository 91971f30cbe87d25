package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Data types for the SIXML protocol.
 */
public final class SleepModeStatus {

    private SleepModeStatus() {
    }

    /**
     * Only two states are mapped. A new constant needs an entry here and in protocol2TimApi, or it
     * converts to null.
     */
    private static final Map<com.velneria.timapi.constants.SleepModeStatus, String> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.SleepModeStatus.ENTERING_SLEEP, "EnteringSleep");
        timApi2Protocol.put(com.velneria.timapi.constants.SleepModeStatus.WAKING_UP, "WakingUp");
    }

    private static final Map<String, com.velneria.timapi.constants.SleepModeStatus> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put("EnteringSleep", com.velneria.timapi.constants.SleepModeStatus.ENTERING_SLEEP);
        protocol2TimApi.put("WakingUp", com.velneria.timapi.constants.SleepModeStatus.WAKING_UP);
    }

    /** Converts a TIM API SleepModeStatus to a SIXML SleepModeStatus. */
    public static String convert(final com.velneria.timapi.constants.SleepModeStatus status) {
        return timApi2Protocol.get(status);
    }

    /** Converts a SIXML SleepModeStatus to a TIM API SleepModeStatus. */
    public static com.velneria.timapi.constants.SleepModeStatus convert(final String status) {
        // Unknown or null names return null, so callers must check the result before use.
        return protocol2TimApi.get(status);
    }

    /** Converts a SIXML SleepModeStatus to a TIM API SleepModeStatus. Returns {@code null} on missing mapping. */
    public static com.velneria.timapi.constants.SleepModeStatus convertIfValid(final String status) {
        // Null input is not a key and also returns null.
        if (!protocol2TimApi.containsKey(status)) {
            return null;
        }
        return protocol2TimApi.get(status);
    }
}
