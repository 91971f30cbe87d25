/*
 * Translates between the API's currency-type constants and the string identifiers used in protocol
 * attributes, in both directions. Two static maps, filled once by the static initializer, back the
 * lookups. Each map must list the same three pairs as the other's inverse, or a round trip would
 * lose values.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class CurrencyType {
  private CurrencyType() {}

  public static String convert(com.velneria.timapi.constants.CurrencyType currency) {
    return timApi2Protocol.get(currency);
  }

  /**
   * This is a plain map lookup, so an identifier outside the table, including null, yields null.
   */
  public static com.velneria.timapi.constants.CurrencyType convert(String sixmlAttrId) {
    return protocol2TimApi.get(sixmlAttrId);
  }

  public static com.velneria.timapi.constants.CurrencyType convertIfValid(String sixmlAttrId) {
    return !protocol2TimApi.containsKey(sixmlAttrId) ? null
                                                     : protocol2TimApi.get(sixmlAttrId);
  }

  private static final Map<com.velneria.timapi.constants.CurrencyType, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.CurrencyType> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.CurrencyType.LOCAL, "Local");
    timApi2Protocol.put(com.velneria.timapi.constants.CurrencyType.FOREIGN, "Foreign");
    timApi2Protocol.put(com.velneria.timapi.constants.CurrencyType.DCC, "Dcc");

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Local", com.velneria.timapi.constants.CurrencyType.LOCAL);
    protocol2TimApi.put("Foreign", com.velneria.timapi.constants.CurrencyType.FOREIGN);
    protocol2TimApi.put("Dcc", com.velneria.timapi.constants.CurrencyType.DCC);
  }
}
