/*
 * Translates customer data types between the API enum and protocol strings through two private
 * maps, one for each direction, filled by the static block at class load. Adding a type needs an
 * entry in both maps, or one direction returns null for it.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API customer data types and the protocol strings.
 */
public final class CustomerDataType {

  private CustomerDataType() {}

  /**
   * Returns null for a null or unmapped value.
   */
  public static String convert(com.velneria.timapi.constants.CustomerDataType value) {
    return timApi2Protocol.get(value);
  }

  public static com.velneria.timapi.constants.CustomerDataType convert(String sixmlValue) {
    // Keys must match exactly: "PhoneNumber" gives PHONE_NUMBER, while "phoneNumber" or null gives
    // null.
    return protocol2TimApi.get(sixmlValue);
  }

  /**
   * Same result as convert(String); unknown values yield null.
   */
  public static com.velneria.timapi.constants.CustomerDataType convertIfValid(String sixmlValue) {
    // containsKey then get gives the same result as a plain get, since no key maps to null.
    return !protocol2TimApi.containsKey(sixmlValue) ? null
                                                    : protocol2TimApi.get(sixmlValue);
  }

  /**
   * Its initializer runs before the static block because it is declared earlier in the class.
   */
  private static final Map<com.velneria.timapi.constants.CustomerDataType, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.CustomerDataType> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.CustomerDataType.CUSTOMER_ID, "CustomerId");
    timApi2Protocol.put(com.velneria.timapi.constants.CustomerDataType.EMAIL, "Email");
    timApi2Protocol.put(com.velneria.timapi.constants.CustomerDataType.PHONE_NUMBER, "PhoneNumber");

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("CustomerId", com.velneria.timapi.constants.CustomerDataType.CUSTOMER_ID);
    protocol2TimApi.put("Email", com.velneria.timapi.constants.CustomerDataType.EMAIL);
    protocol2TimApi.put("PhoneNumber", com.velneria.timapi.constants.CustomerDataType.PHONE_NUMBER);
  }
}
