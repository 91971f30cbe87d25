/*
 * Maps the API's Cvm constants to the protocol's attribute strings and back, through two static
 * HashMaps filled once by the static initializer. The maps are kept as inverses by hand, so adding
 * a constant needs a matching pair in each.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class Cvm {

  private Cvm() {}

  /**
   * Returns null for a constant that has no entry in the table.
   */
  public static String convert(com.velneria.timapi.constants.Cvm cvm) {
    return timApi2Protocol.get(cvm);
  }

  public static com.velneria.timapi.constants.Cvm convert(String sixmlAttrId) {
    return protocol2TimApi.get(sixmlAttrId);
  }

  /**
   * Checks membership before reading, so any string that is not one of the five keys gives null
   * rather than an exception.
   */
  public static com.velneria.timapi.constants.Cvm convertIfValid(String sixmlAttrId) {
    return !protocol2TimApi.containsKey(sixmlAttrId) ? null
                                                     : protocol2TimApi.get(sixmlAttrId);
  }

  private static final Map<com.velneria.timapi.constants.Cvm, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.Cvm> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.Cvm.PIN, "Pin");
    timApi2Protocol.put(com.velneria.timapi.constants.Cvm.PIN_SIGNATURE, "PinSignature");
    timApi2Protocol.put(com.velneria.timapi.constants.Cvm.SIGNATURE, "Signature");
    timApi2Protocol.put(com.velneria.timapi.constants.Cvm.ON_DEVICE, "OnDevice");
    timApi2Protocol.put(com.velneria.timapi.constants.Cvm.NO_CVM, "NoCvm");

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Pin", com.velneria.timapi.constants.Cvm.PIN);
    protocol2TimApi.put("PinSignature", com.velneria.timapi.constants.Cvm.PIN_SIGNATURE);
    protocol2TimApi.put("Signature", com.velneria.timapi.constants.Cvm.SIGNATURE);
    protocol2TimApi.put("OnDevice", com.velneria.timapi.constants.Cvm.ON_DEVICE);
    protocol2TimApi.put("NoCvm", com.velneria.timapi.constants.Cvm.NO_CVM);
  }
}
