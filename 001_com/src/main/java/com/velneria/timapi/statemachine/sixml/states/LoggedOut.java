/*
 * Handles a connected terminal with no login. Each request that needs a login becomes a pending
 * flag on the shared context, followed by the default login request and a move to LoginRequest.
 * LoggedIn then reads that flag on entry and sends the request. Connect and logout are answered at
 * once with a simulated completion, and cancel is sent directly. Some requests are first checked
 * against the context's guides and turned down with a disabled-feature error. On entry, a pending
 * cancel is sent first; then a pending logout is completed without a login, or any other pending
 * request starts one.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

/**
 * State with an open connection and no login. A pending request is taken on entry: a pending
 * logout is reported as done, any other pending request starts a login with the default login
 * request, and LoggedIn then takes the request. Requests work the same way: they are marked
 * pending and a login starts.
 */
public class LoggedOut extends DefaultState {
    static final String LOGGER_NAME = LoggedOut.class.getPackage().getName();
    static final String CLASS_NAME = LoggedOut.class.getCanonicalName();

    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * Keeps the shared context through DefaultState. Each transition below creates a new state
     * object around that same context.
     */
    public LoggedOut(AbstractContext context) {
        super(context);
    }

    /**
     * Entered once the connection exists, as Connecting.connected() shows. For example, with a
     * pending logout and a pending balance both set, the logout branch runs first and no login
     * starts from this entry.
     */
    @Override
    public void enterState() throws Exception {
        super.enterState();
        // Any running timeout is stopped first. After that, nothing is sent unless something is
        // pending.
        getContext().actionCancelTimeout();
        // This check sits outside the chain below, so a pending request still starts a login after
        // the cancel has been sent.
        if (getContext().conditionHasPendingCancel()) {
            getContext().actionClearPendingCancel();
            getContext().actionCancel();
        }
        // Checked before the general pending test, so a pending logout never leads to a login that
        // would only be followed by a logout.
        if (getContext().conditionHasPendingLogout()) {
            // already logged out
            getContext().actionClearPendingEvent();
            getContext().actionSimulateLogoutCompleted();
        } else if (getContext().conditionHasPendingEvent()) {
            // The pending flag stays set through LoginRequest. For example, a pending balance is
            // then sent by LoggedIn's entry, which moves on to WaitBalance.
            getContext().actionSetDefaultLoginRequest();
            getContext().setState(new LoginRequest(getContext()));
        }
    }

    /**
     * Recorded as a pending activate, which LoggedIn's entry checks before every other pending
     * request.
     */
    @Override
    public void activate() throws Exception {
        getContext().actionSetPendingActivate();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void applicationInformation() throws Exception {
        getContext().actionSetPendingApplicationInformation();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void balance() throws Exception {
        getContext().actionSetPendingBalance();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * A cancel needs no login. As in LoggedIn, the flag is cleared before the cancel is sent.
     */
    @Override
    public void cancel() throws Exception {
        getContext().actionClearPendingCancel();
        getContext().actionCancel();
    }

    @Override
    public void changeSettings() throws Exception {
        getContext().actionSetPendingChangeSettings();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * Already connected: the connect is reported as completed.
     */
    @Override
    public void connect() throws Exception {
        getContext().actionSimulateConnectCompleted();
    }

    @Override
    public void counterRequest() throws Exception {
        getContext().actionSetPendingCounterRequest();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void dccRates() throws Exception {
        getContext().actionSetPendingDccRates();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionSetPendingHardwareInformation();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * LoggedIn's entry has no branch of its own for this flag, so after the login it reaches the
     * catch-all and activates, and Open then sends the request.
     */
    @Override
    public void initTransaction() throws Exception {
        getContext().actionSetPendingInitTransaction();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * Only a login is wanted, so no flag is set. Unless another request has set one, LoggedIn then
     * finds nothing pending.
     */
    @Override
    public void login() throws Exception {
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * Already logged out: the logout is reported as completed.
     */
    @Override
    public void logout() throws Exception {
        getContext().actionSimulateLogoutCompleted();
    }

    @Override
    public void reboot() throws Exception {
        getContext().actionSetPendingReboot();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void reconciliation() throws Exception {
        getContext().actionSetPendingReconciliation();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void receiptRequest() throws Exception {
        getContext().actionSetPendingReceiptRequest();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void reconfig() throws Exception {
        getContext().actionSetPendingReconfig();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionSetPendingSoftwareUpdate();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void systemInformation() throws Exception {
        getContext().actionSetPendingSystemInformation();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * Traced path: the pending transaction is set, the default login is sent and LoginRequest is
     * entered. After the login, LoggedIn's entry reaches its catch-all, sends an activate and
     * enters Activating, and Open sends the transaction.
     */
    @Override
    public void transaction() throws Exception {
        getContext().actionSetPendingTransaction();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * The guide check runs before anything is marked or sent, so a rejected request neither logs
     * in nor leaves a pending flag behind.
     */
    @Override
    public void closeReader() throws Exception {
        if (!(getContext().conditionHasGuideUnattended())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingCloseReader();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void openReader() throws Exception {
        if (!(getContext().conditionHasGuideUnattended())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingOpenReader();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * Accepted with either the unattended or the advanced retail guide. With neither, the error is
     * reported and no login starts.
     */
    @Override
    public void ejectCard() throws Exception {
        if (!(getContext().conditionHasGuideUnattended() || getContext().conditionHasGuideAdvancedRetail())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingEjectCard();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * This state requires the unattended guide here, while LoggedIn sends the same request without
     * that check. After the login, LoggedIn's entry sends it and enters WaitOpenMaintenanceWindow.
     */
    @Override
    public void openMaintenanceWindow() throws Exception {
        if (!(getContext().conditionHasGuideUnattended())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingOpenMaintenanceWindow();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void closeMaintenanceWindow() throws Exception {
        if (!(getContext().conditionHasGuideUnattended())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingCloseMaintenanceWindow();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void activateServiceMenu() throws Exception {
        if (!(getContext().conditionHasGuideUnattended())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingActivateServiceMenu();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * Accepted with either the advanced retail or the banking guide. LoggedIn later activates for
     * it and Open sends it.
     */
    @Override
    public void balanceInquiry() throws Exception {
        if (!(getContext().conditionHasGuideAdvancedRetail() || getContext().conditionHasGuideBanking())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingBalanceInquiry();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void openDialogMode() throws Exception {
        if (!(getContext().conditionHasGuideDialog())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingOpenDialogMode();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * Unlike LoggedIn, this state checks the dialog guide and logs in first. LoggedIn's entry then
     * clears the pending event and reports the close as completed without sending anything to the
     * terminal.
     */
    @Override
    public void closeDialogMode() throws Exception {
        if (!(getContext().conditionHasGuideDialog())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingCloseDialogMode();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void showSignatureCapture() throws Exception {
        if (!(getContext().conditionHasGuideDialog())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingShowSignatureCapture();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void showDialog() throws Exception {
        if (!(getContext().conditionHasGuideDialog())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingShowDialog();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void sendCardCommand() throws Exception {
        if (!(getContext().conditionHasGuideDialog())) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingSendCardCommand();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    // The requests below are sent from Open: each is marked pending and the login is sent.

    @Override
    public void ageCheck() throws Exception {
        getContext().actionSetPendingAgeCheck();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void clientIdentification() throws Exception {
        getContext().actionSetPendingClientIdentification();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * This and the other value-added-services requests need that guide. A rejected one reports the
     * disabled-feature error and starts no login.
     */
    @Override
    public void finishCheckout() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingFinishCheckout();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void initTransactionWithDialog() throws Exception {
        getContext().actionSetPendingInitTransactionWithDialog();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void loyaltyData() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingLoyaltyData();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * Not gated by any guide. The flag set here passes through LoginRequest and LoggedIn's
     * catch-all before Open takes it.
     */
    @Override
    public void mobileTopup() throws Exception {
        getContext().actionSetPendingMobileTopup();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void mobileTopupIssuerInfo() throws Exception {
        getContext().actionSetPendingMobileTopupIssuerInfo();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void printOnTerminal() throws Exception {
        getContext().actionSetPendingPrintOnTerminal();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void provideLoyaltyBasket() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingProvideLoyaltyBasket();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void provideVasResult() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingProvideVasResult();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void startCheckout() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingStartCheckout();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }

    /**
     * LoggedIn has no branch of its own for this flag, so after the login it activates, and Open
     * sends the request.
     */
    @Override
    public void transactionInfoRequest() throws Exception {
        getContext().actionSetPendingTransactionInfoRequest();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LoginRequest(getContext()));
    }
}
