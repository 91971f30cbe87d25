/*
 * Base state for the Saferpay machine: it holds the context and gives every event a fallback.
 * Client requests such as authorize, capture, cancel, refund, balance and commit are answered with
 * the context's wrong-state error, while rollback, requestAlias and the response and timeout
 * events throw IllegalStateException. Subclasses override only the events they accept and change
 * state by passing a new state to getContext().setState. enterState and exitState do nothing here.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;
import com.velneria.timapi.statemachine.saferpay.AbstractState;

import java.util.logging.Logger;

public class DefaultState implements AbstractState {

    static final String LOGGER_NAME = DefaultState.class.getPackage().getName();
    static final String CLASS_NAME = DefaultState.class.getCanonicalName();
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * Shared by the whole machine; each state in this package builds its successor with the same
     * context it holds.
     */
    private final AbstractContext context;

    public DefaultState(AbstractContext context) {
        // Failing fast here means no event method can later run against a null context.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context;
    }

    @Override
    public void enterState() throws Exception {
        // empty
    }

    @Override
    public void exitState() throws Exception {
        // empty
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void commit() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void rollback() throws Exception {
        // Thrown rather than reported: rollback reaching a state that does not override it is
        // treated as misuse of the machine, not as a user-facing error.
        throw new IllegalStateException("...");
    }

    @Override
    public void requestAlias() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void authorizeDirectCommit() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void authorizeReferencedCommit() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void authorizeDirect() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void authorizeReferenced() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void capture() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void captureLookup() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void cancel() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void cancelLookup() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void refundDirect() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void refundReferenced() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void responseRequest() throws Exception {
        // Unsolicited responses and timeouts throw; only states that wait for a reply override
        // these four methods.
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
        // Returns the concrete subclass name, e.g. the Idle class name rather than DefaultState,
        // wherever a state is printed.
        return this.getClass().getCanonicalName();
    }

}
