/*
 * Waits for the terminal's answer to a counter request. Entering the state clears the pending
 * event and arms the request timeout. Other commands that arrive meanwhile, including another
 * counter request, get a request-in-progress error, and cancel is forwarded to the context. The
 * counter reply, an error or busy answer, and a timeout all end in CommandFinishedInOpen.
 * Disconnect and keep-alive loss end in Disconnected, and connect failure ends in ErrorState. The
 * state keeps nothing itself; results and errors are handled by AbstractContext actions.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitCounterRequest extends DefaultState {
    /**
     * Logs under the package name, which is shared with the sibling state classes.
     */
    static final String LOGGER_NAME = WaitCounterRequest.class.getPackage().getName();
    static final String CLASS_NAME = WaitCounterRequest.class.getCanonicalName();
    private final static Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitCounterRequest(AbstractContext context) {
        super(context);
    }
    
    @Override
    public void enterState() throws Exception {
        // Runs the inherited entry logic, then clears the old pending event and arms the timeout
        // that will later arrive as timeout().
        super.enterState(); 
        getContext().actionClearPendingEvent();
        getContext().actionArmTimeoutRequest();
    }    
    
    @Override
    public void activate() throws Exception {
        // Answers with an error and stays put, so the counter request is still the one being
        // waited for.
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
        // Forwards the cancel without leaving the state; the outcome comes later as a reply, an
        // error or a timeout.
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
        // A second counter request is refused while the first is still outstanding.
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void deactivate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void disconnect() throws Exception {
        // The waiting caller gets its error before the pending event is cleared and the connection
        // closed; the next state is Disconnected.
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
     * Nothing to do on connected.
     */
    @Override
    public void connected() throws Exception {
    }
    
    @Override
    public void connectFailed() throws Exception {
        // A failed connect discards the pending event and goes to ErrorState.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }
    
    @Override
    public void responseRequest() throws Exception {
        // The counter reply is handed to the context for processing before the switch to
        // CommandFinishedInOpen.
        getContext().actionProcessResponseCounterRequest();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
    
    @Override
    public void responseError() throws Exception {
        // Error replies clear the pending event first, then are processed as errors.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
    
    @Override
    public void responseBusy() throws Exception {
        // Busy uses the same handling as an error reply.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
    
    @Override
    public void timeout() throws Exception {
        // Only one attempt is made: the timeout is reported and the command ends.
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
    
    @Override
    public void keepAliveTimeout() throws Exception {
        // The catch covers every Throwable, so a failure in actionErrorConnectionLost or
        // actionDisconnect is logged at SEVERE level and the state still becomes Disconnected.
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
