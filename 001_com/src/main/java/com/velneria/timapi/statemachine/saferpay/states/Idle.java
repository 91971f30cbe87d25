/*
 * Resting state from which every client operation starts. Each accepted request first fires the
 * matching context action and then installs the wait state that will receive its response; if the
 * action throws, setState is skipped and the machine stays idle. commit is not overridden and so
 * gets the wrong-state error, while responses, timeouts, rollback and requestAlias are overridden
 * or inherited as shown: requestAlias is handled here, the rest throw from DefaultState.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class Idle extends DefaultState {

    static final String LOGGER_NAME = Idle.class.getPackage().getName();
    static final String CLASS_NAME = Idle.class.getCanonicalName();
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public Idle(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        // Cancels any running timeout and drops the last transaction reference, so each request
        // started from Idle begins with no timer and no reference from the one before.
        super.enterState();
        getContext().actionCancelTimeout();
        getContext().actionClearLastTransactionReference();
    }

    @Override
    public void balance() throws Exception {
        getContext().actionBatchClose();
        getContext().setState(new WaitBalance(getContext()));
    }

    @Override
    public void requestAlias() throws Exception {
        getContext().actionInsertAlias();
        getContext().setState(new WaitInsertAlias(getContext()));
    }

    @Override
    public void authorizeDirectCommit() throws Exception {
        // Same action as authorizeDirect; only the next state differs, deciding whether a
        // successful response leads to WaitForCommit or straight back to Idle.
        getContext().actionAuthorizeDirect();
        getContext().setState(new WaitAuthorizeDirectCommit(getContext()));
    }

    @Override
    public void authorizeReferencedCommit() throws Exception {
        getContext().actionAuthorizeReferenced();
        getContext().setState(new WaitAuthorizeReferencedCommit(getContext()));
    }

    @Override
    public void authorizeDirect() throws Exception {
        getContext().actionAuthorizeDirect();
        getContext().setState(new WaitAuthorizeDirect(getContext()));
    }

    @Override
    public void authorizeReferenced() throws Exception {
        getContext().actionAuthorizeReferenced();
        getContext().setState(new WaitAuthorizeReferenced(getContext()));
    }

    @Override
    public void capture() throws Exception {
        getContext().actionCapture();
        getContext().setState(new WaitCapture(getContext()));
    }

    @Override
    public void captureLookup() throws Exception {
        // Both lookups send the acquire-transaction action; the wait state chosen here decides
        // what follows the lookup, capture or cancel.
        getContext().actionAcquireTransaction();
        getContext().setState(new WaitCaptureLookup(getContext()));
    }

    @Override
    public void cancel() throws Exception {
        getContext().actionCancel();
        getContext().setState(new WaitCancel(getContext()));
    }

    @Override
    public void cancelLookup() throws Exception {
        getContext().actionAcquireTransaction();
        getContext().setState(new WaitCancelLookup(getContext()));
    }

    @Override
    public void refundDirect() throws Exception {
        getContext().actionRefundDirect();
        getContext().setState(new WaitRefundDirect(getContext()));
    }

    @Override
    public void refundReferenced() throws Exception {
        // Referenced refunds use actionRefund, while direct ones use actionRefundDirect.
        getContext().actionRefund();
        getContext().setState(new WaitRefundReferenced(getContext()));
    }

}
