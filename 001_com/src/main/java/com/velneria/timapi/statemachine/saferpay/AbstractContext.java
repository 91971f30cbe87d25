package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.statemachine.saferpay.states.ErrorState;
import com.velneria.timapi.statemachine.saferpay.states.Idle;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Context of the state machine. This class declares all the events and actions defined
 * in the state diagram. In general the events are triggered by the corresponding
 * TerminalManager methods and the actions are used to store data and communicate to
 * external components. The states are used to interpret the events and
 * actions in the correct context.</p>
 *
 * The sequences in which the events and actions occur are exactly the same for all types
 * of terminals in order to prevent dependencies between different terminal types. This
 * must be assured when configuring the events and actions.</p>
 *
 */
public abstract class AbstractContext {

    /**
     * Keep this field declared above the logger field. Its value is computed at class
     * initialisation, and static fields initialise in textual order, so a logger declared above it
     * would be requested with a null name.
     */
    public static final String LOGGER_NAME = AbstractContext.class.getPackage().getName();
    public static final String CLASS_NAME = AbstractContext.class.getCanonicalName();

    private AbstractState state;

    /**
     * Start method to start after the user interface and state machine have been initialized.
     * Hint: follow strict sequence on initializing user interface and state machine.</p>
     */
    public void start() {
        logger.entering(CLASS_NAME, "start");
        // Clearing the field first makes setState skip exitState. Idle is therefore entered
        // without running the exit tasks of whatever state was current, and a repeated call
        // restarts the machine that way.
        this.state = null;
        setState(new Idle(this));
        logger.exiting(CLASS_NAME, "start");
    }

    // -- Declaration of actions and events --------------------------------------------------------------------------

    /**
     * Conditions are used to query the configuration. By definition conditions never invoke actions.</p>
     *
     * @return true if the auto commit indicator is enabled
     */
    public abstract boolean conditionIsEnabledAutoCommit();

    /**
     * Initialize the terminal configuration.</p>
     */
    public abstract void actionInitialize() throws Exception;

    /**
     * Authorize transaction with terminal specific parameters such as MPI or DCC.</p>
     */
    public abstract void actionAuthorize() throws Exception;

    /**
     * Authorize directly with terminal specific parameters such as MPI or DCC.</p>
     */
    public abstract void actionAuthorizeDirect() throws Exception;

    /**
     * Authorize reference with terminal specific parameters such as MPI or DCC.</p>
     */
    public abstract void actionAuthorizeReferenced() throws Exception;

    /**
     * Capture a reserved transaction From the last transaction that has been authorized.</p>
     */
    public abstract void actionCapture() throws Exception;

    /**
     * Refund money From the last transaction that has been captured.</p>
     */
    public abstract void actionRefund() throws Exception;

    /**
     * Refund money directly with a new transaction.</p>
     */
    public abstract void actionRefundDirect() throws Exception;

    /**
     * Cancel the last transaction that has been authorized.</p>
     */
    public abstract void actionCancel() throws Exception;

    /**
     * Request alias for the last transaction that has been authorized.</p>
     */
    public abstract void actionInsertAlias() throws Exception;

    /**
     * Close the batch.</p>
     */
    public abstract void actionBatchClose() throws Exception;

    /**
     * Get a transaction From the terminal.</p>
     */
    public abstract void actionAcquireTransaction() throws Exception;

    /**
     * Forward the INITIALIZE response to the user interface.</p>
     */
    public abstract void actionProcessResponseInitialize() throws Exception;

    /**
     * Forward the AUTHORIZE response to the transaction handling.</p>
     */
    public abstract void actionProcessResponseAuthorize() throws Exception;

    /**
     * Forward the AUTHORIZE_DIRECT response to the transaction handling.</p>
     */
    public abstract void actionProcessResponseAuthorizeDirect() throws Exception;

    /**
     * Forward the AUTHORIZE_REFERENCED response to the transaction handling.</p>
     */
    public abstract void actionProcessResponseAuthorizeReferenced() throws Exception;

    /**
     * Forward the CAPTURE response to the transaction handling.</p>
     */
    public abstract void actionProcessResponseCapture() throws Exception;

    /**
     * Forward the REFUND response to the transaction handling.</p>
     */
    public abstract void actionProcessResponseRefund() throws Exception;

    /**
     * Forward the REFUND_DIRECT response to the transaction handling.</p>
     */
    public abstract void actionProcessResponseRefundDirect() throws Exception;

    /**
     * Forward the CANCEL response to the transaction handling.</p>
     */
    public abstract void actionProcessResponseCancel() throws Exception;

    /**
     * Forward the INSERT_ALIAS response to the transaction handling.</p>
     */
    public abstract void actionProcessResponseInsertAlias() throws Exception;

    /**
     * Forward the BATCH_CLOSE response to the transaction handling.</p>
     */
    public abstract void actionProcessResponseBatchClose() throws Exception;

    /**
     * Forward the ACQUIRE_TRANSACTION response to the transaction handling.</p>
     */
    public abstract void actionProcessResponseAcquireTransaction() throws Exception;

    /**
     * Forward an error response to the user interface and transaction handling.</p>
     */
    public abstract void actionProcessResponseError() throws Exception;

    /**
     * Clear any reference to a previous transaction.</p>
     */
    public abstract void actionClearLastTransactionReference() throws Exception;

    /**
     * Notify transaction completed.</p>
     */
    public abstract void actionNotifyTransactionCompleted() throws Exception;

    /**
     * Notify commit completed.</p>
     */
    public abstract void actionNotifyCommitCompleted() throws Exception;

    /**
     * Error event Request failed.</p>
     */
    public abstract void actionErrorRequestFailed() throws Exception;

    /**
     * Error event Request is in progress.</p>
     */
    public abstract void actionErrorRequestInProgress() throws Exception;

    /**
     * Error event Wrong state.</p>
     */
    public abstract void actionErrorWrongState() throws Exception;

    /**
     * Error event Timeout.</p>
     */
    public abstract void actionErrorTimeout() throws Exception;

    /**
     * Error event Disabled feature.</p>
     */
    public abstract void actionErrorDisabledFeature() throws Exception;

    /**
     * Arm request timer.</p>
     */
    public abstract void actionArmTimeoutRequest() throws Exception;

    /**
     * Arm commit timer.</p>
     */
    public abstract void actionArmTimeoutCommit() throws Exception;

    /**
     * Cancel timer.</p>
     */
    public abstract void actionCancelTimeout() throws Exception;

    /**
     * The balance event.</p>
     *
     * @throws TimException
     */
    public void eventBalance() throws TimException {
        // Each event goes only to the current state, which decides what the event means in its
        // context. Only the two refusal codes ever reach the caller; every other failure ends in
        // ErrorState.
        logger.entering(CLASS_NAME, "eventBalance");

        try {
            // start must have run first. Before that, this.state is null, and a
            // NullPointerException leaves this method.
            this.state.balance();
        } catch (TimException e) {
            // Only REQUEST_PENDING and SIXML_WRONG_STATE reach the caller, and the current state
            // stays whatever the handler left. Any other TimException is absorbed and the machine
            // moves to ErrorState.
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                // The logged name is that of this.state after the handler ran. If the handler
                // switched state before throwing, the new state is named, not the one that
                // received the event.
                logger.log(Level.SEVERE, "Sending event eventBalance failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                // The early return skips the exiting log entry, so a trace with entering but no
                // exiting marks an event that failed here.
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventBalance failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventBalance");
    }

    /**
     * The commit event.</p>
     *
     * @throws TimException
     */
    public void eventCommit() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to commit.
        logger.entering(CLASS_NAME, "eventCommit");

        try {
            this.state.commit();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventCommit failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventCommit failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventCommit");
    }

    /**
     * The rollback event.</p>
     *
     * @throws TimException
     */
    public void eventRollback() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to rollback.
        logger.entering(CLASS_NAME, "eventRollback");

        try {
            this.state.rollback();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventRollback failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventRollback failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventRollback");
    }

    /**
     * The requestAlias event.</p>
     *
     * @throws TimException
     */
    public void eventRequestAlias() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to requestAlias.
        logger.entering(CLASS_NAME, "eventRequestAlias");

        try {
            this.state.requestAlias();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventRequestAlias failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventRequestAlias failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventRequestAlias");
    }

    /**
     * The authorizeDirectCommit event.</p>
     *
     * @throws TimException
     */
    public void eventAuthorizeDirectCommit() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to authorizeDirectCommit.
        logger.entering(CLASS_NAME, "eventAuthorizeDirectCommit");

        try {
            this.state.authorizeDirectCommit();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventAuthorizeDirectCommit failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventAuthorizeDirectCommit failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventAuthorizeDirectCommit");
    }

    /**
     * The authorizeReferencedCommit event.</p>
     *
     * @throws TimException
     */
    public void eventAuthorizeReferencedCommit() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to
        // authorizeReferencedCommit.
        logger.entering(CLASS_NAME, "eventAuthorizeReferencedCommit");

        try {
            this.state.authorizeReferencedCommit();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventAuthorizeReferencedCommit failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventAuthorizeReferencedCommit failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventAuthorizeReferencedCommit");
    }

    /**
     * The authorizeDirect event.</p>
     *
     * @throws TimException
     */
    public void eventAuthorizeDirect() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to authorizeDirect.
        logger.entering(CLASS_NAME, "eventAuthorizeDirect");

        try {
            this.state.authorizeDirect();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventAuthorizeDirect failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventAuthorizeDirect failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventAuthorizeDirect");
    }

    /**
     * The authorizeReferenced event.</p>
     *
     * @throws TimException
     */
    public void eventAuthorizeReferenced() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to authorizeReferenced.
        logger.entering(CLASS_NAME, "eventAuthorizeReferenced");

        try {
            this.state.authorizeReferenced();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventAuthorizeReferenced failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventAuthorizeReferenced failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventAuthorizeReferenced");
    }

    /**
     * The capture event.</p>
     *
     * @throws TimException
     */
    public void eventCapture() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to capture.
        logger.entering(CLASS_NAME, "eventCapture");

        try {
            this.state.capture();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventCapture failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventCapture failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventCapture");
    }

    /**
     * The captureLookup event.</p>
     *
     * @throws TimException
     */
    public void eventCaptureLookup() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to captureLookup.
        logger.entering(CLASS_NAME, "eventCaptureLookup");

        try {
            this.state.captureLookup();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventCaptureLookup failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventCaptureLookup failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventCaptureLookup");
    }

    /**
     * The cancel event.</p>
     *
     * @throws TimException
     */
    public void eventCancel() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to cancel.
        logger.entering(CLASS_NAME, "eventCancel");

        try {
            this.state.cancel();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventCancel failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventCancel failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventCancel");
    }

    /**
     * The cancelLookup event.</p>
     *
     * @throws TimException
     */
    public void eventCancelLookup() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to cancelLookup.
        logger.entering(CLASS_NAME, "eventCancelLookup");

        try {
            this.state.cancelLookup();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventCancelLookup failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventCancelLookup failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventCancelLookup");
    }

    /**
     * The refundDirect event.</p>
     *
     * @throws TimException
     */
    public void eventRefundDirect() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to refundDirect.
        logger.entering(CLASS_NAME, "eventRefundDirect");

        try {
            this.state.refundDirect();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventRefundDirect failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventRefundDirect failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventRefundDirect");
    }

    /**
     * The refundReferenced event.</p>
     *
     * @throws TimException
     */
    public void eventRefundReferenced() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to refundReferenced.
        logger.entering(CLASS_NAME, "eventRefundReferenced");

        try {
            this.state.refundReferenced();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventRefundReferenced failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventRefundReferenced failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventRefundReferenced");
    }

    /**
     * The responseRequest event.</p>
     *
     * @throws TimException
     */
    public void eventResponseRequest() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to responseRequest.
        logger.entering(CLASS_NAME, "eventResponseRequest");

        try {
            this.state.responseRequest();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventResponseRequest failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventResponseRequest failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventResponseRequest");
    }

    /**
     * The responseError event.</p>
     *
     * @throws TimException
     */
    public void eventResponseError() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to responseError.
        logger.entering(CLASS_NAME, "eventResponseError");

        try {
            this.state.responseError();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventResponseError failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventResponseError failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventResponseError");
    }

    /**
     * The responseInvalid event.</p>
     *
     * @throws TimException
     */
    public void eventResponseInvalid() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to responseInvalid.
        logger.entering(CLASS_NAME, "eventResponseInvalid");

        try {
            this.state.responseInvalid();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventResponseInvalid failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventResponseInvalid failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventResponseInvalid");
    }

    /**
     * The timeout event.</p>
     *
     * @throws TimException
     */
    public void eventTimeout() throws TimException {
        // Same dispatch and failure handling as eventBalance, applied to timeout.
        logger.entering(CLASS_NAME, "eventTimeout");

        try {
            this.state.timeout();
        } catch (TimException e) {
            if ((e.getResultCode() != ResultCode.REQUEST_PENDING) && (e.getResultCode() != ResultCode.SIXML_WRONG_STATE)) {
                logger.log(Level.SEVERE, "Sending event eventTimeout failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                setState(new ErrorState(this));
                return;
            } else {
                throw e;
            }
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Sending event eventTimeout failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        }

        logger.exiting(CLASS_NAME, "eventTimeout");
    }

    // -- State transition actions

    /**
     * Returns the current state of the Context
     *
     * @return the current state of the Context
     */
    public AbstractState getState() {
        // Null until start has run.
        return this.state;
    }

    /**
     * Sets the given state as the current state of the Context.</p>
     *
     * @param state
     *            The new state of the Context
     */
    public void setState(AbstractState state) {

        // The state object is attached to the log record only when FINEST is enabled.
        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(CLASS_NAME, "setState", state);
        } else {
            logger.entering(CLASS_NAME, "setState");
        }

        // This check runs after the entering log entry, so a rejected null still shows in the
        // trace. The current state is left untouched.
        if (state == null) {
            throw new IllegalArgumentException("state is null");
        }

        if (this.state != null) {
            try {
                this.state.exitState();
            } catch (Throwable e) {
                // If the old state fails to exit, the requested state is dropped and ErrorState is
                // set instead. The field is cleared first, so the nested call does not run the
                // exitState of the state that failed again.
                logger.log(Level.SEVERE, "Exit state failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
                this.state = null;
                setState(new ErrorState(this));
                return;
            }
        }

        // The field is assigned before enterState runs. The entering state therefore already sees
        // itself as current through getState, and a transition it requests from enterState starts
        // from it, calling its own exitState.
        this.state = state;
        try {
            this.state.enterState();
        } catch (Throwable e) {
            // Here this.state already holds the state that failed to enter, so the nested
            // transition to ErrorState calls exitState on it. No return follows, so the exiting
            // log entry is still written after the nested call.
            logger.log(Level.SEVERE, "Enter state failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
        }

        logger.exiting(CLASS_NAME, "setState");
    }

    /**
     * The logger object
     */
    protected static final Logger logger = Logger.getLogger(LOGGER_NAME);
}
