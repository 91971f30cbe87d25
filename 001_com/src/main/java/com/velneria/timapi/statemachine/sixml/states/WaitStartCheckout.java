package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

/**
 * State waiting for the response to a start checkout request.
 * Other requests are rejected as in progress; responses and timeouts finish the command in
 * CommandFinishedInOpen.
 */
public class WaitStartCheckout extends WaitCommand {
    static final String LOGGER_NAME = WaitStartCheckout.class.getPackage().getName();
    static final String CLASS_NAME = WaitStartCheckout.class.getCanonicalName();

    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitStartCheckout(AbstractContext context) {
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
        getContext().actionProcessResponseStartCheckout();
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
