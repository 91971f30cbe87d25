package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

/**
 * State while an activate request is outstanding. Other requests are rejected as in progress. The
 * pending event is kept, so Open can send the request that made the activation necessary.
 */
public class Activating extends WaitCommand {
    static final String LOGGER_NAME = Activating.class.getPackage().getName();
    static final String CLASS_NAME = Activating.class.getCanonicalName();

    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public Activating(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void responseRequest() throws Exception {
        getContext().actionProcessResponseActivate();
        getContext().setState(new Open(getContext()));
    }

    /**
     * The terminal stays closed, so the machine returns to LoggedIn with the pending event cleared.
     */
    @Override
    public void responseError() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new LoggedIn(getContext()));
    }

    /**
     * While an event is pending, busy is ignored and the activate is resent from
     * trxStateBusyToIdle instead.
     */
    @Override
    public void responseBusy() throws Exception {
        if (!getContext().conditionHasPendingEvent()) {
            getContext().actionClearPendingEvent();
            getContext().actionProcessResponseError();
            getContext().setState(new LoggedIn(getContext()));
        }
    }

    /**
     * The pending event is cleared, so LoggedIn does not start another activate for it.
     */
    @Override
    public void timeout() throws Exception {
        getContext().actionErrorTimeout();
        getContext().actionClearPendingEvent();
        getContext().setState(new LoggedIn(getContext()));
    }

    @Override
    public void trxStateBusyToIdle() throws Exception {
        if (getContext().conditionHasPendingEvent()) {
            getContext().actionActivate();
            getContext().actionArmTimeoutRequest();
        }
    }
}
