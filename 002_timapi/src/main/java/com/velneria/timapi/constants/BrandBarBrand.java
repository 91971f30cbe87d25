/*
 * Plain enum of thirty-one constants. Because ordinal() and values() follow declaration order,
 * inserting a constant mid-list shifts the ordinals of every constant after it.
 */
package com.velneria.timapi.constants;

/**
 * Brands that can be shown in the brand bar.
 */
public enum BrandBarBrand {
    AMEX,
    BONUSCARD,
    CASH,
    CONFORAMA,
    COOP_MOBILE,
    CUP,
    DINERS,
    DINER_CLUB,
    JCB,
    LEBARA,
    LYCA_MOBILE,
    MAESTRO,
    MASTER_CARD,
    MBUDGET_MC,
    MCARD,
    MEDIA_MARKT,
    MY_ONE,
    SALT,
    PHARMACARD,
    PHONECARD,
    POST_CARD,
    POWER_CARD,
    REKA,
    SUNRISE,
    SUPERCARD_PLUS,
    SWISSCOM,
    VISA,
    VISA_ELECTRON,
    VPAY,
    WIR_CARD,
    YALLO
}
