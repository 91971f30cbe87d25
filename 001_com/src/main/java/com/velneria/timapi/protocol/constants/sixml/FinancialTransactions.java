/*
 * Converts between a set of API financial-transaction flags and the protocol's integer bitmask.
 * Each of the twenty transaction types owns one bit, from 0x1 up to 0x80000. Two static maps,
 * filled once by the static initializer, hold the bit assignments in both directions. Encoding ORs
 * the bits of a set, and decoding tests each known bit against the mask. The maps must stay exact
 * inverses, or a set would not survive a round trip.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class FinancialTransactions {
  private FinancialTransactions() {}

  /**
   * Builds the mask by OR-ing each member's bit, so {PURCHASE, REVERSAL, COMMIT} gives 0x1 | 0x4 |
   * 0x20 = 0x25. An empty set gives 0 and a null set throws on iteration. A member with no table
   * entry throws NullPointerException when its null Integer is unboxed.
   */
  public static int convert(EnumSet<com.velneria.timapi.constants.FinancialTransactions> features) {
    int result = 0;
    for (com.velneria.timapi.constants.FinancialTransactions f : features) {
      result |= timApi2Protocol.get(f);
    }
    return result;
  }

  /**
   * Checks every table bit against the mask, so 0x25 decodes to {PURCHASE, REVERSAL, COMMIT}. Bits
   * that no entry owns are ignored: 0x100001 yields only {PURCHASE}, and 0 yields an empty set.
   * The map's iteration order does not matter, because the EnumSet keeps the enum's declaration
   * order.
   */
  public static EnumSet<com.velneria.timapi.constants.FinancialTransactions> convert(int features) {
    EnumSet<com.velneria.timapi.constants.FinancialTransactions> result = EnumSet.noneOf(com.velneria.timapi.constants.FinancialTransactions.class);
    for (Map.Entry<Integer, com.velneria.timapi.constants.FinancialTransactions> e : protocol2TimApi.entrySet()) {
      if ((features & e.getKey()) != 0) {
        result.add(e.getValue());
      }
    }
    return result;
  }

  /**
   * Declared before the static block, so its field initializer has created the map by the time the
   * block fills it.
   */
  private static final Map<com.velneria.timapi.constants.FinancialTransactions, Integer> timApi2Protocol = new HashMap<>();
  private static final Map<Integer, com.velneria.timapi.constants.FinancialTransactions> protocol2TimApi;

  static {
    // Each constant takes the next power of two; a new type needs an unused bit here and the same
    // pair reversed below.
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE, 0x1);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.CREDIT, 0x2);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.REVERSAL, 0x4);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PRE_AUTHORIZATION, 0x8);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.CASH_ADVANCE, 0x10);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.COMMIT, 0x20);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.ROLLBACK, 0x40);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.GIRO, 0x80);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.COMBINED, 0x100);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_CREDIT, 0x200);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_DEPOSIT, 0x400);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.FINALIZE_PURCHASE, 0x800);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PROCEED, 0x1000);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_FORCED_ACCEPTANCE, 0x2000);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_WITH_CASHBACK, 0x4000);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_PHONE_AUTHORIZED, 0x8000);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.LOAD_VOUCHER, 0x10000);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.COLLECT_POINTS, 0x20000);
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION, 0x40000);
    // 0x80000 is bit 19, well below the sign bit of an int, so every mask built from this table is
    // non-negative.
    timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION_PHONE_AUTHORIZED, 0x80000);

    // This is the inverse of the table above, keyed by bit value for decoding.
    protocol2TimApi = new HashMap<>();
    protocol2TimApi.put(0x1, com.velneria.timapi.constants.FinancialTransactions.PURCHASE);
    protocol2TimApi.put(0x2, com.velneria.timapi.constants.FinancialTransactions.CREDIT);
    protocol2TimApi.put(0x4, com.velneria.timapi.constants.FinancialTransactions.REVERSAL);
    protocol2TimApi.put(0x8, com.velneria.timapi.constants.FinancialTransactions.PRE_AUTHORIZATION);
    protocol2TimApi.put(0x10, com.velneria.timapi.constants.FinancialTransactions.CASH_ADVANCE);
    protocol2TimApi.put(0x20, com.velneria.timapi.constants.FinancialTransactions.COMMIT);
    protocol2TimApi.put(0x40, com.velneria.timapi.constants.FinancialTransactions.ROLLBACK);
    protocol2TimApi.put(0x80, com.velneria.timapi.constants.FinancialTransactions.GIRO);
    protocol2TimApi.put(0x100, com.velneria.timapi.constants.FinancialTransactions.COMBINED);
    protocol2TimApi.put(0x200, com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_CREDIT);
    protocol2TimApi.put(0x400, com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_DEPOSIT);
    protocol2TimApi.put(0x800, com.velneria.timapi.constants.FinancialTransactions.FINALIZE_PURCHASE);
    protocol2TimApi.put(0x1000, com.velneria.timapi.constants.FinancialTransactions.PROCEED);
    protocol2TimApi.put(0x2000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_FORCED_ACCEPTANCE);
    protocol2TimApi.put(0x4000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_WITH_CASHBACK);
    protocol2TimApi.put(0x8000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_PHONE_AUTHORIZED);
    protocol2TimApi.put(0x10000, com.velneria.timapi.constants.FinancialTransactions.LOAD_VOUCHER);
    protocol2TimApi.put(0x20000, com.velneria.timapi.constants.FinancialTransactions.COLLECT_POINTS);
    protocol2TimApi.put(0x40000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION);
    protocol2TimApi.put(0x80000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION_PHONE_AUTHORIZED);
  }
}
