/*
 * Translates processing dispositions between the API constants and the SIXml strings "OnTerminal"
 * and "OnEcr" through two HashMaps filled by the static block at class load. The tables are kept
 * in step by hand, so any added constant needs a put in both.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API processing dispositions and the protocol strings.
 */
public final class ProcessingDisposition {

  private ProcessingDisposition() {}

  /**
   * Returns null for a null or unmapped value.
   */
  public static String convert(com.velneria.timapi.constants.ProcessingDisposition value) {
    return timApi2Protocol.get(value);
  }

  /**
   * Case-sensitive exact match on the key: "OnEcr" gives ON_ECR, while "onecr" or null gives null.
   */
  public static com.velneria.timapi.constants.ProcessingDisposition convert(String sixmlValue) {
    return protocol2TimApi.get(sixmlValue);
  }

  /**
   * Same result as convert(String); unknown values yield null.
   */
  public static com.velneria.timapi.constants.ProcessingDisposition convertIfValid(String sixmlValue) {
    return !protocol2TimApi.containsKey(sixmlValue) ? null
                                                    : protocol2TimApi.get(sixmlValue);
  }

  private static final Map<com.velneria.timapi.constants.ProcessingDisposition, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.ProcessingDisposition> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.ProcessingDisposition.ON_TERMINAL, "OnTerminal");
    timApi2Protocol.put(com.velneria.timapi.constants.ProcessingDisposition.ON_ECR, "OnEcr");

    // Created here rather than at its declaration; the entries must mirror the puts above so that
    // a round trip returns the starting constant.
    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("OnTerminal", com.velneria.timapi.constants.ProcessingDisposition.ON_TERMINAL);
    protocol2TimApi.put("OnEcr", com.velneria.timapi.constants.ProcessingDisposition.ON_ECR);
  }
}
