/*
 * Waits for the terminal's reply to a close-reader request and decides the next state from the
 * event that arrives. On entry the pending event is cleared and the request timeout armed. While
 * the request is outstanding, other commands get a request-in-progress error and cancel is
 * forwarded. A reply, an error or busy answer, or a timeout all lead to CommandFinishedInOpen. A
 * disconnect or a lost keep-alive lead to Disconnected, and a failed connect leads to ErrorState.
 * All work goes through the shared AbstractContext; the state holds no data of its own beyond the
 * logger constants.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitCloseReader extends DefaultState {
    /**
     * Built from the package name, so this logger is shared with the other states of the package.
     */
    static final String LOGGER_NAME = WaitCloseReader.class.getPackage().getName();
    static final String CLASS_NAME = WaitCloseReader.class.getCanonicalName();
    private final static Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitCloseReader(AbstractContext context) {
        super(context);
    }
    
    @Override
    public void enterState() throws Exception {
        // The parent's entry logic runs before the pending event is cleared and the timer armed;
        // timer expiry is later delivered as timeout().
        super.enterState(); 
        getContext().actionClearPendingEvent();
        getContext().actionArmTimeoutRequest();
    }    
    
    @Override
    public void activate() throws Exception {
        // Rejected without a state change, so the close-reader request stays the one being waited
        // for.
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
        // Cancel does not leave this state; the terminal's answer to the cancel still arrives as
        // one of the response or timeout events below.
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
        // The error response for the outstanding request goes out before the connection is closed
        // and before the state becomes Disconnected.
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
     * Connected events are ignored here.
     */
    @Override
    public void connected() throws Exception {
    }
    
    @Override
    public void connectFailed() throws Exception {
        // Clears the pending event, then switches to ErrorState.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }
    
    @Override
    public void responseRequest() throws Exception {
        // After processing a close-reader reply the machine finishes in the Open variant of the
        // finish state.
        getContext().actionProcessResponseCloseReader();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
    
    @Override
    public void responseError() throws Exception {
        getContext().actionClearPendingEvent();
        // The pending event is cleared before the error is processed.
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
    
    @Override
    public void responseBusy() throws Exception {
        // Busy follows the same path as an error reply.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
    
    @Override
    public void timeout() throws Exception {
        // There is no retry: a single timeout reports the error and finishes the command.
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
    
    @Override
    public void keepAliveTimeout() throws Exception {
        // If any step throws, the catch logs it at SEVERE level and still sets Disconnected, so
        // this event never leaves the machine in the waiting state.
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
        // Also rejects a repeated close-reader request while this one is pending.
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
