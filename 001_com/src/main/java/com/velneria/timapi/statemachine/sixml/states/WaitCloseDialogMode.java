/*
 * Handles the events that arrive while a close dialog mode request is outstanding, routing each
 * one to an action on the shared AbstractContext. Entering the state only arms the standard
 * request timer and, unlike the other wait states here, leaves any pending event in place. That
 * pending event decides the success path: the response is processed, and the state moves to
 * Deactivating or Open. An error or busy reply, or a timeout, returns to DialogMode. Every other
 * request is refused as in progress, while disconnect, keep-alive loss and connect failure leave
 * for Disconnected or ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State waiting for the response to a close dialog mode request.
 * On success the terminal returns to the open state (or deactivates when
 * auto deactivation is enabled); on failure it stays in dialog mode.
 */
public class WaitCloseDialogMode extends DefaultState {
    /**
     * Uses the package name, so Logger.getLogger returns the same logger to every class in this
     * package that asks for it.
     */
    static final String LOGGER_NAME = WaitCloseDialogMode.class.getPackage().getName();
    static final String CLASS_NAME = WaitCloseDialogMode.class.getCanonicalName();

    /**
     * Read only in keepAliveTimeout, where a caught exception is logged instead of rethrown.
     */
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);


    public WaitCloseDialogMode(AbstractContext context) {

        super(context);
    }

    @Override
    public void enterState() throws Exception {
        // The pending event is not cleared on entry, so conditionHasPendingEvent in
        // responseRequest still sees whatever was pending before this state was entered.
        super.enterState();
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void activate() throws Exception {
        // Requests arriving before the close reply are refused as in progress and the state is
        // kept; the handlers below repeat this.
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
        // Clears the pending cancel and sends the cancel but stays here, so a reply, error or
        // timeout still decides whether dialog mode is left.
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
        // Sends the error response for the close request first. It then clears the pending event,
        // disconnects and moves to Disconnected rather than back to DialogMode.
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
     * A connected event is ignored while the close reply is awaited.
     */
    @Override
    public void connected() throws Exception {
    }

    @Override
    public void connectFailed() throws Exception {
        // Clears the pending event and moves to ErrorState without an error response for the
        // command.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        // Auto deactivation needs both conditions. For example, with it enabled and nothing
        // pending, the state deactivates and moves to Deactivating; with it enabled but an event
        // pending, or with it disabled, the state moves to Open.
        if (getContext().conditionIsEnabledAutoDeactivate() && !getContext().conditionHasPendingEvent()) {
            // In both branches the close response is processed before any deactivation is started.
            getContext().actionProcessResponseCloseDialogMode();
            getContext().actionDeactivate();
            getContext().setState(new Deactivating(getContext()));
        } else {
            getContext().actionProcessResponseCloseDialogMode();
            getContext().setState(new Open(getContext()));
        }
    }

    @Override
    public void responseError() throws Exception {
        // A refused close leaves the terminal in dialog mode. The pending event is cleared, the
        // error is reported and the state returns to DialogMode.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new DialogMode(getContext()));
    }

    @Override
    public void responseBusy() throws Exception {
        // A busy reply is treated exactly like an error reply and also returns to DialogMode.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new DialogMode(getContext()));
    }

    @Override
    public void timeout() throws Exception {
        // When the request timer armed on entry runs out, the timeout is reported and the state
        // falls back to DialogMode, not Open.
        getContext().actionErrorTimeout();
        getContext().setState(new DialogMode(getContext()));
    }

    @Override
    public void keepAliveTimeout() throws Exception {
        // Catching Throwable ensures the state still becomes Disconnected if reporting the loss or
        // disconnecting throws. The exception is logged at SEVERE and dropped.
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

    /**
     * A second close request while one is pending is refused like any other request; reader,
     * dialog and card commands around it are refused too.
     */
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
