package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

/**
 * State waiting for the response to a print on terminal request.
 * Other requests are rejected as in progress; responses and timeouts finish the command in
 * CommandFinishedInOpen.
 */
public class WaitPrintOnTerminal extends WaitCommand {
    static final String LOGGER_NAME = WaitPrintOnTerminal.class.getPackage().getName();
    static final String CLASS_NAME = WaitPrintOnTerminal.class.getCanonicalName();

    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitPrintOnTerminal(AbstractContext context) {
        super(context);
    }

    /**
     * Entry clears any pending event first and then arms the request timeout.
     */
    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void responseRequest() throws Exception {
        getContext().actionProcessResponsePrintOnTerminal();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * A busy response is handled exactly like an error response.
     */
    @Override
    public void responseBusy() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void timeout() throws Exception {
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }
}
