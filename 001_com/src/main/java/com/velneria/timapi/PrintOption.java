/*
 * Holds how receipts for one recipient are printed: format, width and a set of flags. The flag set
 * is copied in and copied out, so neither the caller's set nor a returned set can change the
 * stored one.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.Recipient;

import java.util.EnumSet;

/**
 * Immutable print settings for the receipts of one recipient.
 */
public class PrintOption {

    private final Recipient recipient;
    private final PrintFormat printFormat;
    private final int printWidth;
    private final EnumSet<PrintFlag> printFlags;

    public PrintOption(Recipient recipient, PrintFormat printFormat, int printWidth, EnumSet<PrintFlag> printFlags) {
        this.recipient = recipient;
        this.printFormat = printFormat;
        this.printWidth = printWidth;
        // EnumSet.copyOf on an EnumSet accepts an empty set; a null set throws
        // NullPointerException.
        this.printFlags = EnumSet.copyOf(printFlags);
    }

    public Recipient getRecipient() {
        return recipient;
    }

    public PrintFormat getPrintFormat() {
        return printFormat;
    }

    public int getPrintWidth() {
        return printWidth;
    }

    public EnumSet<PrintFlag> getPrintFlags() {
        // Returns a fresh copy on every call, so edits to it do not change this option.
        return EnumSet.copyOf(printFlags);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("recipient=").append(recipient);
        sb.append(" printFormat=").append(printFormat);
        sb.append(" printWidth=").append(printWidth);
        sb.append(" printFlags=").append(printFlags);
        sb.append(")");
        return sb.toString();
    }

}
