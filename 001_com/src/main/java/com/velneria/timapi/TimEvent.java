package com.velneria.timapi;

import com.velneria.timapi.constants.RequestType;

/**
 * Immutable event passed to the completion callbacks of {@link TerminalListener}: the terminal, the
 * request that completed and, if it failed, the exception. A null exception means success.
 */
public class TimEvent {

    private final Terminal terminal;
    private final RequestType requestType;
    private final TimException exception;

    public TimEvent(Terminal terminal, RequestType requestType, TimException exception) {
        this.terminal = terminal;
        this.requestType = requestType;
        this.exception = exception;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public TimException getException() {
        return exception;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("requestType=").append(requestType);
        sb.append(" exception=").append(exception);
        sb.append(")");
        return sb.toString();
    }

}
