/*
 * Pairs print data with counters as one read-only response; both references are stored as given
 * and may be null.
 */
package com.velneria.timapi;

public class DeactivateResponse {

    private final PrintData printData;
    private final Counters counters;

    public DeactivateResponse(PrintData printData, Counters counters) {
        this.printData = printData;
        this.counters = counters;
    }

    public PrintData getPrintData() {
        return printData;
    }

    public Counters getCounters() {
        return counters;
    }

}
