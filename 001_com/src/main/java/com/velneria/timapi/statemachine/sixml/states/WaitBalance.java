/*
 * Handles the events that reach the SIXml state machine while a balance request is outstanding,
 * turning each one into an action on the shared AbstractContext. Entering the state clears any
 * pending event and arms the long request timer. From then on, every new request gets an
 * in-progress error, and cancel is passed on without leaving the state. A response, an error or
 * busy response, or the timer firing each ends the command in CommandFinishedInClosed. Disconnect
 * and keep-alive loss lead to Disconnected, and a connect failure leads to ErrorState, each
 * through a new state object built on the same context.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State waiting for the response to a balance request.
 * Other requests are rejected as in progress; responses, timeouts and
 * connection loss finish the command.
 */
public class WaitBalance extends DefaultState {
    /**
     * Uses the package name, so Logger.getLogger returns the same logger to every class in this
     * package that asks for that name.
     */
    static final String LOGGER_NAME = WaitBalance.class.getPackage().getName();
    static final String CLASS_NAME = WaitBalance.class.getCanonicalName();

    /**
     * Used only by keepAliveTimeout, to record an exception that is caught there and not rethrown.
     */
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);


    public WaitBalance(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        // The base entry logic runs first. Then the pending event is cleared so that none set
        // before entry carries into this command, and the timer is armed so that a missing reply
        // ends in timeout().
        super.enterState();
        getContext().actionClearPendingEvent();
        // Arms the long request timer rather than the standard one that WaitChangeSettings arms.
        getContext().actionArmTimeoutLongRequest();
    }

    @Override
    public void activate() throws Exception {
        // Any request arriving while the balance reply is outstanding is refused with an
        // in-progress error, and the state does not change; the handlers below follow the same
        // pattern.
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
        // Clears the pending cancel first and then sends the cancel. No state change follows, so
        // the command still ends through a later response, error or timeout event.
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
        // Sends the error response for the outstanding command before the link is closed. The
        // pending event is then cleared, the connection dropped and the state set to Disconnected.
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
     * A connected event changes nothing while the balance reply is awaited.
     */
    @Override
    public void connected() throws Exception {
    }

    @Override
    public void connectFailed() throws Exception {
        // Only the pending event is cleared before moving to ErrorState; unlike disconnect, no
        // error response is sent here.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        // On success the balance result is processed and the pending event is left as it is,
        // whereas the error and busy paths below clear it.
        getContext().actionProcessResponseBalance();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // Error and busy responses are handled identically: clear the pending event, report the
        // error, and finish as closed.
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
        // The timer armed in enterState has fired, so the timeout error is reported and the
        // command finishes as closed.
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void keepAliveTimeout() throws Exception {
        // Catching Throwable means the state always ends as Disconnected, even when reporting the
        // loss or disconnecting throws. The exception is logged at SEVERE and not passed on.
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
        // Reader, maintenance window, dialog and card requests are refused the same way as the
        // other commands.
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
