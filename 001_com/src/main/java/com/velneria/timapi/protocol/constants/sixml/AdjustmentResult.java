package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API amount adjustment results and the protocol numbers.
 */
public final class AdjustmentResult {

  private AdjustmentResult() {}

  /**
   * The map value is unboxed, so a result without an entry throws NullPointerException.
   */
  public static int convert(com.velneria.timapi.constants.AdjustmentResult value) {
    return timApi2Protocol.get(value);
  }

  /**
   * Returns null for an unknown number.
   */
  public static com.velneria.timapi.constants.AdjustmentResult convert(int value) {
    return protocol2TimApi.get(value);
  }

  /**
   * Same result as convert(int); unknown numbers yield null.
   */
  public static com.velneria.timapi.constants.AdjustmentResult convertIfValid(int value) {
    return !protocol2TimApi.containsKey(value) ? null
                                               : protocol2TimApi.get(value);
  }

  private static final Map<com.velneria.timapi.constants.AdjustmentResult, Integer> timApi2Protocol = new HashMap<>();
  private static final Map<Integer, com.velneria.timapi.constants.AdjustmentResult> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.AdjustmentResult.OK, 0);
    timApi2Protocol.put(com.velneria.timapi.constants.AdjustmentResult.NOK, 1);

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put(0, com.velneria.timapi.constants.AdjustmentResult.OK);
    protocol2TimApi.put(1, com.velneria.timapi.constants.AdjustmentResult.NOK);
  }
}
