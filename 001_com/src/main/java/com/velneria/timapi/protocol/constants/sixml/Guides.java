/*
 * Converts between a set of API guide flags and the protocol's integer bitmask, with one bit per
 * guide from 0x1 to 0x400. Two static maps, filled by the static initializer, hold the eleven
 * assignments in each direction. Encoding ORs the bits, and decoding tests each known bit.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class Guides {
  private Guides() {}

  /**
   * An empty set gives 0, and {RETAIL, UNATTENDED} gives 0x1 | 0x2 = 3. A guide without a table
   * entry would throw NullPointerException when its null Integer is unboxed.
   */
  public static int convert(EnumSet<com.velneria.timapi.constants.Guides> features) {
    int result = 0;
    for (com.velneria.timapi.constants.Guides g : features) {
      result |= timApi2Protocol.get(g);
    }
    return result;
  }

  /**
   * Bits that no guide owns are dropped: 0x404 yields {ADVANCED_RETAIL, AUSTRIAN_USE_CASES}, and
   * 0x800 yields an empty set. A negative mask such as -1 has every bit set and so yields all
   * eleven guides.
   */
  public static EnumSet<com.velneria.timapi.constants.Guides> convert(int guides) {
    EnumSet<com.velneria.timapi.constants.Guides> result = EnumSet.noneOf(com.velneria.timapi.constants.Guides.class);
    for (Map.Entry<Integer, com.velneria.timapi.constants.Guides> e : protocol2TimApi.entrySet()) {
      if ((guides & e.getKey()) != 0) {
        result.add(e.getValue());
      }
    }
    return result;
  }

  private static final Map<com.velneria.timapi.constants.Guides, Integer> timApi2Protocol = new HashMap<>();
  private static final Map<Integer, com.velneria.timapi.constants.Guides> protocol2TimApi;

  static {
    // Adding a guide means taking the next free bit, 0x800, and entering the pair here and
    // reversed in protocol2TimApi.
    timApi2Protocol.put(com.velneria.timapi.constants.Guides.RETAIL, 0x1);
    timApi2Protocol.put(com.velneria.timapi.constants.Guides.UNATTENDED, 0x2);
    timApi2Protocol.put(com.velneria.timapi.constants.Guides.ADVANCED_RETAIL, 0x4);
    timApi2Protocol.put(com.velneria.timapi.constants.Guides.BANKING, 0x8);
    timApi2Protocol.put(com.velneria.timapi.constants.Guides.PETROL, 0x10);
    timApi2Protocol.put(com.velneria.timapi.constants.Guides.DIALOG, 0x20);
    timApi2Protocol.put(com.velneria.timapi.constants.Guides.REMOTE, 0x40);
    timApi2Protocol.put(com.velneria.timapi.constants.Guides.GASTRO, 0x80);
    timApi2Protocol.put(com.velneria.timapi.constants.Guides.HOSPITALITY, 0x100);
    timApi2Protocol.put(com.velneria.timapi.constants.Guides.VALUE_ADDED_SERVICES, 0x200);
    timApi2Protocol.put(com.velneria.timapi.constants.Guides.AUSTRIAN_USE_CASES, 0x400);

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put(0x1, com.velneria.timapi.constants.Guides.RETAIL);
    protocol2TimApi.put(0x2, com.velneria.timapi.constants.Guides.UNATTENDED);
    protocol2TimApi.put(0x4, com.velneria.timapi.constants.Guides.ADVANCED_RETAIL);
    protocol2TimApi.put(0x8, com.velneria.timapi.constants.Guides.BANKING);
    protocol2TimApi.put(0x10, com.velneria.timapi.constants.Guides.PETROL);
    protocol2TimApi.put(0x20, com.velneria.timapi.constants.Guides.DIALOG);
    protocol2TimApi.put(0x40, com.velneria.timapi.constants.Guides.REMOTE);
    protocol2TimApi.put(0x80, com.velneria.timapi.constants.Guides.GASTRO);
    protocol2TimApi.put(0x100, com.velneria.timapi.constants.Guides.HOSPITALITY);
    protocol2TimApi.put(0x200, com.velneria.timapi.constants.Guides.VALUE_ADDED_SERVICES);
    protocol2TimApi.put(0x400, com.velneria.timapi.constants.Guides.AUSTRIAN_USE_CASES);
  }
}
