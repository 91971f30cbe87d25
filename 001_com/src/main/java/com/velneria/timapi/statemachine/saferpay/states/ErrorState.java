/*
 * Transient failure state that does no event handling of its own. On entry it reports the request
 * as failed through the context and at once installs a fresh Idle, so the machine passes through
 * it within a single transition. It implements AbstractState directly instead of extending
 * DefaultState, so every event, including the requests DefaultState answers with a wrong-state
 * error, throws IllegalStateException here.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;
import com.velneria.timapi.statemachine.saferpay.AbstractState;

import java.util.logging.Logger;

public class ErrorState implements AbstractState {

    static final String LOGGER_NAME = ErrorState.class.getPackage().getName();
    static final String CLASS_NAME = ErrorState.class.getCanonicalName();
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    private final AbstractContext context;

    public ErrorState(AbstractContext context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context;
    }

    @Override
    public void enterState() throws Exception {
        // The failure is reported before the switch; if reporting throws, setState is never
        // reached and the machine remains here.
        getContext().actionErrorRequestFailed();
        // Calling setState from inside enterState nests a second transition inside the one that
        // entered this state, so the context must accept such re-entry.
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void exitState() throws Exception {
        // empty
    }

    @Override
    public void balance() throws Exception {
        // No event is accepted here; every handler below throws IllegalStateException, since the
        // state is left during enterState.
        throw new IllegalStateException("...");
    }

    @Override
    public void commit() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void rollback() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void requestAlias() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void authorizeDirectCommit() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void authorizeReferencedCommit() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void authorizeDirect() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void authorizeReferenced() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void capture() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void captureLookup() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void cancel() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void cancelLookup() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void refundDirect() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void refundReferenced() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void responseRequest() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void responseError() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void responseInvalid() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void timeout() throws Exception {
        throw new IllegalStateException("...");
    }

    public AbstractContext getContext() {
        return context;
    }

    @Override
    public String toString() {
        // Returns the concrete class name, matching DefaultState's toString.
        return this.getClass().getCanonicalName();
    }

}
