/*
 * Translates the terminal security states SECURE and TAMPERED to the SIXml strings "Secure" and
 * "Tampered" and back, via two HashMaps filled by the static block when the class loads. Each
 * direction has its own table, edited by hand.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API security states and the protocol strings.
 */
public final class SecurityStatus {

  private SecurityStatus() {}

  /**
   * Returns null for a null or unmapped value.
   */
  public static String convert(com.velneria.timapi.constants.SecurityStatus value) {
    return timApi2Protocol.get(value);
  }

  /**
   * Exact and case-sensitive: "Tampered" yields TAMPERED, while "tampered", an unlisted state or
   * null yields null, so callers must handle null.
   */
  public static com.velneria.timapi.constants.SecurityStatus convert(String sixmlValue) {
    return protocol2TimApi.get(sixmlValue);
  }

  /**
   * Same result as convert(String); unknown values yield null.
   */
  public static com.velneria.timapi.constants.SecurityStatus convertIfValid(String sixmlValue) {
    return !protocol2TimApi.containsKey(sixmlValue) ? null
                                                    : protocol2TimApi.get(sixmlValue);
  }

  private static final Map<com.velneria.timapi.constants.SecurityStatus, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.SecurityStatus> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.SecurityStatus.SECURE, "Secure");
    timApi2Protocol.put(com.velneria.timapi.constants.SecurityStatus.TAMPERED, "Tampered");

    // Must list the inverse of each pair above, so that a status sent and read back stays the same
    // constant.
    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Secure", com.velneria.timapi.constants.SecurityStatus.SECURE);
    protocol2TimApi.put("Tampered", com.velneria.timapi.constants.SecurityStatus.TAMPERED);
  }
}
