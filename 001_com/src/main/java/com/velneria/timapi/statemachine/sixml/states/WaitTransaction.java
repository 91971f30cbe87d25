/*
 * Holds the machine while a transaction request awaits its reply, calling actions on the shared
 * AbstractContext and choosing the next state with setState. Entry drops any pending event and
 * arms the long request timeout rather than the normal one. Most commands are refused as
 * request-in-progress; cancel, amount adjustment and language change are passed on without leaving
 * the state. A good reply goes to CommandFinishedInOpen or WaitForCommit, depending on
 * conditionTransactionNoCommit; error, busy and timeout end in CommandFinishedInOpen. Disconnect
 * and keep-alive loss go to Disconnected, a failed connect to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitTransaction extends DefaultState {
    /**
     * The logger takes the package name, so its records are grouped with the package, not this
     * class.
     */
    final static String LOGGER_NAME = WaitTransaction.class.getPackage().getName();
    final static String CLASS_NAME = WaitTransaction.class.getCanonicalName();
    private final static Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitTransaction(AbstractContext context) {
        super(context);
    }
    
    @Override
    public void enterState() throws Exception {
        // Base entry steps run before the pending event is cleared and the timer armed.
        super.enterState();
        getContext().actionClearPendingEvent();
        // The long timer gives the transaction more time than the other wait states; when it
        // expires, timeout() ends the command in the open state.
        getContext().actionArmTimeoutLongRequest();
    }

    @Override
    public void activate() throws Exception {
        // A new request during the transaction is refused and the state stays, so the running
        // transaction still ends through a reply or timeout; all single-call refusal handlers
        // below work the same.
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
        // Cancel clears the pending cancel, then sends the cancel, and keeps this state so the
        // transaction's reply or timeout still arrives here.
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
        // Before closing the link, the outstanding transaction gets an error response and the
        // pending event is dropped.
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
     * A connected event is ignored; the transaction reply is still awaited.
     */
    @Override
    public void connected() throws Exception {
        // do nothing
    }

    @Override
    public void connectFailed() throws Exception {
        // A failed connect skips reply handling and moves to ErrorState once the pending event is
        // dropped.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        // Both branches process the reply first; only the next state differs. When
        // conditionTransactionNoCommit is true the command ends at once in CommandFinishedInOpen,
        // otherwise WaitForCommit follows and the transaction is not yet finished.
        if(getContext().conditionTransactionNoCommit()) {
            getContext().actionProcessResponseTransaction();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
            getContext().actionProcessResponseTransaction();
            getContext().setState(new WaitForCommit(getContext()));
        }
    }

    @Override
    public void responseError() throws Exception {
        // Unlike the software update and system information waits, error replies end in
        // CommandFinishedInOpen, not the closed finish.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseBusy() throws Exception {
        // A busy reply is handled exactly like an error reply.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void timeout() throws Exception {
        // The timeout error is reported without clearing the pending event, and the command ends
        // open.
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * Amount adjustment and language change are notifications for the running transaction. They
     * are sent without leaving this state.
     */
    @Override
    public void amtAdjustment() throws Exception {
        getContext().actionAmtAdjustment();
    }

    @Override
    public void changeLanguage() throws Exception {
        getContext().actionChangeLanguage();
    }

    @Override
    public void keepAliveTimeout() throws Exception {
        // If the error report or disconnect throws, the Throwable is logged and Disconnected is
        // still set, so the transaction wait is left after keep-alive loss.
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
        // Reader, maintenance, dialog and card commands are refused in the same way while the
        // transaction runs.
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
