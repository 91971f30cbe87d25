/*
 * Waits for the answer to a direct authorization that completes without a separate commit. Every
 * new request, including commit, is rejected with the in-progress error, and rollback is inherited
 * and throws. A normal response is processed and the transaction is announced as completed before
 * returning to Idle; error, invalid and timeout events report their failure and also return to
 * Idle, so each outcome ends the operation.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class WaitAuthorizeDirect extends DefaultState {

    static final String LOGGER_NAME = WaitAuthorizeDirect.class.getPackage().getName();
    static final String CLASS_NAME = WaitAuthorizeDirect.class.getCanonicalName();
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitAuthorizeDirect(AbstractContext context) {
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
        // Processing runs before the completion notice; if it throws, nothing is announced and the
        // state is not changed.
        getContext().actionProcessResponseAuthorizeDirect();
        getContext().actionNotifyTransactionCompleted();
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
        // A timeout abandons the pending response: the error is reported and Idle takes over, so a
        // response arriving afterwards meets Idle and throws IllegalStateException.
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

}
