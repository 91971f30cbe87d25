/*
 * Models the machine while dialog mode is open on the terminal. On entry it stops the request
 * timeout, clears a pending open-dialog-mode mark, and then starts at most one queued dialog
 * action (close, signature capture, show dialog or card command, in that priority), moving to the
 * matching wait state. Dialog actions requested while in this state are sent directly. Ordinary
 * requests are first marked pending in the context and dialog mode is closed, so the machine moves
 * to WaitCloseDialogMode. Requests not overridden here, such as activate, commit or rollback, get
 * DefaultState's wrong-state error.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

/**
 * This class represents the state "Dialog Mode". The state "Dialog Mode" represents a state machine state while dialog mode is open and dialogs, signature capture and card commands can be executed.
 */
public class DialogMode extends DefaultState {

    @SuppressWarnings({ "unused" })
    static final String LOGGER_NAME = DialogMode.class.getPackage().getName();
    static final String CLASS_NAME = DialogMode.class.getCanonicalName();
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * The context must not be null; the DefaultState constructor throws IllegalArgumentException
     * otherwise.
     */
    public DialogMode(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        super.enterState();

        // Stops the timeout armed before this state was entered; no timeout is armed here, and an
        // expiry would reach DefaultState.timeout, which throws.
        getContext().actionCancelTimeout();
        // This check is separate from the chain below, so the open-dialog-mode mark is cleared and
        // the chain still runs on the same entry.
        if (getContext().conditionHasPendingOpenDialogMode()) {
            getContext().actionClearPendingEvent();
        }
        // Only the first matching branch runs. Example: with both a close and a show-dialog
        // request pending, only the close is sent and the state becomes WaitCloseDialogMode; the
        // show-dialog branch is not reached on this entry.
        if (getContext().conditionHasPendingCloseDialogMode()) {
            getContext().actionClearPendingEvent();
            getContext().actionCloseDialogMode();
            getContext().setState(new WaitCloseDialogMode(getContext()));
        } else if (getContext().conditionHasPendingShowSignatureCapture()) {
            getContext().actionClearPendingEvent();
            getContext().actionShowSignatureCapture();
            getContext().setState(new WaitShowSignatureCapture(getContext()));
        } else if(getContext().conditionHasPendingShowDialog()) {
            getContext().actionClearPendingEvent();
            getContext().actionShowDialog();
            getContext().setState(new WaitShowDialog(getContext()));
        } else if(getContext().conditionHasPendingSendCardCommand()) {
            getContext().actionClearPendingEvent();
            getContext().actionSendCardCommand();
            getContext().setState(new WaitSendCardCommand(getContext()));
        } else {
            // nothing to do, wait for something to happen
        }
    }

    @Override
    public void applicationInformation() throws Exception {
        // Pattern for ordinary requests: the request is marked pending with the context first,
        // then dialog mode is closed and the machine waits in WaitCloseDialogMode; nothing of the
        // request itself is sent while dialog mode is open.
        getContext().actionSetPendingApplicationInformation();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void balance() throws Exception {
        getContext().actionSetPendingBalance();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void cancel() throws Exception {
        // Cancel is sent straight away after clearing any pending cancel mark, and dialog mode
        // stays open.
        getContext().actionClearPendingCancel();
        getContext().actionCancel();
    }

    @Override
    public void changeSettings() throws Exception {
        getContext().actionSetPendingChangeSettings();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void counterRequest() throws Exception {
        getContext().actionSetPendingCounterRequest();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void deactivate() throws Exception {
        getContext().actionSetPendingDeactivate();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void dccRates() throws Exception {
        getContext().actionSetPendingDccRates();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionSetPendingHardwareInformation();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void initTransaction() throws Exception {
        getContext().actionSetPendingInitTransaction();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void login() throws Exception {
        getContext().actionSetPendingLogin();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void logout() throws Exception {
        getContext().actionSetPendingLogout();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void reboot() throws Exception {
        getContext().actionSetPendingReboot();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void receiptRequest() throws Exception {
        getContext().actionSetPendingReceiptRequest();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void reconfig() throws Exception {
        getContext().actionSetPendingReconfig();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionSetPendingSoftwareUpdate();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void systemInformation() throws Exception {
        getContext().actionSetPendingSystemInformation();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void transaction() throws Exception {
        getContext().actionSetPendingTransaction();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void closeReader() throws Exception {
        // Reader requests need the unattended guide; without it a disabled-feature error is given,
        // nothing is marked pending and dialog mode is not closed.
        if (!getContext().conditionHasGuideUnattended()) {
            getContext().actionErrorDisabledFeature();
        } else {
            getContext().actionSetPendingCloseReader();
            getContext().actionCloseDialogMode();
            getContext().setState(new WaitCloseDialogMode(getContext()));
        }
    }

    @Override
    public void openReader() throws Exception {
        if (!getContext().conditionHasGuideUnattended()) {
            getContext().actionErrorDisabledFeature();
        } else {
            getContext().actionSetPendingOpenReader();
            getContext().actionCloseDialogMode();
            getContext().setState(new WaitCloseDialogMode(getContext()));
        }
    }

    @Override
    public void ejectCard() throws Exception {
        // Allowed with either the unattended or the advanced-retail guide. Example: advanced
        // retail only makes the first test true and the second false, so the whole condition is
        // false and the eject is queued; with neither guide it is refused.
        if (!getContext().conditionHasGuideUnattended() && !getContext().conditionHasGuideAdvancedRetail()) {
            getContext().actionErrorDisabledFeature();
        } else {
            getContext().actionSetPendingEjectCard();
            getContext().actionCloseDialogMode();
            getContext().setState(new WaitCloseDialogMode(getContext()));
        }
    }

    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionSetPendingOpenMaintenanceWindow();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionSetPendingCloseMaintenanceWindow();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionSetPendingActivateServiceMenu();
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void balanceInquiry() throws Exception {
        // Needs the advanced-retail or the banking guide; with neither, a disabled-feature error
        // is given and dialog mode stays open.
        if (!getContext().conditionHasGuideAdvancedRetail()&&  !getContext().conditionHasGuideBanking()) {
            getContext().actionErrorDisabledFeature();
        } else {
            getContext().actionSetPendingBalanceInquiry();
            getContext().actionCloseDialogMode();
            getContext().setState(new WaitCloseDialogMode(getContext()));
        }
    }

    @Override
    public void closeDialogMode() throws Exception {
        // Explicit close: no pending mark is set, only the close is sent before waiting in
        // WaitCloseDialogMode.
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void showSignatureCapture() throws Exception {
        // Dialog actions run inside dialog mode, so they are sent directly and the state waits for
        // their answer instead of closing dialog mode first.
        getContext().actionShowSignatureCapture();
        getContext().setState(new WaitShowSignatureCapture(getContext()));
    }

    @Override
    public void showDialog() throws Exception {
        getContext().actionShowDialog();
        getContext().setState(new WaitShowDialog(getContext()));
    }

    @Override
    public void sendCardCommand() throws Exception {
        getContext().actionSendCardCommand();
        getContext().setState(new WaitSendCardCommand(getContext()));
    }

}
