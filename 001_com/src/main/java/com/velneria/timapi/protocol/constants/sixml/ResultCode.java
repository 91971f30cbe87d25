/*
 * Translates result codes between the API enum and the numeric codes of the SIXml protocol, in
 * both directions, using two HashMaps filled by the static block when the class loads. Numbers are
 * looked up exactly, never by band, so the grouping into hundreds is only a convention of the
 * table. The two tables are written out separately and must list the same pairs. Each number and
 * each constant appears once, so the mapping is one-to-one and a code converted there and back
 * returns unchanged.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the API result codes and the numeric protocol result codes. This table is the only place the numbers stand: 0 is OK, 1xx declines, 2xx card errors, 3xx cardholder, 4xx transaction errors, 5xx terminal and host errors, 10xx protocol errors and 200xx errors raised by the API itself.
 */
public final class ResultCode {

  private ResultCode() {}

  /**
   * Returns null for a null result code.
   */
  public static Integer convert(com.velneria.timapi.constants.ResultCode value) {
    // A caller that unboxes the returned Integer to int gets a NullPointerException for a null or
    // unlisted constant, so it must check for null first.
    return timApi2Protocol.get(value);
  }

  /**
   * Returns null for an unknown number.
   */
  public static com.velneria.timapi.constants.ResultCode convert(int value) {
    // The int is boxed to an Integer key, and HashMap compares keys with equals, so codes such as
    // 20003, which lie outside the small Integer cache, still match. For example, 1002 gives
    // SIXML_WRONG_STATE, while 150 gives null, since only 100 to 106 are listed in the decline
    // band.
    return protocol2TimApi.get(value);
  }

  /**
   * Same result as convert(int); unknown numbers yield null.
   */
  public static com.velneria.timapi.constants.ResultCode convertIfValid(int value) {
    return !protocol2TimApi.containsKey(value) ? null
                                               : protocol2TimApi.get(value);
  }

  /**
   * Filled at its declaration, before the static block runs; the block must stay below both
   * declarations, since using the maps above them is an illegal forward reference.
   */
  private static final Map<com.velneria.timapi.constants.ResultCode, Integer> timApi2Protocol = new HashMap<>();
  private static final Map<Integer, com.velneria.timapi.constants.ResultCode> protocol2TimApi;

  static {
    // Entries run in ascending numeric order, grouped by band; keep new codes in their band so
    // that both tables stay easy to compare line by line.
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.OK, 0);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_GENERIC, 100);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_SALDO_TOO_LOW, 101);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_INVALID_MERCHANT, 102);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_DOUBLE_TRANSACTION, 103);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_CVM_FAILED, 104);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_SECURITY_ISSUE, 105);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_TRX_INVALID, 106);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_ERROR_CCR, 200);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_INVALID_DATA, 201);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARDHOLDER_STOP, 300);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TRX_COMMIT_TIMEOUT, 400);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TRX_NO_COMMON_APPLICATIONS, 401);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, 402);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.BUSY_MAINTENANCE, 500);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TIM_COMMUNICATION_FAILURE, 501);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TIM_CONNECT_FAIL_PAYMENT_HOST, 502);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SERVER_INVALID_REQUEST, 503);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SIXML_GENERAL_ERROR, 1000);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SIXML_INVALID_REQUEST, 1001);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SIXML_WRONG_STATE, 1002);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER, 1003);
    // The API's own codes are numbered consecutively from 20000, so a new one takes the next free
    // number, 20008, and needs a matching put in the reverse table.
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_CANCEL_ECR, 20000);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_CONNECT_FAIL_TERMINAL, 20001);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_CONNECTION_LOST_TERMINAL, 20002);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_TIMEOUT_TERMINAL, 20003);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_INVALID_ANSWER, 20004);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_FUNCTION_DISALLOWED, 20005);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_DISABLED_FEATURE, 20006);
    timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.REQUEST_PENDING, 20007);

    // Created in the static block, unlike the forward table; it must hold exactly the inverse of
    // the puts above, or a code would serialize but parse back as null.
    protocol2TimApi = new HashMap<>();
    // Insertion order does not matter for a HashMap, but this listing mirrors the forward table
    // line for line so that a missing or mismatched pair is easy to spot.
    protocol2TimApi.put(0, com.velneria.timapi.constants.ResultCode.OK);
    protocol2TimApi.put(100, com.velneria.timapi.constants.ResultCode.DECLINED_GENERIC);
    protocol2TimApi.put(101, com.velneria.timapi.constants.ResultCode.DECLINED_SALDO_TOO_LOW);
    protocol2TimApi.put(102, com.velneria.timapi.constants.ResultCode.DECLINED_INVALID_MERCHANT);
    protocol2TimApi.put(103, com.velneria.timapi.constants.ResultCode.DECLINED_DOUBLE_TRANSACTION);
    protocol2TimApi.put(104, com.velneria.timapi.constants.ResultCode.DECLINED_CVM_FAILED);
    protocol2TimApi.put(105, com.velneria.timapi.constants.ResultCode.DECLINED_SECURITY_ISSUE);
    protocol2TimApi.put(106, com.velneria.timapi.constants.ResultCode.DECLINED_TRX_INVALID);
    protocol2TimApi.put(200, com.velneria.timapi.constants.ResultCode.CARD_ERROR_CCR);
    protocol2TimApi.put(201, com.velneria.timapi.constants.ResultCode.CARD_INVALID_DATA);
    protocol2TimApi.put(300, com.velneria.timapi.constants.ResultCode.CARDHOLDER_STOP);
    protocol2TimApi.put(400, com.velneria.timapi.constants.ResultCode.TRX_COMMIT_TIMEOUT);
    protocol2TimApi.put(401, com.velneria.timapi.constants.ResultCode.TRX_NO_COMMON_APPLICATIONS);
    protocol2TimApi.put(402, com.velneria.timapi.constants.ResultCode.ACTION_NOT_ALLOWED_ON_THE_TRANSACTION);
    protocol2TimApi.put(500, com.velneria.timapi.constants.ResultCode.BUSY_MAINTENANCE);
    protocol2TimApi.put(501, com.velneria.timapi.constants.ResultCode.TIM_COMMUNICATION_FAILURE);
    protocol2TimApi.put(502, com.velneria.timapi.constants.ResultCode.TIM_CONNECT_FAIL_PAYMENT_HOST);
    protocol2TimApi.put(503, com.velneria.timapi.constants.ResultCode.SERVER_INVALID_REQUEST);
    protocol2TimApi.put(1000, com.velneria.timapi.constants.ResultCode.SIXML_GENERAL_ERROR);
    protocol2TimApi.put(1001, com.velneria.timapi.constants.ResultCode.SIXML_INVALID_REQUEST);
    protocol2TimApi.put(1002, com.velneria.timapi.constants.ResultCode.SIXML_WRONG_STATE);
    protocol2TimApi.put(1003, com.velneria.timapi.constants.ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER);
    // Reverse entries for the API block: each number from 20000 to 20007 must map back to the
    // constant given that number above.
    protocol2TimApi.put(20000, com.velneria.timapi.constants.ResultCode.API_CANCEL_ECR);
    protocol2TimApi.put(20001, com.velneria.timapi.constants.ResultCode.API_CONNECT_FAIL_TERMINAL);
    protocol2TimApi.put(20002, com.velneria.timapi.constants.ResultCode.API_CONNECTION_LOST_TERMINAL);
    protocol2TimApi.put(20003, com.velneria.timapi.constants.ResultCode.API_TIMEOUT_TERMINAL);
    protocol2TimApi.put(20004, com.velneria.timapi.constants.ResultCode.API_INVALID_ANSWER);
    protocol2TimApi.put(20005, com.velneria.timapi.constants.ResultCode.API_FUNCTION_DISALLOWED);
    protocol2TimApi.put(20006, com.velneria.timapi.constants.ResultCode.API_DISABLED_FEATURE);
    protocol2TimApi.put(20007, com.velneria.timapi.constants.ResultCode.REQUEST_PENDING);
  }
}
