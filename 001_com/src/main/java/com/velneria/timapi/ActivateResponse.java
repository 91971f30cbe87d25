/*
 * Pairs print data with the int actSeqCounter as one read-only response; the print data reference
 * is stored as given and may be null.
 */
package com.velneria.timapi;

public class ActivateResponse {

    private final PrintData printData;
    private final int actSeqCounter;

    public ActivateResponse(PrintData printData, int actSeqCounter) {
        this.printData = printData;
        this.actSeqCounter = actSeqCounter;
    }

    public PrintData getPrintData() {
        return printData;
    }

    public int getActSeqCounter() {
        return actSeqCounter;
    }

}
