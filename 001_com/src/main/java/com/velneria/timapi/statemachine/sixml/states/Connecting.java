package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

/**
 * State while the connection to the terminal is being opened. Requests are rejected as in
 * progress. A connected event moves on to LoggedOut, which takes any pending request; a failed
 * connect takes the default way to ErrorState.
 */
public class Connecting extends WaitCommand {
    static final String LOGGER_NAME = Connecting.class.getPackage().getName();
    static final String CLASS_NAME = Connecting.class.getCanonicalName();

    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public Connecting(AbstractContext context) {
        super(context);
    }

    /**
     * Nothing has been sent yet. The pending request is dropped and reported as cancelled, and the
     * connect itself goes on.
     */
    @Override
    public void cancel() throws Exception {
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().actionErrorCancelledByEcr();
    }

    /**
     * The connection is reported as completed to the backend, since the terminal sends no message
     * for it.
     */
    @Override
    public void connected() throws Exception {
        getContext().actionSimulateConnectCompleted();
        getContext().setState(new LoggedOut(getContext()));
    }
}
