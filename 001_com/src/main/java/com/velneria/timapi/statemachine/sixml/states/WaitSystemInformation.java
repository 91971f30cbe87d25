/*
 * Holds the machine in the wait for a system information reply, driving the shared AbstractContext
 * through its action methods and moving on with setState. Entry drops the pending event and arms
 * the normal request timeout. Most commands are refused as request-in-progress, and cancel is
 * forwarded while the state stays. A good reply is processed, then its completion is notified,
 * before CommandFinishedInClosed; error, busy and timeout replies end there too. Disconnect and
 * keep-alive loss lead to Disconnected, a failed connect to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitSystemInformation extends DefaultState {
    /**
     * Named after the package rather than the class, so log output is grouped by package.
     */
    final static String LOGGER_NAME = WaitSystemInformation.class.getPackage().getName();
    final static String CLASS_NAME = WaitSystemInformation.class.getCanonicalName();
    private final static Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitSystemInformation(AbstractContext context) {
        super(context);
    }
    
    @Override
    public void enterState() throws Exception {
        // The base entry work comes first; only then is the pending event cleared and the timer
        // started.
        super.enterState();
        getContext().actionClearPendingEvent();
        // Should the timer run out before a reply, timeout() below reports it and closes the
        // command.
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void activate() throws Exception {
        // Refused with a request-in-progress error, leaving the state unchanged so the outstanding
        // reply still ends the command; the other single-call handlers below behave the same.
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

    @Override
    public void cancel() throws Exception {
        // The pending cancel is cleared before the cancel goes out, and no state change follows: a
        // reply or timeout still finishes the command.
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

    @Override
    public void disconnect() throws Exception {
        // An error response for the open request is sent first, then the pending event is dropped
        // and the link closed before Disconnected is entered.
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

    /**
     * Being told of a connection has no effect in this wait.
     */
    @Override
    public void connected() throws Exception {
        // do nothing
    }

    @Override
    public void connectFailed() throws Exception {
        // On a failed connect no reply is processed; the pending event is dropped and ErrorState
        // follows.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        // Processing comes before the completion notice, and both come before the switch, so the
        // data is in the context before CommandFinishedInClosed is entered.
        getContext().actionProcessResponseSystemInformation();
        getContext().actionNotifySystemInformationCompleted();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // Error and busy replies are treated alike: pending event dropped, reply handled as an
        // error, command finished closed.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseBusy() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void timeout() throws Exception {
        // The timeout error is reported without clearing the pending event, unlike the error and
        // busy paths.
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void keepAliveTimeout() throws Exception {
        // Any Throwable from the error report or disconnect is logged and swallowed, and the state
        // still becomes Disconnected, so a lost keep-alive always leaves this wait.
        try {
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnect();
            getContext().setState(new Disconnected(getContext())); 
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Exception", t);
            getContext().setState(new Disconnected(getContext()));
        }
    }

    @Override
    public void closeReader() throws Exception {
        // Reader, maintenance, dialog and card commands get the same request-in-progress refusal.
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
