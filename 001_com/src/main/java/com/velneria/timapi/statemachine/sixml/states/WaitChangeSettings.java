/*
 * Handles the events that arrive while a change settings request is outstanding, routing each one
 * to an action on the shared AbstractContext. Entering the state clears any pending event and arms
 * the standard request timer, not the long one used by the balance states. Further requests get an
 * in-progress error, and cancel is sent without leaving the state. A reply, an error or busy
 * reply, or the timer expiring ends the command in CommandFinishedInClosed. Disconnect and
 * keep-alive loss end in Disconnected, and a connect failure ends in ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State waiting for the response to a change settings request.
 * Other requests are rejected as in progress; responses, timeouts and
 * connection loss finish the command.
 */
public class WaitChangeSettings extends DefaultState {
    /**
     * Uses the package name, so every class in the package that asks java.util.logging for this
     * name shares a single logger.
     */
    static final String LOGGER_NAME = WaitChangeSettings.class.getPackage().getName();
    static final String CLASS_NAME = WaitChangeSettings.class.getCanonicalName();

    /**
     * Used only by keepAliveTimeout to record exceptions it catches.
     */
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);


    public WaitChangeSettings(AbstractContext context) {

        super(context);
    }

    @Override
    public void enterState() throws Exception {
        // Runs the base entry first, then clears any pending event left from before this command
        // and arms the request timer so that a missing reply ends in timeout().
        super.enterState();
        getContext().actionClearPendingEvent();
        // Arms the standard request timer, not the long one.
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void activate() throws Exception {
        // While the settings reply is outstanding, any new request is refused as in progress and
        // the state is kept; the other request handlers below do the same.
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
        // Clears the pending cancel and sends the cancel. Since the state is unchanged, a
        // response, error or timeout still has to arrive to end the command.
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
        // The outstanding command gets its error response first. The pending event is then cleared
        // and the connection closed before the state becomes Disconnected.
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
     * A connected event has no effect while the settings reply is awaited.
     */
    @Override
    public void connected() throws Exception {
    }

    @Override
    public void connectFailed() throws Exception {
        // Goes to ErrorState after clearing the pending event. No error response is sent for the
        // command, unlike on disconnect.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        // Processes the change settings result and finishes as closed. The pending event is not
        // cleared here, while the error and busy paths below do clear it.
        getContext().actionProcessResponseChangeSettings();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // Busy and error replies go through the same steps: clear the pending event, report the
        // error, finish as closed.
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
        // The standard timer armed on entry has run out. The timeout error is reported and the
        // command finishes as closed.
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void keepAliveTimeout() throws Exception {
        // Catching Throwable makes sure the state becomes Disconnected even if reporting the loss
        // or disconnecting throws. The exception is logged at SEVERE and not rethrown.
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
        // Reader, maintenance window, dialog and card requests are refused in the same way as the
        // earlier commands.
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
