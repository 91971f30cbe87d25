/*
 * Tracks one close-maintenance-window request while the state machine waits for the terminal's
 * answer. Entering the state clears any pending event and arms the request timeout. While waiting,
 * almost every new application command is turned away with a request-in-progress error, and cancel
 * is passed on to the context. A normal response, an error or busy reply, and a timeout all move
 * to CommandFinishedInClosed, while disconnect and keep-alive loss move to Disconnected. Every
 * handler works only through the shared AbstractContext and changes state by building the next
 * state object and handing it to setState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitCloseMaintenanceWindow extends DefaultState {
    /**
     * The logger name is the package name, not the class name, so every state class in this
     * package writes to one shared Logger.
     */
    static final String LOGGER_NAME = WaitCloseMaintenanceWindow.class.getPackage().getName();
    static final String CLASS_NAME = WaitCloseMaintenanceWindow.class.getCanonicalName();
    /**
     * Within this class the logger is used only by the fallback path of keepAliveTimeout.
     */
    private final static Logger logger = Logger.getLogger(LOGGER_NAME);
    
    public WaitCloseMaintenanceWindow(AbstractContext context) {
        super(context);
    }
    
    @Override
    public void enterState() throws Exception {
        // Base-class entry work runs first; only then is the old pending event dropped and the
        // timer armed, and that timer's expiry comes back as timeout().
        super.enterState(); 
        getContext().actionClearPendingEvent();
        getContext().actionArmTimeoutRequest();
    }    
    
    @Override
    public void activate() throws Exception {
        // Reports the error without calling setState, so the machine stays here and keeps waiting
        // for the outstanding response.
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
        // The pending cancel is cleared before cancelling, and the state does not change, so the
        // request still ends through a response, error, busy or timeout event.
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
        // Order matters: the outstanding request is answered with an error first, then the pending
        // event is cleared and the link closed, before moving to Disconnected.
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
     * Empty on purpose: a connected event changes nothing while a request is outstanding.
     */
    @Override
    public void connected() throws Exception {
    }
    
    @Override
    public void connectFailed() throws Exception {
        // A failed connection clears the pending event and moves to ErrorState, not to the Closed
        // finish state.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }
    
    @Override
    public void responseRequest() throws Exception {
        // The reply is processed before the state switch, so the finish state starts after the
        // outcome is recorded. Unlike the error paths, this path does not call
        // actionClearPendingEvent.
        getContext().actionProcessResponseCloseMaintenanceWindow();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }    
    
    @Override
    public void responseError() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }    
    
    @Override
    public void responseBusy() throws Exception {
        // A busy reply is handled exactly like an error reply.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }    
    
    @Override
    public void timeout() throws Exception {
        // No repeat is tried here: one timeout reports the error and ends the command.
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }    
    
    @Override
    public void keepAliveTimeout() throws Exception {
        // Throwable is caught so that the machine still ends in Disconnected even if reporting or
        // disconnecting throws; the exception is logged at SEVERE level and not rethrown.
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
        // A second close request is rejected as well, even though it matches the one in progress.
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
