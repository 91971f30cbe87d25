/*
 * Models the machine while a deactivate request is outstanding: entering arms a request timeout,
 * and the state then waits for the deactivate response, an error, a busy answer, a timeout or a
 * loss of the link. The requests it overrides, except cancel and disconnect, are answered with a
 * request-in-progress error instead of DefaultState's wrong-state error, and cancel is forwarded
 * at once. A successful response leads to LoggedIn, or to LoggingOut when auto logout applies;
 * error, busy and timeout paths return to Open; link failures end in Disconnected, Connecting or
 * ErrorState. Whether a pending event is set in the context changes the outcome of
 * responseRequest, responseBusy and trxStateBusyToIdle.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents the state "Deactivating". The state "Deactivating" represents a state machine state while a deactivate request is in progress.
 */
public class Deactivating extends DefaultState {

    /**
     * Package name used as the java.util.logging logger name, so this logger is the same one
     * DefaultState obtains under that name.
     */
    static final String LOGGER_NAME = Deactivating.class.getPackage().getName();
    static final String CLASS_NAME = Deactivating.class.getCanonicalName();
    /**
     * Used only to record exceptions caught in keepAliveTimeout.
     */
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * The context must not be null; the DefaultState constructor throws IllegalArgumentException
     * otherwise.
     */
    public Deactivating(AbstractContext context) {
        super(context);
    }

    /**
     * Arms the request timeout on entry, which timeout() below handles when it expires;
     * super.enterState() is empty in DefaultState but keeps the base entry hook in the call chain.
     */
    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().actionArmTimeoutRequest();
    }

    /**
     * While the deactivate is outstanding, each overridden request gets a request-in-progress
     * error and the state stays Deactivating; requests not overridden here, such as holdCommit,
     * ageCheck or initTransactionWithDialog, still get DefaultState's answer.
     */
    @Override
    public void activate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void applicationInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Cancel is not refused or queued: any pending cancel mark is cleared and the cancel is sent
     * right away, and the state stays Deactivating to wait for the deactivate's own answer.
     */
    @Override
    public void cancel() throws Exception {
        getContext().actionClearPendingCancel();
        getContext().actionCancel();
    }

    @Override
    public void changeSettings() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void connect() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void counterRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void deactivate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Unlike DefaultState.disconnect, an error response is sent for the outstanding deactivate and
     * the pending event is dropped before the link is closed and the state moves to Disconnected.
     */
    @Override
    public void disconnect() throws Exception {
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void dccRates() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void initTransaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void login() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void logout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reboot() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconciliation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void receiptRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconfig() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void rollback() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void systemInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void transaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void connected() throws Exception {
        // logically not possible in this state
    }

    /**
     * Same steps as DefaultState.connectFailed: the pending event is dropped and the machine goes
     * to ErrorState.
     */
    @Override
    public void connectFailed() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * Both branches process the deactivate response first. Example: auto logout enabled and no
     * pending event gives a logout request and the state LoggingOut; auto logout off, or a pending
     * event set, gives LoggedIn with the pending event left in place.
     */
    @Override
    public void responseRequest() throws Exception {
        if (getContext().conditionIsEnabledAutoLogout() && !getContext().conditionHasPendingEvent()) {
            getContext().actionProcessResponseDeactivate();
            getContext().actionLogout();
            getContext().setState(new LoggingOut(getContext()));
        } else {
            getContext().actionProcessResponseDeactivate();
            getContext().setState(new LoggedIn(getContext()));
        }
    }

    /**
     * The pending event is dropped before the error is processed, then the machine returns to
     * Open.
     */
    @Override
    public void responseError() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new Open(getContext()));
    }

    @Override
    public void responseBusy() throws Exception {
        // with a pending event the busy response is ignored
        if (!getContext().conditionHasPendingEvent()) {
            // Without a pending event the busy answer ends the deactivate like responseError:
            // clear, process the error, return to Open.
            getContext().actionClearPendingEvent();
            getContext().actionProcessResponseError();
            getContext().setState(new Open(getContext()));
        }
    }

    @Override
    public void timeout() throws Exception {
        // This is reached when the timeout armed in enterState or trxStateBusyToIdle expires. The
        // deactivate is reported as timed out and the machine goes to Open.
        getContext().actionErrorTimeout();
        getContext().setState(new Open(getContext()));
    }

    /**
     * Reports the lost link and disconnects; any Throwable from these actions is logged and not
     * rethrown, and the state still becomes Disconnected, so a failing action does not leave the
     * machine in Deactivating.
     */
    @Override
    public void keepAliveTimeout() throws Exception {
        try {
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnect();
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Exception", e);
            getContext().setState(new Disconnected(getContext()));
        }
    }

    @Override
    public void trxStateBusyToIdle() throws Exception {
        // With a pending event the deactivate action is issued and a new request timeout is armed,
        // restarting the wait that timeout() ends; with no pending event the call has no effect.
        if (getContext().conditionHasPendingEvent()) {
            getContext().actionDeactivate();
            getContext().actionArmTimeoutRequest();
        } // else: nothing to do
    }

    /**
     * Extension requests follow the same request-in-progress rule as the requests above.
     */
    @Override
    public void closeReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void ejectCard() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balanceInquiry() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showSignatureCapture() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void sendCardCommand() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

}
