/*
 * Holds the machine in the wait for a software update reply: each event method calls actions on
 * the shared AbstractContext and picks the next state with setState. Entry drops any pending event
 * and arms the normal request timeout. Most new commands are refused with a request-in-progress
 * error, and cancel is passed on without a state change. A reply, an error or busy reply, or the
 * timeout end in CommandFinishedInClosed; disconnect and keep-alive loss go to Disconnected, and a
 * failed connect to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitSoftwareUpdate extends DefaultState {
    /**
     * The logger is keyed by the package name, not the class, so its records sit with the rest of
     * the package.
     */
    final static String LOGGER_NAME = WaitSoftwareUpdate.class.getPackage().getName();
    final static String CLASS_NAME = WaitSoftwareUpdate.class.getCanonicalName();
    private final static Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitSoftwareUpdate(AbstractContext context) {
        super(context);
    }
    
    @Override
    public void enterState() throws Exception {
        // Base entry steps run before this state drops the pending event and arms its timer.
        super.enterState();
        getContext().actionClearPendingEvent();
        // If this timer expires before any reply, timeout() below ends the command with a timeout
        // error.
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void activate() throws Exception {
        // A new request while the update reply is outstanding is refused and the state stays put,
        // so the pending reply or timeout still ends the command; every handler here that only
        // calls actionErrorRequestInProgress works this way.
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
        // Cancel keeps this state: the pending cancel is cleared, then the cancel is sent, and a
        // response handler or timeout() still ends the command.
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
        // The outstanding request gets an error response before the link is closed, and the
        // pending event is dropped so nothing is left for Disconnected.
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
     * A connected event changes nothing; the state keeps waiting for the reply.
     */
    @Override
    public void connected() throws Exception {
        // do nothing
    }

    @Override
    public void connectFailed() throws Exception {
        // A failed connect skips reply handling and goes straight to ErrorState once the pending
        // event is dropped.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        // The reply is processed before the switch, so its result is in the context when
        // CommandFinishedInClosed is entered.
        getContext().actionProcessResponseSoftwareUpdate();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // Error and busy replies take the same path: drop the pending event, handle the reply as
        // an error, finish closed.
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
        // Unlike the error paths, a timeout reports its error without dropping the pending event
        // first.
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void keepAliveTimeout() throws Exception {
        // If the error report or disconnect throws, the Throwable is logged and the state still
        // becomes Disconnected, so the machine does not stay in this wait after the keep-alive was
        // lost.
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
        // Reader, maintenance, dialog and card commands are refused the same way until the update
        // reply is in.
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
