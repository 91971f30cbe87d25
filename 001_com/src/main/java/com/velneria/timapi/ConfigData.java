/*
 * Keeps the receipt header lines and the language reported by the terminal. The line list is
 * exposed only as a read-only view.
 */
package com.velneria.timapi;

import java.util.Collections;
import java.util.List;

/**
 * Immutable configuration reported by the terminal: the receipt header lines and its language.
 */
public class ConfigData {

    private final List<String> receiptHeader;
    private final String language;

    public ConfigData(List<String> receiptHeader, String language) {
        // The view shares the caller's list rather than copying it, so later changes to that list
        // still appear. A null list throws NullPointerException here.
        this.receiptHeader = Collections.unmodifiableList(receiptHeader);
        this.language = language;
    }

    public List<String> getReceiptHeader() {
        return receiptHeader;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("receiptHeader=").append(receiptHeader);
        sb.append(" language=").append(language);
        sb.append(")");
        return sb.toString();
    }

}
