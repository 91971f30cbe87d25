package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API card product types and the protocol strings.
 */
public final class CardProductType {

  private CardProductType() {}

  /**
   * Returns null for a null or unmapped value.
   * OTHER has no protocol string; callers use it for unknown strings.
   */
  public static String convert(com.velneria.timapi.constants.CardProductType value) {
    return timApi2Protocol.get(value);
  }

  public static com.velneria.timapi.constants.CardProductType convert(String sixmlValue) {
    return protocol2TimApi.get(sixmlValue);
  }

  /**
   * Same result as convert(String); unknown values yield null.
   */
  public static com.velneria.timapi.constants.CardProductType convertIfValid(String sixmlValue) {
    return !protocol2TimApi.containsKey(sixmlValue) ? null
                                                    : protocol2TimApi.get(sixmlValue);
  }

  private static final Map<com.velneria.timapi.constants.CardProductType, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.CardProductType> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.CardProductType.CREDIT, "Credit");
    timApi2Protocol.put(com.velneria.timapi.constants.CardProductType.DEBIT, "Debit");
    timApi2Protocol.put(com.velneria.timapi.constants.CardProductType.PREPAID, "Prepaid");

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Credit", com.velneria.timapi.constants.CardProductType.CREDIT);
    protocol2TimApi.put("Debit", com.velneria.timapi.constants.CardProductType.DEBIT);
    protocol2TimApi.put("Prepaid", com.velneria.timapi.constants.CardProductType.PREPAID);
  }
}
