/*
 * Groups the three parts of a balance result (print data, counters and the list of transaction
 * responses) so they travel as one value and can be logged.
 */
package com.velneria.timapi;

import java.util.List;

/**
 * Immutable result of a balance (end of day). Every field is stored as passed, without checks.
 */
public class BalanceResponse {

    private final PrintData printData;
    private final Counters counters;
    private final List<TransactionResponse> transactionResponses;

    public BalanceResponse(PrintData printData, Counters counters, List<TransactionResponse> transactionResponses) {
        this.printData = printData;
        this.counters = counters;
        // The list reference itself is kept, unlike Brands, which wraps its lists. Changes a
        // caller later makes to the passed list therefore show through getTransactionResponses,
        // and callers can also modify the returned list.
        this.transactionResponses = transactionResponses;
    }

    public PrintData getPrintData() {
        return printData;
    }

    public Counters getCounters() {
        return counters;
    }

    public List<TransactionResponse> getTransactionResponses() {
        return transactionResponses;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("printData=").append(printData);
        sb.append(" counters=").append(counters);
        sb.append(" transactionResponses=").append(transactionResponses);
        sb.append(")");
        return sb.toString();
    }

}
