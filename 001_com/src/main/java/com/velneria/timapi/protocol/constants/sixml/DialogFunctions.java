/*
 * Packs a set of API dialog-function flags into the protocol's integer bitmask and unpacks a
 * bitmask back into a set. Each flag owns one bit, and the bits are listed in two static maps that
 * the static initializer fills as inverses of each other.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class DialogFunctions {
  private DialogFunctions() {}

  /**
   * ORs each member's bit together: an empty set gives 0, and {SHOW_SIGNATURE_CAPTURE,
   * SEND_CARD_COMMAND} gives 0x1 | 0x4 = 5. A member missing from the table would make the
   * unboxing throw NullPointerException.
   */
  public static int convert(EnumSet<com.velneria.timapi.constants.DialogFunctions> features) {
    int result = 0;
    for (com.velneria.timapi.constants.DialogFunctions f : features) {
      result |= timApi2Protocol.get(f);
    }
    return result;
  }

  /**
   * Tests every known bit against the mask and drops unknown bits, so 0xE yields {SHOW_DIALOG,
   * SEND_CARD_COMMAND}.
   */
  public static EnumSet<com.velneria.timapi.constants.DialogFunctions> convert(int features) {
    EnumSet<com.velneria.timapi.constants.DialogFunctions> result = EnumSet.noneOf(com.velneria.timapi.constants.DialogFunctions.class);
    for (Map.Entry<Integer, com.velneria.timapi.constants.DialogFunctions> e : protocol2TimApi.entrySet()) {
      if ((features & e.getKey()) != 0) {
        result.add(e.getValue());
      }
    }
    return result;
  }

  private static final Map<com.velneria.timapi.constants.DialogFunctions, Integer> timApi2Protocol = new HashMap<>();
  private static final Map<Integer, com.velneria.timapi.constants.DialogFunctions> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.DialogFunctions.SHOW_SIGNATURE_CAPTURE, 0x1);
    timApi2Protocol.put(com.velneria.timapi.constants.DialogFunctions.SHOW_DIALOG, 0x2);
    timApi2Protocol.put(com.velneria.timapi.constants.DialogFunctions.SEND_CARD_COMMAND, 0x4);

    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put(0x1, com.velneria.timapi.constants.DialogFunctions.SHOW_SIGNATURE_CAPTURE);
    protocol2TimApi.put(0x2, com.velneria.timapi.constants.DialogFunctions.SHOW_DIALOG);
    protocol2TimApi.put(0x4, com.velneria.timapi.constants.DialogFunctions.SEND_CARD_COMMAND);
  }
}
