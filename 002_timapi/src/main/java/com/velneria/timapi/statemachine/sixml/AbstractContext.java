/*
 * Routes named events to a swappable state object and wraps every dispatch in one failure policy.
 * Each public event method forwards to the matching handler on the current AbstractState. It
 * passes a small, fixed set of TimException result codes back to its caller and otherwise replaces
 * the state with a fresh ErrorState through setState. setState runs exitState on the outgoing
 * state and enterState on the incoming one, and falls back to ErrorState if either hook throws.
 * The many abstract condition and action methods, and getTerminal, are left for a concrete
 * subclass to supply; nothing in this class calls them.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import com.velneria.timapi.statemachine.sixml.states.Initial;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps the current state and hands every event to it. Subclasses must set logger before any
 * method here runs, since it starts as null and is used without a check. They must also call
 * start() before the first event, since every event method dereferences state. Every event method
 * handles failures the same way. A TimException with REQUEST_PENDING or SIXML_WRONG_STATE goes
 * back to the caller, as does API_DISABLED_FEATURE from the events whose states check a guide (the
 * state stays). Any other exception or error is logged, the machine switches to ErrorState,
 * and the call returns normally. Nothing in this class synchronizes access to state.
 */
public abstract class AbstractContext {
    //  Logger
    protected Logger logger = null;
    //  Class name
    public static final String CLASS_NAME = AbstractContext.class.getCanonicalName();
    //  Current state
    protected AbstractState state;
    //  ----  Interface  ----
    //  Start the state machine.
    public void start() {
        // CLASS_NAME holds AbstractContext's canonical name, so the ENTRY and RETURN records
        // written by these methods name the base class even when the context is a subclass
        // instance.
        logger.entering(CLASS_NAME, "start");
        // Clearing state before setState means the previous state, if any, gets no exitState call.
        // A second start() drops whatever state was current without running its exit hook and
        // begins again from a fresh Initial.
        state = null;
        // If Initial's enterState throws, setState moves on to ErrorState, so start() can return
        // normally with getState() already holding an ErrorState.
        setState(new Initial(this));
        // Reached after setState returns, including when the start ended in ErrorState, since
        // setState reports hook failures by changing state rather than by throwing.
        logger.exiting(CLASS_NAME, "start");
    }

    /**
     * Each condition method is a yes/no query the subclass answers from its own data. None
     * declares a checked exception, so an implementation can signal trouble only with an unchecked
     * one.
     */
    public abstract boolean  conditionIsEnabledAutoConnect();
    public abstract boolean  conditionIsEnabledAutoLogin();
    public abstract boolean  conditionIsEnabledFetchBrands();
    public abstract boolean  conditionIsEnabledAutoSysinfo();
    public abstract boolean  conditionIsEnabledAutoActivate();
    public abstract boolean  conditionIsEnabledAutoCommit();
    public abstract boolean  conditionIsEnabledAutoDeactivate();
    public abstract boolean  conditionIsEnabledAutoLogout();
    public abstract boolean  conditionIsEnabledAutoDisconnect();
    public abstract boolean  conditionHasPendingEvent();
    public abstract boolean  conditionHasPendingActivate();
    public abstract boolean  conditionHasPendingApplicationInformation();
    public abstract boolean  conditionHasPendingBalance();
    public abstract boolean  conditionHasPendingChangeSettings();
    public abstract boolean  conditionHasPendingCounterRequest();
    public abstract boolean  conditionHasPendingCommit();
    public abstract boolean  conditionHasPendingRollback();
    public abstract boolean  conditionHasPendingDccRates();
    public abstract boolean  conditionHasPendingDeactivate();
    public abstract boolean  conditionHasPendingHardwareInformation();
    public abstract boolean  conditionHasPendingInitTransaction();
    public abstract boolean  conditionHasPendingInitTransactionWithDialog();
    public abstract boolean  conditionHasPendingLogin();
    public abstract boolean  conditionHasPendingLogout();
    public abstract boolean  conditionHasPendingReboot();
    public abstract boolean  conditionHasPendingReceiptRequest();
    public abstract boolean  conditionHasPendingReconciliation();
    public abstract boolean  conditionHasPendingReconfig();
    public abstract boolean  conditionHasPendingSoftwareUpdate();
    public abstract boolean  conditionHasPendingSystemInformation();
    public abstract boolean  conditionHasPendingTransaction();
    public abstract boolean  conditionHasPendingTransactionInfoRequest();
    public abstract boolean  conditionHasPendingCancel();
    public abstract boolean  conditionTransactionNoCommit();
    public abstract boolean  conditionIsStateIdle();
    public abstract boolean  conditionHasTerminalFeatures();
    public abstract boolean  conditionSupportedFeatureAutoCommit();
    public abstract boolean  conditionMandatoryFeatureAutoCommit();
    public abstract boolean  conditionIsApplicationInformationNotSupported();
    public abstract boolean  conditionIsSystemInformationNotSupported();
    public abstract boolean  conditionCanRepeatRequest();
    public abstract boolean  conditionLoginNextOpen();
    public abstract boolean  conditionLoginNextDialogMode();
    public abstract boolean  conditionSupportedWakeup();
    public abstract boolean  conditionRunAwayProtection();
    public abstract boolean  conditionHasGuideBanking();
    public abstract boolean  conditionHasPendingClientIdentification();
    public abstract boolean  conditionHasGuideUnattended();
    public abstract boolean  conditionHasPendingCloseReader();
    public abstract boolean  conditionHasPendingOpenReader();
    public abstract boolean  conditionHasPendingEjectCard();
    public abstract boolean  conditionHasPendingOpenMaintenanceWindow();
    public abstract boolean  conditionHasPendingCloseMaintenanceWindow();
    public abstract boolean  conditionHasPendingActivateServiceMenu();
    public abstract boolean  conditionHasGuideAdvancedRetail();
    public abstract boolean  conditionHasPendingBalanceInquiry();
    public abstract boolean  conditionHasGuideDialog();
    public abstract boolean  conditionHasPendingOpenDialogMode();
    public abstract boolean  conditionHasPendingCloseDialogMode();
    public abstract boolean  conditionHasPendingShowSignatureCapture();
    public abstract boolean  conditionHasPendingShowDialog();
    public abstract boolean  conditionHasPendingSendCardCommand();
    public abstract boolean  conditionHasPendingPrintOnTerminal();
    public abstract boolean  conditionHasGuideValueAddedServices();
    public abstract boolean  conditionHasPendingLoyaltyData();
    public abstract boolean  conditionHasPendingStartCheckout();
    public abstract boolean  conditionHasPendingFinishCheckout();
    public abstract boolean  conditionHasPendingProvideLoyaltyBasket();
    public abstract boolean  conditionHasPendingProvideVasResult();
    public abstract boolean  conditionHasPendingMobileTopupIssuerInfo();
    public abstract boolean  conditionHasPendingMobileTopup();
    public abstract boolean  conditionHasPendingAgeCheck();
    public abstract boolean  conditionHasGuideRemote();
    public abstract boolean  conditionHasPendingDeviceMaintenance();
    public abstract boolean  conditionIsStateDialog();
    public abstract boolean  conditionIsStateOpen();
    public abstract boolean  conditionIsRecoveringWrongState();
    public abstract boolean  conditionIsStateBusy();
    public abstract boolean  conditionCanRestorePendingMessage();
    public abstract boolean  conditionBusycounterLessMaxretries();
    public abstract boolean  conditionIsSleeping();
    public abstract boolean  conditionIsNotificationErrorCommitTimeout();
    /**
     * Each action method is a void step the subclass implements and may throw any Exception. If
     * one throws while a state handler is running inside an event method, that event method's
     * catch clauses apply: a passed-through TimException code reaches the caller, and anything
     * else ends in ErrorState.
     */
    public abstract void  actionActivate() throws Exception;
    public abstract void  actionApplicationInformation() throws Exception;
    public abstract void  actionBalance() throws Exception;
    public abstract void  actionCancel() throws Exception;
    public abstract void  actionChangeSettings() throws Exception;
    public abstract void  actionCommit() throws Exception;
    public abstract void  actionCounterRequest() throws Exception;
    public abstract void  actionDccRates() throws Exception;
    public abstract void  actionDeactivate() throws Exception;
    public abstract void  actionHardwareInformation() throws Exception;
    public abstract void  actionInitTransaction() throws Exception;
    public abstract void  actionInitTransactionWithDialog() throws Exception;
    public abstract void  actionClientIdentification() throws Exception;
    public abstract void  actionLogin() throws Exception;
    public abstract void  actionLogout() throws Exception;
    public abstract void  actionReboot() throws Exception;
    public abstract void  actionReconciliation() throws Exception;
    public abstract void  actionReconfig() throws Exception;
    public abstract void  actionReceiptRequest() throws Exception;
    public abstract void  actionRequestFeatures() throws Exception;
    public abstract void  actionRollback() throws Exception;
    public abstract void  actionSoftwareUpdate() throws Exception;
    public abstract void  actionSystemInformation() throws Exception;
    public abstract void  actionTransaction() throws Exception;
    public abstract void  actionTerminalStatus() throws Exception;
    public abstract void  actionTransactionInfoRequest() throws Exception;
    public abstract void  actionSetDefaultLoginRequest() throws Exception;
    public abstract void  actionConnect() throws Exception;
    public abstract void  actionDisconnect() throws Exception;
    public abstract void  actionDisconnectConnectionLost() throws Exception;
    public abstract void  actionSendErrorResponseDisconnect() throws Exception;
    public abstract void  actionSendKeepAliveNotification() throws Exception;
    public abstract void  actionSendWakeupNotification() throws Exception;
    public abstract void  actionProcessResponseActivate() throws Exception;
    public abstract void  actionProcessResponseApplicationInformation() throws Exception;
    public abstract void  actionProcessResponseBalance() throws Exception;
    public abstract void  actionProcessResponseChangeSettings() throws Exception;
    public abstract void  actionProcessResponseCommit() throws Exception;
    public abstract void  actionProcessResponseCounterRequest() throws Exception;
    public abstract void  actionProcessResponseDeactivate() throws Exception;
    public abstract void  actionProcessResponseDccRates() throws Exception;
    public abstract void  actionProcessResponseError() throws Exception;
    public abstract void  actionProcessResponseFeatureRequest() throws Exception;
    public abstract void  actionProcessResponseHardwareInformation() throws Exception;
    public abstract void  actionProcessResponseInitTransaction() throws Exception;
    public abstract void  actionProcessResponseInitTransactionWithDialog() throws Exception;
    public abstract void  actionProcessResponseClientIdentification() throws Exception;
    public abstract void  actionProcessResponseLogin() throws Exception;
    public abstract void  actionProcessResponseLogout() throws Exception;
    public abstract void  actionProcessResponseReboot() throws Exception;
    public abstract void  actionProcessResponseRollback() throws Exception;
    public abstract void  actionProcessResponseReceiptRequest() throws Exception;
    public abstract void  actionProcessResponseReconciliation() throws Exception;
    public abstract void  actionProcessResponseReconfig() throws Exception;
    public abstract void  actionProcessResponseSoftwareUpdate() throws Exception;
    public abstract void  actionProcessResponseSystemInformation() throws Exception;
    public abstract void  actionProcessResponseTransaction() throws Exception;
    public abstract void  actionProcessResponseTerminalStatus() throws Exception;
    public abstract void  actionProcessResponseTransactionInfoRequest() throws Exception;
    public abstract void  actionProcessNotificationStatusChanged() throws Exception;
    public abstract void  actionProcessNotificationLicenseChanged() throws Exception;
    public abstract void  actionProcessNotificationVasInfo() throws Exception;
    public abstract void  actionProcessNotificationDeferredAuth() throws Exception;
    public abstract void  actionProcessNotificationScreenshot() throws Exception;
    public abstract void  actionProcessNotificationError() throws Exception;
    public abstract void  actionProcessNotificationKeyPressed() throws Exception;
    public abstract void  actionProcessNotificationThirdPartyAppData() throws Exception;
    public abstract void  actionProcessNotificationConfigurationChanged() throws Exception;
    public abstract void  actionNotifyLoginCompleted() throws Exception;
    public abstract void  actionNotifySystemInformationCompleted() throws Exception;
    public abstract void  actionNotifyTransactionCompleted() throws Exception;
    public abstract void  actionSimulateLogoutCompleted() throws Exception;
    public abstract void  actionSimulateCommitCompleted() throws Exception;
    public abstract void  actionSimulateCloseDialogModeCompleted() throws Exception;
    public abstract void  actionSimulateConnectCompleted() throws Exception;
    public abstract void  actionSimulateDisconnectCompleted() throws Exception;
    public abstract void  actionSimulateTerminalstatusBusy() throws Exception;
    /**
     * This class stores nothing but logger and state. Whatever the SetPending and ClearPending
     * actions record therefore lives in the subclass, as do the answers of the conditionHasPending
     * queries.
     */
    public abstract void  actionClearPendingEvent() throws Exception;
    public abstract void  actionSetPendingActivate() throws Exception;
    public abstract void  actionSetPendingApplicationInformation() throws Exception;
    public abstract void  actionSetPendingBalance() throws Exception;
    public abstract void  actionSetPendingChangeSettings() throws Exception;
    public abstract void  actionSetPendingCounterRequest() throws Exception;
    public abstract void  actionSetPendingCommit() throws Exception;
    public abstract void  actionSetPendingRollback() throws Exception;
    public abstract void  actionSetPendingDccRates() throws Exception;
    public abstract void  actionSetPendingDeactivate() throws Exception;
    public abstract void  actionSetPendingHardwareInformation() throws Exception;
    public abstract void  actionSetPendingInitTransaction() throws Exception;
    public abstract void  actionSetPendingInitTransactionWithDialog() throws Exception;
    public abstract void  actionSetPendingClientIdentification() throws Exception;
    public abstract void  actionSetPendingLogin() throws Exception;
    public abstract void  actionSetPendingLogout() throws Exception;
    public abstract void  actionSetPendingReboot() throws Exception;
    public abstract void  actionSetPendingReceiptRequest() throws Exception;
    public abstract void  actionSetPendingReconciliation() throws Exception;
    public abstract void  actionSetPendingReconfig() throws Exception;
    public abstract void  actionSetPendingSoftwareUpdate() throws Exception;
    public abstract void  actionSetPendingSystemInformation() throws Exception;
    public abstract void  actionSetPendingTransaction() throws Exception;
    public abstract void  actionSetPendingTransactionInfoRequest() throws Exception;
    public abstract void  actionSetPendingCancel() throws Exception;
    public abstract void  actionClearPendingCancel() throws Exception;
    public abstract void  actionErrorConnectionLost() throws Exception;
    public abstract void  actionErrorInvalidResponse() throws Exception;
    public abstract void  actionErrorRequestInProgress() throws Exception;
    public abstract void  actionErrorCancelledByEcr() throws Exception;
    public abstract void  actionErrorWrongState() throws Exception;
    public abstract void  actionErrorBusy() throws Exception;
    public abstract void  actionErrorTimeout() throws Exception;
    public abstract void  actionErrorDisabledFeature() throws Exception;
    public abstract void  actionErrorNotificationCommitTimeout() throws Exception;
    public abstract void  actionErrorGeneralError() throws Exception;
    /**
     * This class holds no timer of its own. The timeout-related entry points here are only the
     * event methods eventTimeout, eventKeepAliveTimeout, eventKeepAliveTimer and
     * eventDeadTimerTimeout, so arming and cancelling are entirely the subclass's concern.
     */
    public abstract void  actionArmTimeoutTransaction() throws Exception;
    public abstract void  actionArmTimeoutRequest() throws Exception;
    public abstract void  actionArmTimeoutLongRequest() throws Exception;
    public abstract void  actionArmTimeoutBusy() throws Exception;
    public abstract void  actionArmTimeoutBusyRetry() throws Exception;
    public abstract void  actionCancelTimeout() throws Exception;
    public abstract void  actionArmTimeoutWakeupDisconnect() throws Exception;
    public abstract void  actionClearSleepState() throws Exception;
    public abstract void  actionArmTimeoutDialog() throws Exception;
    public abstract void  actionRearmTimeoutTransaction() throws Exception;
    public abstract void  actionArmDeadTimer() throws Exception;
    public abstract void  actionRepeatRequest() throws Exception;
    public abstract void  actionRunAwayProtection() throws Exception;
    public abstract void  actionCloseReader() throws Exception;
    public abstract void  actionOpenReader() throws Exception;
    public abstract void  actionEjectCard() throws Exception;
    public abstract void  actionOpenMaintenanceWindow() throws Exception;
    public abstract void  actionCloseMaintenanceWindow() throws Exception;
    public abstract void  actionHoldCommit() throws Exception;
    public abstract void  actionAmtAdjustment() throws Exception;
    public abstract void  actionChangeLanguage() throws Exception;
    public abstract void  actionActivateServiceMenu() throws Exception;
    public abstract void  actionProcessResponseCloseReader() throws Exception;
    public abstract void  actionProcessResponseOpenReader() throws Exception;
    public abstract void  actionProcessResponseEjectCard() throws Exception;
    public abstract void  actionProcessResponseOpenMaintenanceWindow() throws Exception;
    public abstract void  actionProcessResponseCloseMaintenanceWindow() throws Exception;
    public abstract void  actionProcessResponseActivateServiceMenu() throws Exception;
    public abstract void  actionSetPendingCloseReader() throws Exception;
    public abstract void  actionSetPendingOpenReader() throws Exception;
    public abstract void  actionSetPendingEjectCard() throws Exception;
    public abstract void  actionSetPendingOpenMaintenanceWindow() throws Exception;
    public abstract void  actionSetPendingCloseMaintenanceWindow() throws Exception;
    public abstract void  actionSetPendingActivateServiceMenu() throws Exception;
    public abstract void  actionBalanceInquiry() throws Exception;
    public abstract void  actionProcessResponseBalanceInquiry() throws Exception;
    public abstract void  actionSetPendingBalanceInquiry() throws Exception;
    public abstract void  actionOpenDialogMode() throws Exception;
    public abstract void  actionCloseDialogMode() throws Exception;
    public abstract void  actionShowSignatureCapture() throws Exception;
    public abstract void  actionShowDialog() throws Exception;
    public abstract void  actionSendCardCommand() throws Exception;
    public abstract void  actionPrintOnTerminal() throws Exception;
    public abstract void  actionProcessResponseOpenDialogMode() throws Exception;
    public abstract void  actionProcessResponseCloseDialogMode() throws Exception;
    public abstract void  actionProcessResponseShowSignatureCapture() throws Exception;
    public abstract void  actionProcessResponseShowDialog() throws Exception;
    public abstract void  actionProcessResponseSendCardCommand() throws Exception;
    public abstract void  actionProcessResponsePrintOnTerminal() throws Exception;
    public abstract void  actionSetPendingOpenDialogMode() throws Exception;
    public abstract void  actionSetPendingCloseDialogMode() throws Exception;
    public abstract void  actionSetPendingShowSignatureCapture() throws Exception;
    public abstract void  actionSetPendingShowDialog() throws Exception;
    public abstract void  actionSetPendingSendCardCommand() throws Exception;
    public abstract void  actionSetPendingPrintOnTerminal() throws Exception;
    public abstract void  actionLoyaltyData() throws Exception;
    public abstract void  actionStartCheckout() throws Exception;
    public abstract void  actionFinishCheckout() throws Exception;
    public abstract void  actionProvideLoyaltyBasket() throws Exception;
    public abstract void  actionProvideVasResult() throws Exception;
    public abstract void  actionMobileTopupIssuerInfo() throws Exception;
    public abstract void  actionMobileTopup() throws Exception;
    public abstract void  actionThirdPartyAppData() throws Exception;
    public abstract void  actionAgeCheck() throws Exception;
    public abstract void  actionProcessResponseLoyaltyData() throws Exception;
    public abstract void  actionProcessResponseStartCheckout() throws Exception;
    public abstract void  actionProcessResponseFinishCheckout() throws Exception;
    public abstract void  actionProcessResponseProvideLoyaltyBasket() throws Exception;
    public abstract void  actionProcessResponseProvideVasResult() throws Exception;
    public abstract void  actionProcessResponseMobileTopupIssuerInfo() throws Exception;
    public abstract void  actionProcessResponseMobileTopup() throws Exception;
    public abstract void  actionProcessResponseAgeCheck() throws Exception;
    public abstract void  actionSetPendingLoyaltyData() throws Exception;
    public abstract void  actionSetPendingStartCheckout() throws Exception;
    public abstract void  actionSetPendingFinishCheckout() throws Exception;
    public abstract void  actionSetPendingProvideLoyaltyBasket() throws Exception;
    public abstract void  actionSetPendingProvideVasResult() throws Exception;
    public abstract void  actionSetPendingMobileTopupIssuerInfo() throws Exception;
    public abstract void  actionSetPendingMobileTopup() throws Exception;
    public abstract void  actionSetPendingAgeCheck() throws Exception;
    public abstract void  actionDeviceMaintenance() throws Exception;
    public abstract void  actionScreenshot() throws Exception;
    public abstract void  actionProcessResponseDeviceMaintenance() throws Exception;
    public abstract void  actionSetPendingDeviceMaintenance() throws Exception;
    /**
     * With no field besides logger and state in this class, any flag these two actions set or
     * clear, and that conditionIsRecoveringWrongState reports, belongs to the subclass.
     */
    public abstract void  actionSetRecoveringWrongState() throws Exception;
    public abstract void  actionClearRecoveringWrongState() throws Exception;
    public abstract void  actionRestorePendingMessage() throws Exception;
    public abstract void  actionBusycounterReset() throws Exception;
    public abstract void  actionBusycounterIncrement() throws Exception;
    /**
     * Event Activate
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventActivate() throws TimException {
        logger.entering(CLASS_NAME, "eventActivate");
        try {
            // Delegates to activate() on whatever object state holds now. The handler's runtime
            // class decides the outcome, and this wrapper adds only the entry and exit records and
            // the failure policy.
            state.activate();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            // state is read again after the handler has run. If activate() switched to another
            // state before throwing, this warning names that newer state rather than the one that
            // received the event.
            logger.log(Level.WARNING, "Sending event eventActivate failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventActivate failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        // Written only on a normal return from activate(), including when activate() itself moved
        // to another state without throwing.
        logger.exiting(CLASS_NAME, "eventActivate");
    }
    /**
     * Event ApplicationInformation
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventApplicationInformation() throws TimException {
        logger.entering(CLASS_NAME, "eventApplicationInformation");
        try {
            state.applicationInformation();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                // Rethrowing leaves the current state as the handler left it; this method makes no
                // transition for the two passed-through codes.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventApplicationInformation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            // setState first runs exitState() on the state that failed, then enterState() on the
            // new ErrorState. A failure in either hook is absorbed inside setState, so this method
            // still returns without an exception.
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventApplicationInformation failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventApplicationInformation");
    }
    /**
     * Event Balance
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventBalance() throws TimException {
        logger.entering(CLASS_NAME, "eventBalance");
        try {
            // Before start() has run, state is null. This call then throws NullPointerException,
            // the Throwable clause evaluates state.getClass() on the same null, and that second
            // NullPointerException leaves the method before the warning is written.
            state.balance();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventBalance failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventBalance failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            // The Throwable clause takes every non-TimException failure of balance(): unchecked
            // exceptions, Errors, and any checked exception the handler declares. None of them
            // reaches the caller.
            setState(new ErrorState(this));
            return;
        }
        // Only a clean balance() reaches this call, so a matching ENTRY and RETURN pair in a FINER
        // log marks an event whose handler completed.
        logger.exiting(CLASS_NAME, "eventBalance");
    }
    /**
     * Event Cancel
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventCancel() throws TimException {
        logger.entering(CLASS_NAME, "eventCancel");
        try {
            state.cancel();
        } catch (TimException e) {
            // For cancel, as for every event that uses this two-code test, a TimException carrying
            // API_DISABLED_FEATURE is not passed back. It is logged, and the machine moves to
            // ErrorState.
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventCancel failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            // The early return bypasses logger.exiting. On this path the only records are the
            // ENTRY, the WARNING and whatever setState logs.
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventCancel failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventCancel");
    }
    /**
     * Event ChangeSettings
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventChangeSettings() throws TimException {
        logger.entering(CLASS_NAME, "eventChangeSettings");
        try {
            // If the current state is already an ErrorState and its changeSettings() throws with
            // an unlisted code, a fresh ErrorState replaces it: exitState() runs on the old
            // instance, then enterState() on the new one.
            state.changeSettings();
        } catch (TimException e) {
            // Only this clause inspects a result code. A RuntimeException from changeSettings()
            // never gets a code check and always ends in the Throwable clause below.
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventChangeSettings failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventChangeSettings failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventChangeSettings");
    }
    /**
     * Event Commit
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventCommit() throws TimException {
        logger.entering(CLASS_NAME, "eventCommit");
        try {
            // Worked case: commit() throws a TimException with REQUEST_PENDING, so the first
            // comparison matches and the exception propagates with state unchanged by this method.
            // Had the code been anything other than the two listed, the WARNING would be logged
            // and an ErrorState made current.
            state.commit();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventCommit failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            // The return is needed even though only the exiting call follows. Without it a
            // swallowed failure would also write a RETURN record and look like a normal completion
            // in the log.
            return;
        }
        logger.exiting(CLASS_NAME, "eventCommit");
    }
    /**
     * Event Connect
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventConnect() throws TimException {
        logger.entering(CLASS_NAME, "eventConnect");
        try {
            // The handler is picked by the runtime class of state: while Initial is current it is
            // Initial's connect(), and while an ErrorState is current it is ErrorState's.
            state.connect();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            // The exception goes to logger.log as the thrown parameter, so its stack trace travels
            // with the WARNING record. Its result code is not written into the message text.
            logger.log(Level.WARNING, "Sending event eventConnect failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventConnect failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventConnect");
    }
    /**
     * Event CounterRequest
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventCounterRequest() throws TimException {
        logger.entering(CLASS_NAME, "eventCounterRequest");
        try {
            state.counterRequest();
        } catch (TimException e) {
            // A TimException whose getResultCode() returns null matches none of the constants. It
            // is treated like any other failure and ends in ErrorState.
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventCounterRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            // Each failure builds a new ErrorState bound to this context; no ErrorState instance
            // is kept or reused between failures.
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventCounterRequest failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventCounterRequest");
    }
    /**
     * Event Deactivate
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventDeactivate() throws TimException {
        logger.entering(CLASS_NAME, "eventDeactivate");
        try {
            // Order when deactivate() throws a TimException with an unlisted code: the WARNING is
            // logged, exitState() runs on the state current at that moment, enterState() runs on a
            // fresh ErrorState, and the method returns without the RETURN record.
            state.deactivate();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventDeactivate failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventDeactivate failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventDeactivate");
    }
    /**
     * Event Disconnect
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventDisconnect() throws TimException {
        logger.entering(CLASS_NAME, "eventDisconnect");
        try {
            // This wrapper checks nothing about the connection itself. Whether a disconnect is
            // accepted, refused or ignored is up to the current state's disconnect().
            state.disconnect();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                // A throw e from inside this catch clause is not caught by the Throwable clause
                // below, because the catch clauses of a try cover only exceptions from its try
                // block.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventDisconnect failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventDisconnect failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventDisconnect");
    }
    /**
     * Event DccRates
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventDccRates() throws TimException {
        logger.entering(CLASS_NAME, "eventDccRates");
        try {
            // Any checked exception other than TimException that dccRates() may declare is
            // absorbed by the second clause. That clause is what lets this method declare only
            // TimException.
            state.dccRates();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventDccRates failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            // ErrorState is set even if dccRates() had already moved to another state before
            // throwing; that newer state is the one exited in favour of ErrorState.
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventDccRates failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventDccRates");
    }
    /**
     * Event HardwareInformation
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventHardwareInformation() throws TimException {
        logger.entering(CLASS_NAME, "eventHardwareInformation");
        try {
            // Errors such as an AssertionError from hardwareInformation() are swallowed the same
            // way as exceptions: logged at WARNING, then ErrorState, then a normal return.
            state.hardwareInformation();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventHardwareInformation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventHardwareInformation failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventHardwareInformation");
    }
    /**
     * Event InitTransaction
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventInitTransaction() throws TimException {
        logger.entering(CLASS_NAME, "eventInitTransaction");
        try {
            // While an ErrorState is current, initTransaction() is answered by ErrorState's
            // handler. Whether that handler refuses, throws or does something else is decided
            // there, not in this wrapper.
            state.initTransaction();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            // getClass().getName() gives the binary class name, so a nested or anonymous state
            // class appears in the message with a dollar sign.
            logger.log(Level.WARNING, "Sending event eventInitTransaction failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventInitTransaction failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventInitTransaction");
    }
    /**
     * Event InitTransactionWithDialog
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventInitTransactionWithDialog() throws TimException {
        logger.entering(CLASS_NAME, "eventInitTransactionWithDialog");
        try {
            // Only the two-code test applies here. An API_DISABLED_FEATURE from
            // initTransactionWithDialog() therefore ends in ErrorState instead of reaching the
            // caller, whereas eventOpenDialogMode passes that same code back.
            state.initTransactionWithDialog();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventInitTransactionWithDialog failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventInitTransactionWithDialog failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventInitTransactionWithDialog");
    }
    /**
     * Event ClientIdentification
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventClientIdentification() throws TimException {
        logger.entering(CLASS_NAME, "eventClientIdentification");
        try {
            // Like every handler call here, clientIdentification() takes no arguments, so the
            // event carries no payload through this method.
            state.clientIdentification();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                // With FINER enabled, each passed-through code leaves an ENTRY record for
                // eventClientIdentification with no RETURN, since the throw leaves before
                // logger.exiting.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventClientIdentification failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventClientIdentification failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventClientIdentification");
    }
    /**
     * Event Login
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventLogin() throws TimException {
        logger.entering(CLASS_NAME, "eventLogin");
        try {
            // Worked case: login() throws a TimException with SIXML_WRONG_STATE. The
            // REQUEST_PENDING comparison fails and the SIXML_WRONG_STATE one matches, so the same
            // exception reaches the caller with no WARNING and no transition.
            state.login();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventLogin failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventLogin failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventLogin");
    }
    /**
     * Event Logout
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventLogout() throws TimException {
        logger.entering(CLASS_NAME, "eventLogout");
        try {
            // If logout() switches to a new state and then throws an unchecked exception, the
            // clause below exits that new state and enters ErrorState. The state logout() chose
            // does not stay current.
            state.logout();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventLogout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventLogout failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventLogout");
    }
    /**
     * Event Reboot
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventReboot() throws TimException {
        logger.entering(CLASS_NAME, "eventReboot");
        try {
            // No timeout, retry or cleanup happens in this wrapper. If reboot() returns normally,
            // the only further step is the RETURN record.
            state.reboot();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventReboot failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            // setState is given a freshly built, non-null ErrorState, so its
            // IllegalArgumentException for a null argument cannot arise on this path.
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventReboot failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventReboot");
    }
    /**
     * Event Reconciliation
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventReconciliation() throws TimException {
        logger.entering(CLASS_NAME, "eventReconciliation");
        try {
            // reconciliation() runs synchronously in the caller's thread. This method returns only
            // after the handler and, on failure, the whole ErrorState transition have finished.
            state.reconciliation();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                // throw e hands on the very object the handler threw, with its original stack
                // trace; nothing is wrapped, added or logged here.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventReconciliation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventReconciliation failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventReconciliation");
    }
    /**
     * Event ReceiptRequest
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventReceiptRequest() throws TimException {
        logger.entering(CLASS_NAME, "eventReceiptRequest");
        try {
            // If receiptRequest() calls setState and then throws, the catch clauses here still
            // run. The transition it made is not undone, only followed by another one to
            // ErrorState.
            state.receiptRequest();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventReceiptRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventReceiptRequest failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventReceiptRequest");
    }
    /**
     * Event Reconfig
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventReconfig() throws TimException {
        logger.entering(CLASS_NAME, "eventReconfig");
        try {
            // If a handler calls back into another event method, that nested call dispatches to
            // whatever state is current at that point, because state is read fresh on every call.
            state.reconfig();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventReconfig failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventReconfig failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventReconfig");
    }
    /**
     * Event Rollback
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventRollback() throws TimException {
        logger.entering(CLASS_NAME, "eventRollback");
        try {
            // Result on each path. Normal return: state as rollback() left it. REQUEST_PENDING or
            // SIXML_WRONG_STATE: exception to the caller, state as rollback() left it. Anything
            // else: WARNING and ErrorState.
            state.rollback();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventRollback failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventRollback failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventRollback");
    }
    /**
     * Event SoftwareUpdate
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventSoftwareUpdate() throws TimException {
        logger.entering(CLASS_NAME, "eventSoftwareUpdate");
        try {
            // A TimException with API_DISABLED_FEATURE from softwareUpdate() is not among the
            // passed codes here. It is logged and ends in ErrorState.
            state.softwareUpdate();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventSoftwareUpdate failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            // Logged with the Throwable itself, so the WARNING carries its class and stack trace;
            // the message text adds only the state's class name.
            logger.log(Level.WARNING, "Sending event eventSoftwareUpdate failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventSoftwareUpdate");
    }
    /**
     * Event SystemInformation
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventSystemInformation() throws TimException {
        logger.entering(CLASS_NAME, "eventSystemInformation");
        try {
            // systemInformation() is looked up on state at the moment of the call. The reference
            // is not cached, so a transition made by an earlier event is already in effect.
            state.systemInformation();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventSystemInformation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventSystemInformation failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventSystemInformation");
    }
    /**
     * Event Transaction
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventTransaction() throws TimException {
        logger.entering(CLASS_NAME, "eventTransaction");
        try {
            // Neither the handler's outcome nor a failure is recorded in any field of this class;
            // the only lasting trace is which state ends up current.
            state.transaction();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            // The catch order matters. TimException is tested first so its codes can be passed on;
            // placed after the Throwable clause it would be rejected by the compiler as already
            // caught.
            logger.log(Level.WARNING, "Sending event eventTransaction failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventTransaction failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventTransaction");
    }
    /**
     * Event TransactionInfoRequest
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventTransactionInfoRequest() throws TimException {
        logger.entering(CLASS_NAME, "eventTransactionInfoRequest");
        try {
            state.transactionInfoRequest();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            // The WARNING is written before setState runs, so in the log it precedes any records
            // produced by exitState() or enterState().
            logger.log(Level.WARNING, "Sending event eventTransactionInfoRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventTransactionInfoRequest failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventTransactionInfoRequest");
    }
    /**
     * Event Connected
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventConnected() throws TimException {
        logger.entering(CLASS_NAME, "eventConnected");
        try {
            // No special case exists for connected(): a swallowed failure ends in ErrorState
            // exactly as it does for the request events.
            state.connected();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventConnected failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventConnected failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventConnected");
    }
    /**
     * Event ConnectFailed
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventConnectFailed() throws TimException {
        logger.entering(CLASS_NAME, "eventConnectFailed");
        try {
            // A failure while handling connectFailed() is not retried and does not trigger another
            // connectFailed(). It is logged once, and the machine moves to ErrorState.
            state.connectFailed();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventConnectFailed failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventConnectFailed failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventConnectFailed");
    }
    /**
     * Event Disconnected
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventDisconnected() throws TimException {
        logger.entering(CLASS_NAME, "eventDisconnected");
        try {
            // disconnected() is handled by the current state alone; this class keeps no connection
            // flag that the event could update.
            state.disconnected();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            // Logged at WARNING, the same level setState uses for failed entry and exit hooks, so
            // all three kinds of failure show up together in the log.
            logger.log(Level.WARNING, "Sending event eventDisconnected failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventDisconnected failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventDisconnected");
    }
    /**
     * Event ResponseRequest
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventResponseRequest() throws TimException {
        logger.entering(CLASS_NAME, "eventResponseRequest");
        try {
            // An exception passed back here travels only up this call stack, to whoever invoked
            // eventResponseRequest.
            state.responseRequest();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventResponseRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventResponseRequest failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventResponseRequest");
    }
    /**
     * Event ResponseError
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventResponseError() throws TimException {
        logger.entering(CLASS_NAME, "eventResponseError");
        try {
            // A failure in responseError() has no separate path. It is handled like any other
            // failure, with a WARNING and then ErrorState.
            state.responseError();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventResponseError failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventResponseError failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventResponseError");
    }
    /**
     * Event ResponseInvalid
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventResponseInvalid() throws TimException {
        logger.entering(CLASS_NAME, "eventResponseInvalid");
        try {
            state.responseInvalid();
        } catch (TimException e) {
            // The passed-through codes are fixed in each wrapper. A state cannot ask for other
            // codes to be passed on; it can only throw one of the listed ones to reach the caller.
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventResponseInvalid failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventResponseInvalid failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventResponseInvalid");
    }
    /**
     * Event ResponseBusy
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventResponseBusy() throws TimException {
        logger.entering(CLASS_NAME, "eventResponseBusy");
        try {
            // Whatever responseBusy() does runs in the state. This class stores nothing about busy
            // responses, having no field besides logger and state.
            state.responseBusy();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventResponseBusy failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventResponseBusy failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventResponseBusy");
    }
    /**
     * Event ResponseWrongState
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventResponseWrongState() throws TimException {
        logger.entering(CLASS_NAME, "eventResponseWrongState");
        try {
            state.responseWrongState();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                // A SIXML_WRONG_STATE thrown while handling responseWrongState() is passed to the
                // caller like any other SIXML_WRONG_STATE; the wrapper makes no distinction.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventResponseWrongState failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventResponseWrongState failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventResponseWrongState");
    }
    /**
     * Event NotificationStatusChanged
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventNotificationStatusChanged() throws TimException {
        logger.entering(CLASS_NAME, "eventNotificationStatusChanged");
        try {
            // Notifications go through the same dispatch as requests, so code that delivers
            // notificationStatusChanged() must be ready for a TimException with either
            // passed-through code.
            state.notificationStatusChanged();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventNotificationStatusChanged failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventNotificationStatusChanged failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventNotificationStatusChanged");
    }
    /**
     * Event NotificationVasInfo
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventNotificationVasInfo() throws TimException {
        logger.entering(CLASS_NAME, "eventNotificationVasInfo");
        try {
            state.notificationVasInfo();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            // The TimException clause and the Throwable clause log the same message text; only the
            // attached throwable tells the two apart in the log.
            logger.log(Level.WARNING, "Sending event eventNotificationVasInfo failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventNotificationVasInfo failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventNotificationVasInfo");
    }
    /**
     * Event NotificationKeepAlive
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventNotificationKeepAlive() throws TimException {
        logger.entering(CLASS_NAME, "eventNotificationKeepAlive");
        try {
            // Keep-alive traffic gets no shortcut. With FINER enabled, each
            // notificationKeepAlive() produces the same ENTRY and RETURN records as any other
            // event.
            state.notificationKeepAlive();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventNotificationKeepAlive failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventNotificationKeepAlive failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventNotificationKeepAlive");
    }
    /**
     * Event NotificationLicenseChanged
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventNotificationLicenseChanged() throws TimException {
        logger.entering(CLASS_NAME, "eventNotificationLicenseChanged");
        try {
            // Example: notificationLicenseChanged() throws IllegalStateException. The TimException
            // clause is skipped, the Throwable clause logs it, ErrorState becomes current, and the
            // caller sees a normal return.
            state.notificationLicenseChanged();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventNotificationLicenseChanged failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventNotificationLicenseChanged failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventNotificationLicenseChanged");
    }
    /**
     * Event NotificationDeferredAuth
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventNotificationDeferredAuth() throws TimException {
        logger.entering(CLASS_NAME, "eventNotificationDeferredAuth");
        try {
            state.notificationDeferredAuth();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            // The message string is concatenated before logger.log is called, so it is built even
            // when WARNING is not loggable.
            logger.log(Level.WARNING, "Sending event eventNotificationDeferredAuth failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventNotificationDeferredAuth failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventNotificationDeferredAuth");
    }
    /**
     * Event NotificationScreenshot
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventNotificationScreenshot() throws TimException {
        logger.entering(CLASS_NAME, "eventNotificationScreenshot");
        try {
            // notificationScreenshot() and the screenshot() used by eventScreenshot are separate
            // handlers; the two events share nothing here beyond the wrapper pattern.
            state.notificationScreenshot();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventNotificationScreenshot failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventNotificationScreenshot failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventNotificationScreenshot");
    }
    /**
     * Event NotificationError
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventNotificationError() throws TimException {
        logger.entering(CLASS_NAME, "eventNotificationError");
        try {
            // Handled with the same two-code test as requests, so a notificationError() handler
            // that throws API_DISABLED_FEATURE moves the machine to ErrorState.
            state.notificationError();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventNotificationError failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventNotificationError failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventNotificationError");
    }
    /**
     * Event NotificationKeyPressed
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventNotificationKeyPressed() throws TimException {
        logger.entering(CLASS_NAME, "eventNotificationKeyPressed");
        try {
            // Each key-press notification is dispatched on its own; nothing here queues, merges or
            // drops repeated calls.
            state.notificationKeyPressed();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventNotificationKeyPressed failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventNotificationKeyPressed failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventNotificationKeyPressed");
    }
    /**
     * Event NotificationThirdPartyAppData
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventNotificationThirdPartyAppData() throws TimException {
        logger.entering(CLASS_NAME, "eventNotificationThirdPartyAppData");
        try {
            // Distinct from eventThirdPartyAppData: each calls its own handler,
            // notificationThirdPartyAppData() here and thirdPartyAppData() there, both with the
            // two-code test.
            state.notificationThirdPartyAppData();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventNotificationThirdPartyAppData failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventNotificationThirdPartyAppData failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventNotificationThirdPartyAppData");
    }
    /**
     * Event NotificationConfigurationChanged
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventNotificationConfigurationChanged() throws TimException {
        logger.entering(CLASS_NAME, "eventNotificationConfigurationChanged");
        try {
            // No configuration is read or stored here. The current state's
            // notificationConfigurationChanged() does all the work, and the wrapper only reacts to
            // how it ends.
            state.notificationConfigurationChanged();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventNotificationConfigurationChanged failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventNotificationConfigurationChanged failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventNotificationConfigurationChanged");
    }
    /**
     * Event Timeout
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventTimeout() throws TimException {
        logger.entering(CLASS_NAME, "eventTimeout");
        try {
            // The wrapper passes nothing to timeout(), so any distinction between kinds of timeout
            // has to be made by the state or the subclass.
            state.timeout();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventTimeout");
    }
    /**
     * Event KeepAliveTimeout
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventKeepAliveTimeout() throws TimException {
        logger.entering(CLASS_NAME, "eventKeepAliveTimeout");
        try {
            // A keepAliveTimeout() handler that throws an unlisted TimException leaves the machine
            // in ErrorState, and the call into this method still returns normally.
            state.keepAliveTimeout();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventKeepAliveTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventKeepAliveTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventKeepAliveTimeout");
    }
    /**
     * Event KeepAliveTimer
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventKeepAliveTimer() throws TimException {
        logger.entering(CLASS_NAME, "eventKeepAliveTimer");
        try {
            // keepAliveTimer() and keepAliveTimeout() are separate handlers with identical
            // wrappers, so a state may treat the two events differently.
            state.keepAliveTimer();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventKeepAliveTimer failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventKeepAliveTimer failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventKeepAliveTimer");
    }
    /**
     * Event TrxStateBusyToIdle
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventTrxStateBusyToIdle() throws TimException {
        logger.entering(CLASS_NAME, "eventTrxStateBusyToIdle");
        try {
            // No check here confirms a prior busy condition before calling trxStateBusyToIdle(),
            // so the handler receives the event in whatever state is current.
            state.trxStateBusyToIdle();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventTrxStateBusyToIdle failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventTrxStateBusyToIdle failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventTrxStateBusyToIdle");
    }
    /**
     * Event WokeUp
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventWokeUp() throws TimException {
        logger.entering(CLASS_NAME, "eventWokeUp");
        try {
            // wokeUp() runs on the current state. This class holds no sleep flag of its own, so
            // any such condition lives in the subclass or in the state.
            state.wokeUp();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventWokeUp failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventWokeUp failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventWokeUp");
    }
    /**
     * Event DeadTimerTimeout
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventDeadTimerTimeout() throws TimException {
        logger.entering(CLASS_NAME, "eventDeadTimerTimeout");
        try {
            // An exception from deadTimerTimeout() other than the two listed codes is not retried;
            // it ends in ErrorState after a single WARNING.
            state.deadTimerTimeout();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventDeadTimerTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventDeadTimerTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventDeadTimerTimeout");
    }
    /**
     * Event CloseReader
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventCloseReader() throws TimException {
        logger.entering(CLASS_NAME, "eventCloseReader");
        // REQUEST_PENDING, SIXML_WRONG_STATE and API_DISABLED_FEATURE from the closeReader
        // handler are rethrown; any other failure moves the machine to ErrorState.
        try {
            state.closeReader();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                // API_DISABLED_FEATURE is the third identity comparison. Without it, a
                // closeReader() failure carrying that code would take the ErrorState path like the
                // two-code events.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventCloseReader failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventCloseReader failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventCloseReader");
    }
    /**
     * Event OpenReader
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventOpenReader() throws TimException {
        logger.entering(CLASS_NAME, "eventOpenReader");
        // The current state handles openReader. Only the three rethrown result codes reach the
        // caller; every other exception or error is logged and ends in ErrorState.
        try {
            state.openReader();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                // No transition follows a passed-through code, so the next event goes to the same
                // state object that threw.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventOpenReader failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventOpenReader failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventOpenReader");
    }
    /**
     * Event EjectCard
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventEjectCard() throws TimException {
        logger.entering(CLASS_NAME, "eventEjectCard");
        // A failure of the ejectCard handler, other than the three rethrown codes, returns normally.
        // The caller sees it only through getState() now being an ErrorState.
        try {
            // Example: ejectCard() throws a TimException with API_DISABLED_FEATURE. The third
            // comparison matches and the caller receives it; in eventPrintOnTerminal the same code
            // would instead end in ErrorState.
            state.ejectCard();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventEjectCard failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventEjectCard failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventEjectCard");
    }
    /**
     * Event OpenMaintenanceWindow
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventOpenMaintenanceWindow() throws TimException {
        logger.entering(CLASS_NAME, "eventOpenMaintenanceWindow");
        try {
            // openMaintenanceWindow() and closeMaintenanceWindow() have matching wrappers that
            // both pass API_DISABLED_FEATURE back. A state that throws that code from either
            // leaves the machine where it was.
            state.openMaintenanceWindow();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventOpenMaintenanceWindow failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventOpenMaintenanceWindow failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventOpenMaintenanceWindow");
    }
    /**
     * Event CloseMaintenanceWindow
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventCloseMaintenanceWindow() throws TimException {
        logger.entering(CLASS_NAME, "eventCloseMaintenanceWindow");
        // REQUEST_PENDING, SIXML_WRONG_STATE and API_DISABLED_FEATURE from the closeMaintenanceWindow
        // handler are rethrown; any other failure moves the machine to ErrorState.
        try {
            state.closeMaintenanceWindow();
        } catch (TimException e) {
            // Three separate == comparisons. Their order does not matter, since a code can equal
            // only one of the constants.
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventCloseMaintenanceWindow failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventCloseMaintenanceWindow failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventCloseMaintenanceWindow");
    }
    /**
     * Event HoldCommit
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventHoldCommit() throws TimException {
        logger.entering(CLASS_NAME, "eventHoldCommit");
        // The current state handles holdCommit. Only the three rethrown result codes reach the
        // caller; every other exception or error is logged and ends in ErrorState.
        try {
            state.holdCommit();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                // Throwing here skips both the WARNING and setState, so holdCommit() can refuse
                // with API_DISABLED_FEATURE without disturbing the current state.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventHoldCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventHoldCommit failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventHoldCommit");
    }
    /**
     * Event ActivateServiceMenu
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventActivateServiceMenu() throws TimException {
        logger.entering(CLASS_NAME, "eventActivateServiceMenu");
        // A failure of the activateServiceMenu handler, other than the three rethrown codes, returns
        // normally. The caller sees it only through getState() now being an ErrorState.
        try {
            // On success this wrapper adds only the RETURN record; the effect of the event is
            // decided entirely by the current state's activateServiceMenu().
            state.activateServiceMenu();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventActivateServiceMenu failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventActivateServiceMenu failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventActivateServiceMenu");
    }
    /**
     * Event AmtAdjustment
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventAmtAdjustment() throws TimException {
        logger.entering(CLASS_NAME, "eventAmtAdjustment");
        try {
            // Unlike the reader, dialog and checkout events, amtAdjustment uses the two-code test.
            // An API_DISABLED_FEATURE from its handler therefore leads to ErrorState rather than
            // back to the caller.
            state.amtAdjustment();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventAmtAdjustment failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventAmtAdjustment failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventAmtAdjustment");
    }
    /**
     * Event ChangeLanguage
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventChangeLanguage() throws TimException {
        logger.entering(CLASS_NAME, "eventChangeLanguage");
        try {
            // Example: changeLanguage() throws a TimException with API_DISABLED_FEATURE. Neither
            // comparison matches, the WARNING is logged with that exception, and an ErrorState
            // replaces the current state.
            state.changeLanguage();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventChangeLanguage failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventChangeLanguage failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventChangeLanguage");
    }
    /**
     * Event BalanceInquiry
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventBalanceInquiry() throws TimException {
        logger.entering(CLASS_NAME, "eventBalanceInquiry");
        // The current state handles balanceInquiry. Only the three rethrown result codes reach the
        // caller; every other exception or error is logged and ends in ErrorState.
        try {
            // balanceInquiry() is a separate handler from balance(). eventBalance uses only two
            // codes, so API_DISABLED_FEATURE is passed back here but swallowed there.
            state.balanceInquiry();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventBalanceInquiry failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventBalanceInquiry failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventBalanceInquiry");
    }
    /**
     * Event OpenDialogMode
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventOpenDialogMode() throws TimException {
        logger.entering(CLASS_NAME, "eventOpenDialogMode");
        // A failure of the openDialogMode handler, other than the three rethrown codes, returns
        // normally. The caller sees it only through getState() now being an ErrorState.
        try {
            state.openDialogMode();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                // After a passed-through code no transition has happened, so a later
                // eventCloseDialogMode reaches the same state object that threw here.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventOpenDialogMode failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventOpenDialogMode failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventOpenDialogMode");
    }
    /**
     * Event CloseDialogMode
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventCloseDialogMode() throws TimException {
        logger.entering(CLASS_NAME, "eventCloseDialogMode");
        try {
            // closeDialogMode() uses the three-code test, as does openDialogMode(), while
            // eventInitTransactionWithDialog uses only two; which codes are passed depends on the
            // event, not on the state.
            state.closeDialogMode();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventCloseDialogMode failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventCloseDialogMode failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventCloseDialogMode");
    }
    /**
     * Event ShowSignatureCapture
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventShowSignatureCapture() throws TimException {
        logger.entering(CLASS_NAME, "eventShowSignatureCapture");
        // REQUEST_PENDING, SIXML_WRONG_STATE and API_DISABLED_FEATURE from the showSignatureCapture
        // handler are rethrown; any other failure moves the machine to ErrorState.
        try {
            state.showSignatureCapture();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                // A passed-through exception leaves without a WARNING, so for that case the log
                // holds only the ENTRY record from this method.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventShowSignatureCapture failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventShowSignatureCapture failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventShowSignatureCapture");
    }
    /**
     * Event ShowDialog
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventShowDialog() throws TimException {
        logger.entering(CLASS_NAME, "eventShowDialog");
        // The current state handles showDialog. Only the three rethrown result codes reach the
        // caller; every other exception or error is logged and ends in ErrorState.
        try {
            // Example: showDialog() throws NullPointerException. The TimException clause is
            // skipped, the Throwable clause logs it, ErrorState becomes current, and the caller
            // gets a normal return.
            state.showDialog();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventShowDialog failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventShowDialog failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventShowDialog");
    }
    /**
     * Event SendCardCommand
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventSendCardCommand() throws TimException {
        logger.entering(CLASS_NAME, "eventSendCardCommand");
        // A failure of the sendCardCommand handler, other than the three rethrown codes, returns
        // normally. The caller sees it only through getState() now being an ErrorState.
        try {
            state.sendCardCommand();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                // Unlike eventPrintOnTerminal just below, this wrapper passes API_DISABLED_FEATURE
                // back, so a sendCardCommand() that throws that code leaves the machine in its
                // current state.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventSendCardCommand failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventSendCardCommand failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventSendCardCommand");
    }
    /**
     * Event PrintOnTerminal
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventPrintOnTerminal() throws TimException {
        logger.entering(CLASS_NAME, "eventPrintOnTerminal");
        try {
            // printOnTerminal uses only the two-code test. An API_DISABLED_FEATURE from its
            // handler is logged and ends in ErrorState, unlike the same code from showDialog() or
            // sendCardCommand().
            state.printOnTerminal();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventPrintOnTerminal failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventPrintOnTerminal failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventPrintOnTerminal");
    }
    /**
     * Event LoyaltyData
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventLoyaltyData() throws TimException {
        logger.entering(CLASS_NAME, "eventLoyaltyData");
        // REQUEST_PENDING, SIXML_WRONG_STATE and API_DISABLED_FEATURE from the loyaltyData
        // handler are rethrown; any other failure moves the machine to ErrorState.
        try {
            state.loyaltyData();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                throw e;
            }
            // The state name is read after loyaltyData() ran, so if the handler transitions and
            // then fails, the new state is the one named here.
            logger.log(Level.WARNING, "Sending event eventLoyaltyData failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventLoyaltyData failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventLoyaltyData");
    }
    /**
     * Event StartCheckout
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventStartCheckout() throws TimException {
        logger.entering(CLASS_NAME, "eventStartCheckout");
        // The current state handles startCheckout. Only the three rethrown result codes reach the
        // caller; every other exception or error is logged and ends in ErrorState.
        try {
            state.startCheckout();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                // startCheckout and finishCheckout both pass API_DISABLED_FEATURE back, so either
                // handler can throw it and leave the current state as it was.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventStartCheckout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventStartCheckout failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventStartCheckout");
    }
    /**
     * Event FinishCheckout
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventFinishCheckout() throws TimException {
        logger.entering(CLASS_NAME, "eventFinishCheckout");
        // A failure of the finishCheckout handler, other than the three rethrown codes, returns
        // normally. The caller sees it only through getState() now being an ErrorState.
        try {
            // With an ErrorState current, finishCheckout() is answered by ErrorState's handler,
            // and whatever that handler throws is filtered by the same three-code test.
            state.finishCheckout();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventFinishCheckout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventFinishCheckout failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventFinishCheckout");
    }
    /**
     * Event ProvideLoyaltyBasket
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventProvideLoyaltyBasket() throws TimException {
        logger.entering(CLASS_NAME, "eventProvideLoyaltyBasket");
        try {
            // provideLoyaltyBasket() gets no argument through this method; the wrapper passes
            // nothing and only reacts to how the handler ends.
            state.provideLoyaltyBasket();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventProvideLoyaltyBasket failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventProvideLoyaltyBasket failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventProvideLoyaltyBasket");
    }
    /**
     * Event ProvideVasResult
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventProvideVasResult() throws TimException {
        logger.entering(CLASS_NAME, "eventProvideVasResult");
        // REQUEST_PENDING, SIXML_WRONG_STATE and API_DISABLED_FEATURE from the provideVasResult
        // handler are rethrown; any other failure moves the machine to ErrorState.
        try {
            state.provideVasResult();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                // A passed-through code leaves the current state unchanged by this method, and no
                // WARNING is written for it.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventProvideVasResult failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventProvideVasResult failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventProvideVasResult");
    }
    /**
     * Event MobileTopupIssuerInfo
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventMobileTopupIssuerInfo() throws TimException {
        logger.entering(CLASS_NAME, "eventMobileTopupIssuerInfo");
        try {
            // Both mobile top-up events use the two-code test, so an API_DISABLED_FEATURE from
            // mobileTopupIssuerInfo() ends in ErrorState.
            state.mobileTopupIssuerInfo();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventMobileTopupIssuerInfo failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventMobileTopupIssuerInfo failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventMobileTopupIssuerInfo");
    }
    /**
     * Event MobileTopup
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventMobileTopup() throws TimException {
        logger.entering(CLASS_NAME, "eventMobileTopup");
        try {
            // mobileTopup() and mobileTopupIssuerInfo() are separate handlers. Nothing here
            // requires one before the other, so any required ordering has to be checked by the
            // states.
            state.mobileTopup();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventMobileTopup failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventMobileTopup failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventMobileTopup");
    }
    /**
     * Event ThirdPartyAppData
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventThirdPartyAppData() throws TimException {
        logger.entering(CLASS_NAME, "eventThirdPartyAppData");
        try {
            // A RuntimeException from thirdPartyAppData() is treated like any other failure: it is
            // logged with its stack trace, and ErrorState follows.
            state.thirdPartyAppData();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventThirdPartyAppData failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventThirdPartyAppData failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventThirdPartyAppData");
    }
    /**
     * Event AgeCheck
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventAgeCheck() throws TimException {
        logger.entering(CLASS_NAME, "eventAgeCheck");
        try {
            // ageCheck() uses the two-code test, so a handler that throws API_DISABLED_FEATURE
            // moves the machine to ErrorState instead of letting the caller see that code.
            state.ageCheck();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventAgeCheck failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventAgeCheck failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventAgeCheck");
    }
    /**
     * Event DeviceMaintenance
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventDeviceMaintenance() throws TimException {
        logger.entering(CLASS_NAME, "eventDeviceMaintenance");
        // The current state handles deviceMaintenance. Only the three rethrown result codes reach
        // the caller; every other exception or error is logged and ends in ErrorState.
        try {
            state.deviceMaintenance();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE ||
                e.getResultCode() == ResultCode.API_DISABLED_FEATURE) {
                // The third code is tested here as in the reader and checkout events. Without it,
                // an API_DISABLED_FEATURE from deviceMaintenance() would become a swallowed
                // failure and an ErrorState.
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventDeviceMaintenance failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventDeviceMaintenance failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventDeviceMaintenance");
    }
    /**
     * Event Screenshot
     * 
     * @throws TimException if the event can not be processed.
     */
    public void eventScreenshot() throws TimException {
        logger.entering(CLASS_NAME, "eventScreenshot");
        try {
            // Like eventPrintOnTerminal, this two-code wrapper lets an API_DISABLED_FEATURE from
            // screenshot() fall through to the WARNING and ErrorState.
            state.screenshot();
        } catch (TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING ||
                e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING, "Sending event eventScreenshot failed on state " + state.getClass().getName() + " with no Fail-State set", e);
            setState(new ErrorState(this));
            return;
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Sending event eventScreenshot failed on state " + state.getClass().getName() + " with no Fail-State set", t);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventScreenshot");
    }

    /**
     * Set new current state
     *
     * @param state current state
     */
    public void setState(AbstractState state) {
        // Logger.entering with a parameter adds the new state to the FINER ENTRY record, but that
        // form is chosen only when FINEST is loggable; at FINER alone the record carries no
        // parameter.
        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(CLASS_NAME, "setState", state);
        } else {
            logger.entering(CLASS_NAME, "setState");
        }

        // The ENTRY record is written before this check, so a null argument leaves an ENTRY
        // without a RETURN. The IllegalArgumentException is unchecked and is not caught in this
        // method.
        if (state == null) {
            throw new IllegalArgumentException("state is null");
        }

        // In this class, this.state is null only before the first transition, right after start()
        // clears it, or inside the exit-failure branch below; in those cases no exitState() runs.
        if (this.state != null) {
            try {
                // exitState() runs while this.state still names the outgoing state, so the exit
                // hook sees the old state as current.
                this.state.exitState();
            } catch (Throwable t) {
                // The warning names the outgoing state, read before this.state is cleared.
                logger.log(Level.WARNING,
                        "Exit state failed on state " +
                        this.state.getClass().getName() +
                        " with no Fail-State set", t);
                // After a failed exit, the requested state is dropped. ErrorState goes through
                // this same method, and this.state is cleared first, so exitState() is not
                // called again on the outgoing state before ErrorState is entered.
                this.state = null;
                // Trace: moving from A to B where A.exitState() throws leaves B never assigned or
                // entered, and ErrorState current with its enterState() already run.
                setState(new ErrorState(this));
                // Returning here skips this outer call's RETURN record; the nested call has
                // written its own.
                return;
            }

        }
        // The new state becomes current before enterState() runs, so anything the entry hook reads
        // through getState() already sees it.
        this.state = state;

        try {
            // If enterState() itself calls setState, that nested transition completes first. This
            // call then goes straight to its RETURN record and does not assign this.state again.
            this.state.enterState();
        } catch (Throwable t) {
            // state here is the parameter, which hides the field, so the warning names the state
            // whose entry failed even if a nested transition has already replaced this.state.
            logger.log(Level.WARNING,
                    "Enter state failed on state " +
                    state.getClass().getName() +
                    " with no Fail-State set", t);
            // The nested setState exits the state whose enterState() just failed, since it is
            // still in this.state unless that hook had already moved to another one.
            setState(new ErrorState(this));
        }

        // Unlike the exit-failure path, the entry-failure path falls through to here. That case
        // normally writes two RETURN records for setState, one from the nested call and one from
        // this call.
        logger.exiting(CLASS_NAME, "setState");
    }

    /**
     *
     * @return current state
     */
    public AbstractState getState() {
        // Returns the live reference, which is null before start(). A caller that keeps the result
        // keeps the old object after later transitions.
        return state;
    }

    /**
     *
     * @return terminal
     */
    public abstract Terminal getTerminal();
}
