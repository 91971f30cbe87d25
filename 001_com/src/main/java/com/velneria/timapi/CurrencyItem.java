/*
 * Pairs a currency with its currency type for a brand's currency list. Both are set once in the
 * constructor and printed by toString.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.CurrencyType;

/**
 * Immutable currency supported by a brand, with its type.
 */
public class CurrencyItem {

    private final Currency currency;
    private final CurrencyType type;

    /**
     * Neither argument is checked, so either field may be null, and toString then prints the word
     * null.
     */
    public CurrencyItem(Currency currency, CurrencyType type) {
        this.currency = currency;
        this.type = type;
    }

    public Currency getCurrency() {
        return currency;
    }

    public CurrencyType getType() {
        return type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("currency=").append(currency);
        sb.append(" type=").append(type);
        sb.append(")");
        return sb.toString();
    }

}
