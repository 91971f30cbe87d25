package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts between a set of remote functions and the protocol bitmask, one bit per function.
 */
public final class RemoteFunctions {
  private RemoteFunctions() {}

  /**
   * ORs each function's bit; an empty set gives 0.
   */
  public static int convert(EnumSet<com.velneria.timapi.constants.RemoteFunctions> functions) {
    int result = 0;
    for (com.velneria.timapi.constants.RemoteFunctions f : functions) {
      result |= timApi2Protocol.get(f);
    }
    return result;
  }

  /**
   * Bits with no entry are ignored.
   */
  public static EnumSet<com.velneria.timapi.constants.RemoteFunctions> convert(int functions) {
    EnumSet<com.velneria.timapi.constants.RemoteFunctions> result = EnumSet.noneOf(com.velneria.timapi.constants.RemoteFunctions.class);
    for (Map.Entry<Integer, com.velneria.timapi.constants.RemoteFunctions> e : protocol2TimApi.entrySet()) {
      if ((functions & e.getKey()) != 0) {
        result.add(e.getValue());
      }
    }
    return result;
  }

  private static final Map<com.velneria.timapi.constants.RemoteFunctions, Integer> timApi2Protocol = new HashMap<>();
  private static final Map<Integer, com.velneria.timapi.constants.RemoteFunctions> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.RemoteFunctions.DEVICE_MAINTENANCE, 0x1);

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put(0x1, com.velneria.timapi.constants.RemoteFunctions.DEVICE_MAINTENANCE);
  }
}
