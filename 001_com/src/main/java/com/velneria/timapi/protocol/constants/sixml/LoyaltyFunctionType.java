/*
 * Translates loyalty function constants of the API to the strings used in SIXml and back, using
 * two hand-filled HashMaps built once when the class loads. Each direction has its own table, so a
 * new constant must be added to both, or one direction returns null for it.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API loyalty function types and the protocol strings.
 */
public final class LoyaltyFunctionType {

  private LoyaltyFunctionType() {}

  /**
   * Returns null for a null or unmapped value.
   */
  public static String convert(com.velneria.timapi.constants.LoyaltyFunctionType value) {
    return timApi2Protocol.get(value);
  }

  /**
   * Exact, case-sensitive lookup: "Collect" gives COLLECT, while "collect" or null gives null.
   */
  public static com.velneria.timapi.constants.LoyaltyFunctionType convert(String sixmlValue) {
    return protocol2TimApi.get(sixmlValue);
  }

  /**
   * Same result as convert(String); unknown values yield null.
   */
  public static com.velneria.timapi.constants.LoyaltyFunctionType convertIfValid(String sixmlValue) {
    return !protocol2TimApi.containsKey(sixmlValue) ? null
                                                    : protocol2TimApi.get(sixmlValue);
  }

  /**
   * Filled at its declaration, before the static block runs; the block must stay below these
   * declarations, since using the fields above them is an illegal forward reference.
   */
  private static final Map<com.velneria.timapi.constants.LoyaltyFunctionType, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.LoyaltyFunctionType> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.LoyaltyFunctionType.INQUIRY, "Inquiry");
    timApi2Protocol.put(com.velneria.timapi.constants.LoyaltyFunctionType.COLLECT, "Collect");
    timApi2Protocol.put(com.velneria.timapi.constants.LoyaltyFunctionType.REDEEM, "Redeem");

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Inquiry", com.velneria.timapi.constants.LoyaltyFunctionType.INQUIRY);
    protocol2TimApi.put("Collect", com.velneria.timapi.constants.LoyaltyFunctionType.COLLECT);
    protocol2TimApi.put("Redeem", com.velneria.timapi.constants.LoyaltyFunctionType.REDEEM);
  }
}
