/*
 * Translates the reconfiguration modes FULL and ACQUIRER to the SIXml strings "Full" and
 * "Acquirer" and back, through two HashMaps that the static block fills when the class loads. The
 * two tables are maintained separately, so a new mode needs an entry in each.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API reconfiguration modes and the protocol strings.
 */
public final class ReconfigMode {

  private ReconfigMode() {}

  /**
   * Returns null for a null or unmapped value.
   */
  public static String convert(com.velneria.timapi.constants.ReconfigMode value) {
    return timApi2Protocol.get(value);
  }

  /**
   * Lookup is case-sensitive: "Acquirer" maps to ACQUIRER, while "ACQUIRER" or null maps to null.
   */
  public static com.velneria.timapi.constants.ReconfigMode convert(String sixmlValue) {
    return protocol2TimApi.get(sixmlValue);
  }

  /**
   * Same result as convert(String); unknown values yield null.
   */
  public static com.velneria.timapi.constants.ReconfigMode convertIfValid(String sixmlValue) {
    return !protocol2TimApi.containsKey(sixmlValue) ? null
                                                    : protocol2TimApi.get(sixmlValue);
  }

  private static final Map<com.velneria.timapi.constants.ReconfigMode, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.ReconfigMode> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.ReconfigMode.FULL, "Full");
    timApi2Protocol.put(com.velneria.timapi.constants.ReconfigMode.ACQUIRER, "Acquirer");

    // Mirrors the two puts above; keep the pairs identical so that converting either way
    // round-trips.
    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Full", com.velneria.timapi.constants.ReconfigMode.FULL);
    protocol2TimApi.put("Acquirer", com.velneria.timapi.constants.ReconfigMode.ACQUIRER);
  }
}
