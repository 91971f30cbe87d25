/*
 * Waits for the answer to a direct authorization that must be committed afterwards. Every request,
 * commit included, is rejected with the in-progress error, since no authorization result exists
 * yet. A normal response is processed as in WaitAuthorizeDirect but, instead of announcing
 * completion, the machine moves to WaitForCommit; errors, invalid responses and timeouts go back
 * to Idle.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class WaitAuthorizeDirectCommit extends DefaultState {

    static final String LOGGER_NAME = WaitAuthorizeDirectCommit.class.getPackage().getName();
    static final String CLASS_NAME = WaitAuthorizeDirectCommit.class.getCanonicalName();
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitAuthorizeDirectCommit(AbstractContext context) {
        super(context);
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit() throws Exception {
        // A commit arriving before the authorization response counts as a request in progress, not
        // as the wrong-state error DefaultState would give.
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void requestAlias() throws Exception {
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
        getContext().actionProcessResponseAuthorizeDirect();
        // No completion notice is sent here, unlike WaitAuthorizeDirect, and Idle's entry actions
        // (cancelling the timeout, clearing the last transaction reference) are not run at this
        // point.
        getContext().setState(new WaitForCommit(getContext()));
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
        // A timeout before the authorization answer returns to Idle without any commit step.
        getContext().setState(new Idle(getContext()));
    }

}
