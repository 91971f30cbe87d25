/*
 * Pairs the counters of a reconciliation with the print data made for it, both read through plain
 * getters.
 */
package com.velneria.timapi;

/**
 * Immutable result of a reconciliation. Both values are stored as passed, without checks.
 */
public class ReconciliationResponse {

    private final Counters counters;
    private final PrintData printData;

    public ReconciliationResponse(Counters counters, PrintData printData) {
        this.counters = counters;
        this.printData = printData;
    }

    public Counters getCounters() {
        return counters;
    }

    public PrintData getPrintData() {
        return printData;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        // Nested objects are appended through their own toString, and a null one prints as null.
        sb.append("counters=").append(counters);
        sb.append(" printData=").append(printData);
        sb.append(")");
        return sb.toString();
    }

}
