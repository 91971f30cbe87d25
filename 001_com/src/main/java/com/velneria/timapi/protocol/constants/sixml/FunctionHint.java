/*
 * Converts function hints between the API enum and the protocol function names with two maps built
 * at class load, one per direction. The maps hold the same three pairs in reverse, so a round trip
 * such as PURCHASE_WITH_CASHBACK to "PurchaseWithCashback" and back returns the same constant.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API function hints and the protocol function names.
 */
public final class FunctionHint {

  private FunctionHint() {}

  /**
   * Returns null for a null or unmapped value.
   */
  public static String convert(com.velneria.timapi.constants.FunctionHint value) {
    // A null hint gives null, because HashMap.get accepts a null key.
    return timApi2Protocol.get(value);
  }

  public static com.velneria.timapi.constants.FunctionHint convert(String sixmlValue) {
    // Matching is exact and case sensitive; "purchase" gives null.
    return protocol2TimApi.get(sixmlValue);
  }

  /**
   * Same result as convert(String); unknown values yield null.
   */
  public static com.velneria.timapi.constants.FunctionHint convertIfValid(String sixmlValue) {
    return !protocol2TimApi.containsKey(sixmlValue) ? null
                                                    : protocol2TimApi.get(sixmlValue);
  }

  private static final Map<com.velneria.timapi.constants.FunctionHint, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.FunctionHint> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.PURCHASE, "Purchase");
    timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.CREDIT, "Credit");
    timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.PURCHASE_WITH_CASHBACK, "PurchaseWithCashback");

    // Built after the first map is filled; both maps are private and written only here, so they
    // stay fixed after class load.
    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Purchase", com.velneria.timapi.constants.FunctionHint.PURCHASE);
    protocol2TimApi.put("Credit", com.velneria.timapi.constants.FunctionHint.CREDIT);
    protocol2TimApi.put("PurchaseWithCashback", com.velneria.timapi.constants.FunctionHint.PURCHASE_WITH_CASHBACK);
  }
}
