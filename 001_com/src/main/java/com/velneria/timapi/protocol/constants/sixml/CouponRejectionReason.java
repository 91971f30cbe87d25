/*
 * Converts coupon rejection reasons between the API enum and the protocol strings using two
 * hand-filled maps, one per direction. Both maps are filled once in the static block and never
 * changed afterwards, so the two directions must be kept in step when a value is added.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API coupon rejection reasons and the protocol strings.
 */
public final class CouponRejectionReason {

  private CouponRejectionReason() {}

  /**
   * Returns null for a null or unmapped value.
   */
  public static String convert(com.velneria.timapi.constants.CouponRejectionReason value) {
    // Example: EXPIRED gives "Expired".
    return timApi2Protocol.get(value);
  }

  public static com.velneria.timapi.constants.CouponRejectionReason convert(String sixmlValue) {
    // Lookup is exact and case sensitive: "Invalid" gives INVALID but "invalid" gives null; a null
    // string also gives null, since HashMap allows a null key.
    return protocol2TimApi.get(sixmlValue);
  }

  /**
   * Same result as convert(String); unknown values yield null.
   */
  public static com.velneria.timapi.constants.CouponRejectionReason convertIfValid(String sixmlValue) {
    return !protocol2TimApi.containsKey(sixmlValue) ? null
                                                    : protocol2TimApi.get(sixmlValue);
  }

  /**
   * Declared before the static block, so its initializer runs first and the block can fill it.
   */
  private static final Map<com.velneria.timapi.constants.CouponRejectionReason, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.CouponRejectionReason> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.CouponRejectionReason.EXPIRED, "Expired");
    timApi2Protocol.put(com.velneria.timapi.constants.CouponRejectionReason.INVALID, "Invalid");
    timApi2Protocol.put(com.velneria.timapi.constants.CouponRejectionReason.OTHER, "Other");

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Expired", com.velneria.timapi.constants.CouponRejectionReason.EXPIRED);
    protocol2TimApi.put("Invalid", com.velneria.timapi.constants.CouponRejectionReason.INVALID);
    protocol2TimApi.put("Other", com.velneria.timapi.constants.CouponRejectionReason.OTHER);
  }
}
