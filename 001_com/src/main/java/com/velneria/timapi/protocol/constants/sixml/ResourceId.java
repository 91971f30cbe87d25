package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API display resources and the protocol resource numbers.
 */
public final class ResourceId {

  private ResourceId() {}

  /**
   * Returns null for a null or unmapped resource.
   */
  public static Long convert(com.velneria.timapi.constants.ResourceId value) {
    return timApi2Protocol.get(value);
  }

  /**
   * Returns null for an unknown number.
   */
  public static com.velneria.timapi.constants.ResourceId convert(long value) {
    return protocol2TimApi.get(value);
  }

  /**
   * Same result as convert(long); unknown numbers yield null.
   */
  public static com.velneria.timapi.constants.ResourceId convertIfValid(long value) {
    return !protocol2TimApi.containsKey(value) ? null
                                               : protocol2TimApi.get(value);
  }

  private static final Map<com.velneria.timapi.constants.ResourceId, Long> timApi2Protocol = new HashMap<>();
  private static final Map<Long, com.velneria.timapi.constants.ResourceId> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.WELCOME_CARD, 1L);
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.EMPTY_DIALOG, 2L);

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put(1L, com.velneria.timapi.constants.ResourceId.WELCOME_CARD);
    protocol2TimApi.put(2L, com.velneria.timapi.constants.ResourceId.EMPTY_DIALOG);
  }
}
