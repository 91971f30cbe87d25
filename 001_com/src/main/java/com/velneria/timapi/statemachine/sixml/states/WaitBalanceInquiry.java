/*
 * Handles the events that arrive while a balance inquiry request is outstanding, passing each one
 * to an action on the shared AbstractContext. Entering the state clears any pending event and arms
 * the long request timer. Every further request is refused as in progress, and cancel is sent
 * without a state change. A reply, an error or busy reply, or the timer firing ends the command in
 * CommandFinishedInOpen, not the closed variant used by WaitBalance. A connect failure leads to
 * ErrorState, while disconnect and keep-alive loss lead to Disconnected.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State waiting for the response to a balance inquiry request.
 * Other requests are rejected as in progress; responses, timeouts and
 * connection loss finish the command.
 */
public class WaitBalanceInquiry extends DefaultState {
    /**
     * Uses the package name as the logger name, so Logger.getLogger hands back the same logger to
     * every class in the package that uses that name.
     */
    static final String LOGGER_NAME = WaitBalanceInquiry.class.getPackage().getName();
    static final String CLASS_NAME = WaitBalanceInquiry.class.getCanonicalName();

    /**
     * Read only in keepAliveTimeout, where a caught exception would otherwise vanish.
     */
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);


    public WaitBalanceInquiry(AbstractContext context) {

        super(context);
    }

    @Override
    public void enterState() throws Exception {
        // The base entry runs before the pending event is cleared and the timer armed. Without the
        // timer, a silent terminal would leave the state waiting with no timeout() to end it.
        super.enterState();
        getContext().actionClearPendingEvent();
        // Uses the long request timer, the same one WaitBalance arms.
        getContext().actionArmTimeoutLongRequest();
    }

    @Override
    public void activate() throws Exception {
        // New requests are refused with an in-progress error while the inquiry reply is awaited,
        // and the state stays the same; most handlers below do likewise.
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
        // The pending cancel is cleared and the cancel sent, but the state does not change, so the
        // reply, error or timeout that follows still closes the command.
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
        // The error response for the running command goes out before the pending event is cleared
        // and the connection dropped, and the state then becomes Disconnected.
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
     * A connected event is ignored while the reply is outstanding.
     */
    @Override
    public void connected() throws Exception {
    }

    @Override
    public void connectFailed() throws Exception {
        // Clears the pending event and moves to ErrorState without sending an error response for
        // the command.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        // Processes the inquiry result and finishes as open. The pending event is not cleared on
        // this path, unlike the error and busy paths.
        getContext().actionProcessResponseBalanceInquiry();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // Error and busy replies share one path: clear the pending event, report the error, then
        // finish as open.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseBusy() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void timeout() throws Exception {
        // Reached when the timer armed on entry expires. The timeout is reported as an error, and
        // the command finishes as open.
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void keepAliveTimeout() throws Exception {
        // Catching Throwable guarantees the move to Disconnected even if reporting the lost
        // connection or disconnecting fails. The failure is logged at SEVERE and swallowed.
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
        // Reader, maintenance window, dialog and card commands are refused as in progress like
        // every other request.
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
