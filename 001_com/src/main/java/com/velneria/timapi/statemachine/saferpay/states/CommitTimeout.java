/*
 * Holds the machine while a request is still outstanding, rejecting every new operation with the
 * context's in-progress error until a response or timeout event arrives. A normal response is
 * handled by the cancel-response processing and then reported as a timeout, so the caller sees a
 * timeout even though an answer came back. Error, invalid and timeout events report their own
 * failure, and every exit installs Idle, whose entry cancels the timer and clears the last
 * transaction reference. rollback is not overridden and so throws IllegalStateException from
 * DefaultState.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class CommitTimeout extends DefaultState {

    /**
     * LOGGER_NAME is the package name, so every state in this package logs through the same Logger
     * instance.
     */
    static final String LOGGER_NAME = CommitTimeout.class.getPackage().getName();
    static final String CLASS_NAME = CommitTimeout.class.getCanonicalName();
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public CommitTimeout(AbstractContext context) {
        super(context);
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void requestAlias() throws Exception {
        // Unlike DefaultState, which throws for requestAlias, this state reports it as a request
        // in progress.
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void authorizeDirectCommit() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void authorizeReferencedCommit() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void authorizeDirect() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void authorizeReferenced() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void capture() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void captureLookup() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void cancel() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void cancelLookup() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void refundDirect() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void refundReferenced() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void responseRequest() throws Exception {
        // The response is processed as a cancel response before the timeout is reported, and only
        // after both does the state change; if either action throws, setState is never reached.
        getContext().actionProcessResponseCancel();
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        getContext().actionProcessResponseError();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void responseInvalid() throws Exception {
        getContext().actionErrorRequestFailed();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void timeout() throws Exception {
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

}
