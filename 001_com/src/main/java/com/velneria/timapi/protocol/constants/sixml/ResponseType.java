package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API card command response types and the protocol strings.
 */
public final class ResponseType {

  private ResponseType() {}

  /**
   * Returns null for a null or unmapped value.
   */
  public static String convert(com.velneria.timapi.constants.ResponseType value) {
    return timApi2Protocol.get(value);
  }

  public static com.velneria.timapi.constants.ResponseType convert(String sixmlValue) {
    return protocol2TimApi.get(sixmlValue);
  }

  /**
   * Same result as convert(String); unknown values yield null.
   */
  public static com.velneria.timapi.constants.ResponseType convertIfValid(String sixmlValue) {
    return !protocol2TimApi.containsKey(sixmlValue) ? null
                                                    : protocol2TimApi.get(sixmlValue);
  }

  private static final Map<com.velneria.timapi.constants.ResponseType, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.ResponseType> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.ResponseType.POSITIVE, "Positive");
    timApi2Protocol.put(com.velneria.timapi.constants.ResponseType.NEGATIVE, "Negative");

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Positive", com.velneria.timapi.constants.ResponseType.POSITIVE);
    protocol2TimApi.put("Negative", com.velneria.timapi.constants.ResponseType.NEGATIVE);
  }
}
