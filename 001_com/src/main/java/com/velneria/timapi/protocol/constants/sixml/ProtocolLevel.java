package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API protocol levels and the protocol level numbers.
 */
public final class ProtocolLevel {

  private ProtocolLevel() {}

  /**
   * The map value is unboxed, so a level without an entry throws NullPointerException.
   */
  public static int convert(com.velneria.timapi.constants.ProtocolLevel value) {
    return timApi2Protocol.get(value);
  }

  /**
   * Returns null for an unknown number.
   */
  public static com.velneria.timapi.constants.ProtocolLevel convert(int value) {
    return protocol2TimApi.get(value);
  }

  /**
   * Same result as convert(int); unknown levels yield null.
   */
  public static com.velneria.timapi.constants.ProtocolLevel convertIfValid(int value) {
    return !protocol2TimApi.containsKey(value) ? null
                                               : protocol2TimApi.get(value);
  }

  private static final Map<com.velneria.timapi.constants.ProtocolLevel, Integer> timApi2Protocol = new HashMap<>();
  private static final Map<Integer, com.velneria.timapi.constants.ProtocolLevel> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.ProtocolLevel.LEVEL1, 1);
    timApi2Protocol.put(com.velneria.timapi.constants.ProtocolLevel.LEVEL2, 2);
    timApi2Protocol.put(com.velneria.timapi.constants.ProtocolLevel.LEVEL3, 3);

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put(1, com.velneria.timapi.constants.ProtocolLevel.LEVEL1);
    protocol2TimApi.put(2, com.velneria.timapi.constants.ProtocolLevel.LEVEL2);
    protocol2TimApi.put(3, com.velneria.timapi.constants.ProtocolLevel.LEVEL3);
  }
}
