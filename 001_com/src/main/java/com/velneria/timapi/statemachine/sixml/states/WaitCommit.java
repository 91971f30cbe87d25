/*
 * Handles the wait for a commit reply, and is the only state in this group that can resend its
 * request after a timeout. Entering it clears the pending event and arms the request timeout. New
 * commands, including another commit, are rejected with a request-in-progress error. Replies,
 * errors and busy answers finish in CommandFinishedInOpen. A timeout either repeats the request in
 * a new WaitCommit or reports the error, depending on the context's repeat condition. Disconnect
 * and keep-alive loss go to Disconnected.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitCommit extends DefaultState {
    /**
     * The package name is used as the logger name, so commit logging goes to the same Logger as
     * the other states in the package.
     */
    static final String LOGGER_NAME = WaitCommit.class.getPackage().getName();
    static final String CLASS_NAME = WaitCommit.class.getCanonicalName();
    private final static Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitCommit(AbstractContext context) {
        super(context);
    }
    
    @Override
    public void enterState() throws Exception {
        // The superclass entry work comes first; the pending event is then cleared and a new
        // timeout armed. This runs for each WaitCommit instance, including the ones created by a
        // repeat.
        super.enterState(); 
        getContext().actionClearPendingEvent();
        getContext().actionArmTimeoutRequest();
    }    
    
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
    
    @Override
    public void cancel() throws Exception {
        // Only clears the pending cancel and cancels; the state stays WaitCommit until a reply or
        // timeout comes.
        getContext().actionClearPendingCancel();
        getContext().actionCancel();
    }
    
    @Override
    public void changeSettings() throws Exception {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void commit() throws Exception {
        // A commit that arrives while a commit is already pending is rejected, not queued.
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
        // Sends the error for the pending commit first, then clears the pending event, disconnects
        // and enters Disconnected.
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
     * No action on connected while waiting.
     */
    @Override
    public void connected() throws Exception {
    }
    
    @Override
    public void connectFailed() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }
    
    @Override
    public void responseRequest() throws Exception {
        // The commit reply is processed, then the command finishes in the Open state.
        getContext().actionProcessResponseCommit();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
    
    @Override
    public void responseError() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
    
    @Override
    public void responseBusy() throws Exception {
        // Busy is handled like an error: clear, process the error, finish.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
    
    @Override
    public void timeout() throws Exception {
        // The context decides whether a repeat is allowed. If so, the request is sent again and a
        // new WaitCommit is installed to wait for it; if not, the timeout is reported. For
        // example, if the condition is true on the first timeout and false on the next one, the
        // commit is sent twice and the second timeout ends in CommandFinishedInOpen.
        if (getContext().conditionCanRepeatRequest()) {
            getContext().actionRepeatRequest();
            getContext().setState(new WaitCommit(getContext()));
        } else {
            getContext().actionErrorTimeout();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }    
    
    @Override
    public void keepAliveTimeout() throws Exception {
        // Any failure while reporting the lost connection or disconnecting is logged at SEVERE
        // level, and the machine is still forced to Disconnected.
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
