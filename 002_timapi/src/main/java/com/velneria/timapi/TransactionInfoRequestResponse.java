/*
 * Carries the answer to a transaction information request: the transaction type, outcome,
 * response, exception and last status receipt are stored in final fields at construction and only
 * read back through getters afterwards. The constructor accepts any of them as null without
 * checks, so callers must test each getter's result before use.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Outcome;
import com.velneria.timapi.constants.TransactionType;

public class TransactionInfoRequestResponse {

    private final TransactionType transactionType;
    private final Outcome outcome;
    private final TransactionResponse transactionResponse;
    private final TimException exception;
    private final PrintData lastStatusReceipt;

    /**
     * Stores each argument reference as given, without copying or validation.
     */
    public TransactionInfoRequestResponse(TransactionType transactionType, Outcome outcome,
            TransactionResponse transactionResponse, TimException exception, PrintData lastStatusReceipt) {
        this.transactionType = transactionType;
        this.outcome = outcome;
        this.transactionResponse = transactionResponse;
        this.exception = exception;
        this.lastStatusReceipt = lastStatusReceipt;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public Outcome getOutcome() {
        return outcome;
    }

    public TransactionResponse getTransactionResponse() {
        return transactionResponse;
    }

    public TimException getException() {
        return exception;
    }

    public PrintData getLastStatusReceipt() {
        return lastStatusReceipt;
    }

    /**
     * Lists every field after the class name, wrapping the receipt in single quotes, so a null
     * receipt prints as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getCanonicalName());
        builder.append("(");
        builder.append(" transactionType=").append(transactionType);
        builder.append(" outcome=").append(outcome);
        builder.append(" transactionResponse=").append(transactionResponse);
        builder.append(" exception=").append(exception);
        builder.append(" lastStatusReceipt='").append(lastStatusReceipt).append("'");
        builder.append(")");
        return builder.toString();
    }

}
