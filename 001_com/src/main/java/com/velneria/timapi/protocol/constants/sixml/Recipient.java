/*
 * Translates receipt recipient constants between the API and the SIXml strings through two
 * HashMaps filled once in the static block. BOTH travels as its own string "Both", not as
 * Cardholder plus Merchant, so a lookup always yields a single constant or null.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API recipient constants and the protocol recipient strings.
 */
public final class Recipient {

  private Recipient() {}

  /**
   * Returns null for a null or unmapped value.
   */
  public static String convert(com.velneria.timapi.constants.Recipient value) {
    return timApi2Protocol.get(value);
  }

  /**
   * Exact match only: "Both" yields BOTH, while "both" or null yields null.
   */
  public static com.velneria.timapi.constants.Recipient convert(String sixmlValue) {
    return protocol2TimApi.get(sixmlValue);
  }

  /**
   * Same result as convert(String); unknown values yield null.
   */
  public static com.velneria.timapi.constants.Recipient convertIfValid(String sixmlValue) {
    return !protocol2TimApi.containsKey(sixmlValue) ? null
                                                    : protocol2TimApi.get(sixmlValue);
  }

  private static final Map<com.velneria.timapi.constants.Recipient, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.Recipient> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.Recipient.CARDHOLDER, "Cardholder");
    timApi2Protocol.put(com.velneria.timapi.constants.Recipient.MERCHANT, "Merchant");
    timApi2Protocol.put(com.velneria.timapi.constants.Recipient.BOTH, "Both");

    // Must hold the inverse of every pair above; a missing entry here would make that recipient
    // serialize but not parse back.
    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Cardholder", com.velneria.timapi.constants.Recipient.CARDHOLDER);
    protocol2TimApi.put("Merchant", com.velneria.timapi.constants.Recipient.MERCHANT);
    protocol2TimApi.put("Both", com.velneria.timapi.constants.Recipient.BOTH);
  }
}
