/*
 * Translates the API's EcrInfoType constants into the protocol's attribute strings and back. Two
 * static HashMaps, filled by the static initializer, hold the four pairs in each direction and
 * must stay exact inverses.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class EcrInfoType {
  private EcrInfoType() {}

  public static String convert(com.velneria.timapi.constants.EcrInfoType ecrInfoType) {
    return timApi2Protocol.get(ecrInfoType);
  }

  /**
   * Lookup is exact and case-sensitive: "EftApi" finds nothing and returns null, and only "EftAPI"
   * matches.
   */
  public static com.velneria.timapi.constants.EcrInfoType convert(String sixmlAttrId) {
    return protocol2TimApi.get(sixmlAttrId);
  }

  /**
   * Unknown or null identifiers give null because the membership test fails first.
   */
  public static com.velneria.timapi.constants.EcrInfoType convertIfValid(String sixmlAttrId ) {
    return !protocol2TimApi.containsKey(sixmlAttrId) ? null
                                                     : protocol2TimApi.get(sixmlAttrId);
  }

  /**
   * Its field initializer runs before the static block, because the field is declared earlier in
   * the class, so the map exists when the block fills it.
   */
  private static final Map<com.velneria.timapi.constants.EcrInfoType, String> timApi2Protocol = new HashMap<>();
  private static final Map<String, com.velneria.timapi.constants.EcrInfoType> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.EcrInfoType.OS, "Os");
    timApi2Protocol.put(com.velneria.timapi.constants.EcrInfoType.ECR_APPLICATION, "EcrApplication");
    timApi2Protocol.put(com.velneria.timapi.constants.EcrInfoType.EFT_API, "EftAPI");
    timApi2Protocol.put(com.velneria.timapi.constants.EcrInfoType.EFT_MODULE, "EftModule");

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put("Os", com.velneria.timapi.constants.EcrInfoType.OS);
    protocol2TimApi.put("EcrApplication", com.velneria.timapi.constants.EcrInfoType.ECR_APPLICATION);
    protocol2TimApi.put("EftAPI", com.velneria.timapi.constants.EcrInfoType.EFT_API);
    protocol2TimApi.put("EftModule", com.velneria.timapi.constants.EcrInfoType.EFT_MODULE);
  }
}
