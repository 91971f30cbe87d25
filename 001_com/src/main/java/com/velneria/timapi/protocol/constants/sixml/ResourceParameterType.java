/*
 * Translates the resource parameter types TITLE and MESSAGE to the SIXml strings "Title" and
 * "Message" and back, using two HashMaps filled once by the static block at class load. A value
 * missing from either table makes that direction return null rather than fail.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API resource parameter types and the protocol strings.
 */
public final class ResourceParameterType {

  private ResourceParameterType() {}

  /**
   * Returns null for a null or unmapped value.
   */
  public static String convert(com.velneria.timapi.constants.ResourceParameterType value) {
    return timApi2Protocol.get(value);
  }

  /**
   * Case-sensitive exact lookup: "Message" returns MESSAGE, while "message" or null returns null.
   */
  public static com.velneria.timapi.constants.ResourceParameterType convert(String sixmlValue) {
    return protocol2TimApi.get(sixmlValue);
  }

  /**
   * Same result as convert(String); unknown values yield null.
   */
  public static com.velneria.timapi.constants.ResourceParameterType convertIfValid(String sixmlValue) {
    return !protocol2TimApi.containsKey(sixmlValue) ? null
                                                    : protocol2TimApi.get(sixmlValue);
  }

  private static final Map<com.velneria.timapi.constants.ResourceParameterType, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.ResourceParameterType> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.TITLE, "Title");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.MESSAGE, "Message");

    // Inverse of the table above; a constant added only there would serialize to a string that
    // then parses back to null.
    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Title", com.velneria.timapi.constants.ResourceParameterType.TITLE);
    protocol2TimApi.put("Message", com.velneria.timapi.constants.ResourceParameterType.MESSAGE);
  }
}
