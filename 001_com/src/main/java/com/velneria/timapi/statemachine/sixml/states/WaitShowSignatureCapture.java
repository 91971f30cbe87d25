/*
 * Waits for the terminal's answer after a signature capture screen was requested. Each event
 * method calls actions on the shared context and installs the following state through setState
 * once the wait is over. A successful answer, an error, a busy answer or an expired long timeout
 * all return the machine to DialogMode. A disconnect or a lost keep-alive moves it to
 * Disconnected, and a failed connect moves it to ErrorState. Other requests are refused with
 * actionErrorRequestInProgress, and cancel is forwarded without a state change.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitShowSignatureCapture extends DefaultState {

    /**
     * Named after the package rather than the class, so Logger.getLogger yields one logger shared
     * with every class that asks for this package name.
     */
    static final String LOGGER_NAME = WaitShowSignatureCapture.class
            .getPackage().getName();
    static final String CLASS_NAME = WaitShowSignatureCapture.class
            .getCanonicalName();

    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitShowSignatureCapture(AbstractContext context) {
        super(context);
    }

    /**
     * The inherited entry steps come first. The pending event is then cleared and the long request
     * timeout is armed, whose expiry arrives as timeout() below.
     */
    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionArmTimeoutLongRequest();
    }

    /**
     * Refused while signature capture is pending; the state is unchanged, so the capture answer
     * can still be processed here.
     */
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

    /**
     * The pending cancel is cleared before actionCancel runs. The state stays
     * WaitShowSignatureCapture, so the machine still expects the capture answer, an error or a
     * timeout to end the wait.
     */
    @Override
    public void cancel() throws Exception {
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

    /**
     * The disconnect error response is sent before the pending event is cleared and before
     * actionDisconnect runs. Disconnected is installed only after all three actions.
     */
    @Override
    public void disconnect() throws Exception {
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
     * A connected notification is ignored while signature capture is pending.
     */
    @Override
    public void connected() throws Exception {
    }

    /**
     * A failed connect ends the wait without handling any capture answer: the pending event is
     * cleared and ErrorState is installed instead of DialogMode.
     */
    @Override
    public void connectFailed() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * The capture answer goes to its own processor, then the machine returns to DialogMode. Unlike
     * the error and busy paths, the pending event is not cleared first.
     */
    @Override
    public void responseRequest() throws Exception {
        getContext().actionProcessResponseShowSignatureCapture();
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * An error answer clears the pending event before generic error processing, then returns to
     * DialogMode like a success.
     */
    @Override
    public void responseError() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * A busy answer follows exactly the error path above.
     */
    @Override
    public void responseBusy() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * There is no repeat check here: an expired long timeout is reported as a timeout error and
     * the machine goes back to DialogMode.
     */
    @Override
    public void timeout() throws Exception {
        getContext().actionErrorTimeout();
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * Whatever is thrown, even an Error, is logged at SEVERE and Disconnected is installed anyway,
     * so a failed report or disconnect does not leave the machine waiting on the capture. If
     * actionErrorConnectionLost throws, actionDisconnect does not run.
     */
    @Override
    public void keepAliveTimeout() throws Exception {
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

    /**
     * A second signature capture is refused while the first still awaits its answer.
     */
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
