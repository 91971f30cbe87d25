/*
 * Twenty-one plain constants with no attached data; valueOf needs the exact spelling, so VASPRG_ID
 * works but vasprg_id throws IllegalArgumentException.
 */
package com.velneria.timapi.constants;

/**
 * Kinds of value added service information.
 */
public enum VasInfoType {
    ALT_ID,
    TRX_MATCH,
    TRX_ID,
    TRX_IDENT_TIME,
    USER_ALIAS,
    CARD_ALIAS,
    AGR_DATA_TO_ECRINDICATOR,
    AGR_REQ_ADD_VASDATA_INDICATOR,
    AGR_RES_DATA_TO_HST_INDICATOR,
    AMT_VASPRG,
    VASPRG_CTNR,
    VASPRG_ID,
    VASPRG_NAME,
    VASPRG_MTCH_ID,
    VASSPEC_ID,
    DATA_TO_ECRIND,
    REQ_ADD_VASDATA_IND,
    ADD_VASDATA_COM_MD,
    RES_DATA_TO_HST_IND,
    ADD_VASDATA,
    SUPPORT_VER
}
