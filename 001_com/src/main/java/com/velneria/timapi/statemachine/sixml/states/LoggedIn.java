/*
 * Handles a terminal that is logged in but not activated. Each request either goes straight to the
 * terminal, with its send action and a move to the matching Wait state, or is recorded as a
 * pending flag on the shared context while an activate is sent and the machine moves to
 * Activating. Those flags are the state carried across transitions: the next state reads them, so
 * each flag is set before the setState call that leaves. On entry, enterState takes at most one
 * pending request in a fixed priority order, after any pending cancel. Some requests are first
 * checked against the guides the context reports and are turned down with a disabled-feature
 * error, which leaves no flag behind.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

/**
 * State with a login and a closed terminal (not activated). Requests for a closed terminal are
 * sent from here and move to their wait state. Requests that need an open terminal are marked
 * pending and an activate is sent; Open takes them after the activation. A pending request is
 * taken the same way on entry.
 */
public class LoggedIn extends DefaultState {
    /**
     * Named after the package, so every state class here that builds its name this way logs
     * through the same java.util.logging logger.
     */
    static final String LOGGER_NAME = LoggedIn.class.getPackage().getName();
    static final String CLASS_NAME = LoggedIn.class.getCanonicalName();

    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * The context passed in is the one shared by all states, and each transition below builds a
     * new state object around it.
     */
    public LoggedIn(AbstractContext context) {
        super(context);
    }

    /**
     * Runs on every entry, for example after CommandFinishedInClosed. A pending cancel is sent
     * first and does not stop the chain. The chain then picks one pending request by priority:
     * activate, then login, then logout, then the requests the terminal takes while closed, then
     * close dialog mode, then anything else pending. For example, with balance and reboot both
     * pending, only balance is sent from this entry and WaitBalance is entered. With nothing
     * pending, the machine stays here.
     */
    @Override
    public void enterState() throws Exception {
        super.enterState();
        // Stops any running timeout before a request can be sent from the branches below.
        getContext().actionCancelTimeout();
        // This check sits outside the else-if chain, so a pending request is still taken on the
        // same entry after the cancel has gone out.
        if (getContext().conditionHasPendingCancel()) {
            getContext().actionClearPendingCancel();
            getContext().actionCancel();
        }
        // Checked first, so a pending activate, such as the one LoggedOut.activate() records, wins
        // over every other pending request.
        if (getContext().conditionHasPendingActivate()) {
            getContext().actionActivate();
            getContext().setState(new Activating(getContext()));
        }
        else if (getContext().conditionHasPendingLogin()) {
            getContext().actionSetDefaultLoginRequest();
            getContext().setState(new LoginRequest(getContext()));
        }
        else if (getContext().conditionHasPendingLogout()) {
            getContext().actionLogout();
            getContext().setState(new LoggingOut(getContext()));
        }
        else if (getContext().conditionHasPendingApplicationInformation()) {
            getContext().actionApplicationInformation();
            getContext().setState(new WaitApplicationInformation(getContext()));
        }
        else if (getContext().conditionHasPendingBalance()) {
            getContext().actionBalance();
            getContext().setState(new WaitBalance(getContext()));
        }
        else if (getContext().conditionHasPendingChangeSettings()) {
            getContext().actionChangeSettings();
            getContext().setState(new WaitChangeSettings(getContext()));
        }
        else if (getContext().conditionHasPendingDccRates()) {
            getContext().actionDccRates();
            getContext().setState(new WaitDccRates(getContext()));
        }
        else if (getContext().conditionHasPendingHardwareInformation()) {
            getContext().actionHardwareInformation();
            getContext().setState(new WaitHardwareInformation(getContext()));
        }
        else if (getContext().conditionHasPendingReboot()) {
            getContext().actionReboot();
            getContext().setState(new WaitReboot(getContext()));
        }
        else if (getContext().conditionHasPendingReconciliation()) {
            getContext().actionReconciliation();
            getContext().setState(new WaitReconciliation(getContext()));
        }
        else if (getContext().conditionHasPendingReconfig()) {
            getContext().actionReconfig();
            getContext().setState(new WaitReconfig(getContext()));
        }
        else if (getContext().conditionHasPendingSoftwareUpdate()) {
            getContext().actionSoftwareUpdate();
            getContext().setState(new WaitSoftwareUpdate(getContext()));
        }
        else if (getContext().conditionHasPendingSystemInformation()) {
            getContext().actionSystemInformation();
            getContext().setState(new WaitSystemInformation(getContext()));
        }
        else if (getContext().conditionHasPendingOpenMaintenanceWindow()) {
            getContext().actionOpenMaintenanceWindow();
            getContext().setState(new WaitOpenMaintenanceWindow(getContext()));
        }
        else if (getContext().conditionHasPendingCloseMaintenanceWindow()) {
            getContext().actionCloseMaintenanceWindow();
            getContext().setState(new WaitCloseMaintenanceWindow(getContext()));
        }
        else if (getContext().conditionHasPendingActivateServiceMenu()) {
            getContext().actionActivateServiceMenu();
            getContext().setState(new WaitActivateServiceMenu(getContext()));
        }
        else if (getContext().conditionHasPendingDeviceMaintenance()) {
            getContext().actionDeviceMaintenance();
            getContext().setState(new WaitDeviceMaintenance(getContext()));
        }
        else if (getContext().conditionHasPendingCloseDialogMode()) {
            // dialog mode is not open here
            getContext().actionClearPendingEvent();
            // The flag is cleared before completion is reported, and the machine stays in
            // LoggedIn, so no other pending request is taken on this entry.
            getContext().actionSimulateCloseDialogModeCompleted();
        }
        else if (getContext().conditionHasPendingEvent()) {
            // The remaining requests need an open terminal. The pending flag is kept for Open.
            getContext().actionActivate();
            // For example, a transaction marked pending in LoggedOut matches none of the branches
            // above and arrives here. Activating is entered, and Open then sends the transaction.
            getContext().setState(new Activating(getContext()));
        }
    }

    /**
     * No pending flag is set here, because the activate itself is the request.
     */
    @Override
    public void activate() throws Exception {
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    /**
     * Closed-terminal requests such as this one are sent at once and the machine waits in the
     * matching state, with nothing marked pending.
     */
    @Override
    public void applicationInformation() throws Exception {
        getContext().actionApplicationInformation();
        getContext().setState(new WaitApplicationInformation(getContext()));
    }

    @Override
    public void balance() throws Exception {
        getContext().actionBalance();
        getContext().setState(new WaitBalance(getContext()));
    }

    /**
     * The pending cancel flag is cleared before the cancel is sent, so enterState does not send it
     * a second time from a flag set earlier.
     */
    @Override
    public void cancel() throws Exception {
        getContext().actionClearPendingCancel();
        getContext().actionCancel();
    }

    @Override
    public void changeSettings() throws Exception {
        getContext().actionChangeSettings();
        getContext().setState(new WaitChangeSettings(getContext()));
    }

    /**
     * Already connected: the connect is reported as completed.
     */
    @Override
    public void connect() throws Exception {
        getContext().actionSimulateConnectCompleted();
    }

    /**
     * This request needs an open terminal. The flag is set before the activate is sent and before
     * Activating is entered, so it is already in place when the states after activation look for
     * it.
     */
    @Override
    public void counterRequest() throws Exception {
        getContext().actionSetPendingCounterRequest();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void dccRates() throws Exception {
        getContext().actionDccRates();
        getContext().setState(new WaitDccRates(getContext()));
    }

    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionHardwareInformation();
        getContext().setState(new WaitHardwareInformation(getContext()));
    }

    @Override
    public void initTransaction() throws Exception {
        getContext().actionSetPendingInitTransaction();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    /**
     * Logs in again with the default request even though a login is already in place.
     */
    @Override
    public void login() throws Exception {
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void logout() throws Exception {
        getContext().actionLogout();
        getContext().setState(new LoggingOut(getContext()));
    }

    @Override
    public void reboot() throws Exception {
        getContext().actionReboot();
        getContext().setState(new WaitReboot(getContext()));
    }

    @Override
    public void reconciliation() throws Exception {
        getContext().actionReconciliation();
        getContext().setState(new WaitReconciliation(getContext()));
    }

    @Override
    public void receiptRequest() throws Exception {
        getContext().actionSetPendingReceiptRequest();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void reconfig() throws Exception {
        getContext().actionReconfig();
        getContext().setState(new WaitReconfig(getContext()));
    }

    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionSoftwareUpdate();
        getContext().setState(new WaitSoftwareUpdate(getContext()));
    }

    @Override
    public void systemInformation() throws Exception {
        getContext().actionSystemInformation();
        getContext().setState(new WaitSystemInformation(getContext()));
    }

    @Override
    public void transaction() throws Exception {
        getContext().actionSetPendingTransaction();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    /**
     * Sent only when the context reports the remote guide. Otherwise a disabled-feature error is
     * reported and the state stays the same.
     */
    @Override
    public void deviceMaintenance() throws Exception {
        if (getContext().conditionHasGuideRemote()) {
            getContext().actionDeviceMaintenance();
            getContext().setState(new WaitDeviceMaintenance(getContext()));
        } else {
            getContext().actionErrorDisabledFeature();
        }
    }

    /**
     * Sent with no change of state, so no Wait state is entered for a reply.
     */
    @Override
    public void screenshot() throws Exception {
        getContext().actionScreenshot();
    }

    /**
     * The guide check comes before the pending flag, so a rejected request leaves nothing pending
     * for Open or for a later enterState to pick up.
     */
    @Override
    public void closeReader() throws Exception {
        if (!(getContext().conditionHasGuideUnattended())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingCloseReader();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void openReader() throws Exception {
        if (!(getContext().conditionHasGuideUnattended())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingOpenReader();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    /**
     * Accepted with either the unattended or the advanced retail guide. With neither, the error is
     * reported and nothing is marked or sent.
     */
    @Override
    public void ejectCard() throws Exception {
        if (!(getContext().conditionHasGuideUnattended() || getContext().conditionHasGuideAdvancedRetail())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingEjectCard();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    /**
     * In this state it is sent with no guide check, and the machine waits in
     * WaitOpenMaintenanceWindow.
     */
    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionOpenMaintenanceWindow();
        getContext().setState(new WaitOpenMaintenanceWindow(getContext()));
    }

    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionCloseMaintenanceWindow();
        getContext().setState(new WaitCloseMaintenanceWindow(getContext()));
    }

    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionActivateServiceMenu();
        getContext().setState(new WaitActivateServiceMenu(getContext()));
    }

    /**
     * Accepted with either the advanced retail or the banking guide. It then follows the same
     * flag, activate and Activating path as the other open-terminal requests.
     */
    @Override
    public void balanceInquiry() throws Exception {
        if (!(getContext().conditionHasGuideAdvancedRetail() || getContext().conditionHasGuideBanking())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingBalanceInquiry();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    /**
     * The dialog guide gates this request and the dialog requests below it, except
     * closeDialogMode. Each accepted one goes through Activating to Open.
     */
    @Override
    public void openDialogMode() throws Exception {
        if (!(getContext().conditionHasGuideDialog())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingOpenDialogMode();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    /**
     * Dialog mode is not open here, so the close is reported as completed.
     */
    @Override
    public void closeDialogMode() throws Exception {
        getContext().actionSimulateCloseDialogModeCompleted();
    }

    @Override
    public void showSignatureCapture() throws Exception {
        if (!(getContext().conditionHasGuideDialog())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingShowSignatureCapture();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void showDialog() throws Exception {
        if (!(getContext().conditionHasGuideDialog())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingShowDialog();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void sendCardCommand() throws Exception {
        if (!(getContext().conditionHasGuideDialog())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingSendCardCommand();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    // The requests below are sent from Open: each is marked pending and the terminal activated.

    @Override
    public void ageCheck() throws Exception {
        getContext().actionSetPendingAgeCheck();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void clientIdentification() throws Exception {
        getContext().actionSetPendingClientIdentification();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    /**
     * This and the other value-added-services requests are turned down with the disabled-feature
     * error unless the context reports that guide.
     */
    @Override
    public void finishCheckout() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingFinishCheckout();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void initTransactionWithDialog() throws Exception {
        getContext().actionSetPendingInitTransactionWithDialog();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void loyaltyData() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingLoyaltyData();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    /**
     * Not gated by any guide. The flag is set before the activate so that Open can find it.
     */
    @Override
    public void mobileTopup() throws Exception {
        getContext().actionSetPendingMobileTopup();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void mobileTopupIssuerInfo() throws Exception {
        getContext().actionSetPendingMobileTopupIssuerInfo();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void printOnTerminal() throws Exception {
        getContext().actionSetPendingPrintOnTerminal();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void provideLoyaltyBasket() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingProvideLoyaltyBasket();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void provideVasResult() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingProvideVasResult();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    @Override
    public void startCheckout() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingStartCheckout();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }

    /**
     * Last of the open-terminal requests. It follows the same order as the others: flag first,
     * then activate, then the move to Activating.
     */
    @Override
    public void transactionInfoRequest() throws Exception {
        getContext().actionSetPendingTransactionInfoRequest();
        getContext().actionActivate();
        getContext().setState(new Activating(getContext()));
    }
}
