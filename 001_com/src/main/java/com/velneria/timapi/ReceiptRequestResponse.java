/*
 * Carries the print data returned for one receipt request together with a flag telling whether
 * further receipts are still to be fetched.
 */
package com.velneria.timapi;

/**
 * Immutable result of a receipt request: the receipts sent and whether more are waiting.
 */
public class ReceiptRequestResponse {

    private final PrintData printData;
    /**
     * A Boolean object, so it can be null; unboxing it into a boolean then throws
     * NullPointerException.
     */
    private final Boolean hasMoreReceipts;

    public ReceiptRequestResponse(PrintData printData, Boolean hasMoreReceipts) {
        this.printData = printData;
        this.hasMoreReceipts = hasMoreReceipts;
    }

    public PrintData getPrintData() {
        return printData;
    }

    public Boolean getHasMoreReceipts() {
        return hasMoreReceipts;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("printData=").append(printData);
        sb.append(" hasMoreReceipts=").append(hasMoreReceipts);
        sb.append(")");
        return sb.toString();
    }

}
