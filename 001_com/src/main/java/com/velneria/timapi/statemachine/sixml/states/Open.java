/*
 * Handles requests while the terminal connection is open and idle, as one state of a state machine
 * whose shared context holds the pending-request flags and performs every action. On entry it
 * stops the timeout, sends any pending cancel, then picks at most one pending request from a fixed
 * priority chain, sends it and moves to the matching wait state. Requests that arrive while open
 * are sent directly and move to a wait state, or are rejected with a disabled-feature error when
 * the configured guide lacks them. Maintenance-type requests are instead stored as pending and the
 * terminal is deactivated, so the pending flag carries them through Deactivating.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

public class Open extends DefaultState {

	static final String LOGGER_NAME = Open.class.getPackage().getName();
    static final String CLASS_NAME = Open.class.getCanonicalName();
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public Open(AbstractContext context) {
		super(context);
	}

	/**
	 * Runs each time Open is entered, including re-entry after a request finishes, so pending
	 * flags set earlier are dispatched here.
	 */
	@Override
	public void enterState() throws Exception {
		super.enterState();
		// Open has no request outstanding, so any timer armed by an earlier wait state is stopped
		// before a new request may arm one.
		getContext().actionCancelTimeout();
		// A pending activate is only dropped; no activation is sent on entry.
		if(getContext().conditionHasPendingActivate()) {
			getContext().actionClearPendingEvent();
		}
		// This is a separate if, not part of the chain below, so a cancel and one other request
		// can both go out on the same entry; with a pending cancel and a pending commit, cancel is
		// sent first and the state still ends in WaitCommit.
		if(getContext().conditionHasPendingCancel()) {
			getContext().actionClearPendingCancel();
			getContext().actionCancel();
		} 
		// The else-if order is the priority: only the first match is dispatched on this entry.
		// With both a commit and a transaction pending, the commit is sent and the state becomes
		// WaitCommit.
		if(getContext().conditionHasPendingCommit()) {
			getContext().actionClearPendingEvent();
			getContext().actionCommit();
			// The request is sent before switching state; the wait states shown here arm their
			// request timeout in their own enterState.
			getContext().setState(new WaitCommit(getContext()));
		} 
		else if(getContext().conditionHasPendingCounterRequest()) {
			getContext().actionClearPendingEvent();
			getContext().actionCounterRequest();
			getContext().setState(new WaitCounterRequest(getContext()));
		} 
		else if(getContext().conditionHasPendingInitTransaction()) {
			getContext().actionClearPendingEvent();
			getContext().actionInitTransaction();
			getContext().setState(new WaitInitTransaction(getContext()));
		} 
		else if(getContext().conditionHasPendingReceiptRequest()) {
			getContext().actionClearPendingEvent();
			getContext().actionReceiptRequest();
			getContext().setState(new WaitReceiptRequest(getContext()));
		} 
		else if(getContext().conditionHasPendingTransaction()) {
			getContext().actionClearPendingEvent();
			getContext().actionTransaction();
			getContext().setState(new WaitTransaction(getContext()));
		} 
		else if(getContext().conditionHasPendingDeactivate()) {
			getContext().actionClearPendingEvent();
			getContext().actionDeactivate();
			getContext().setState(new Deactivating(getContext()));
		} 
		else if (getContext().conditionHasPendingCloseReader()) {
			getContext().actionClearPendingEvent();
			getContext().actionCloseReader();
			getContext().setState(new WaitCloseReader(getContext()));
		}
		else if (getContext().conditionHasPendingOpenReader()) {
			getContext().actionClearPendingEvent();
			getContext().actionOpenReader();
			getContext().setState(new WaitOpenReader(getContext()));
		}
		else if (getContext().conditionHasPendingEjectCard()) {
			getContext().actionClearPendingEvent();
			getContext().actionEjectCard();
			getContext().setState(new WaitEjectCard(getContext()));
		}
		else if(getContext().conditionHasPendingBalanceInquiry()) {
			getContext().actionClearPendingEvent();
			getContext().actionBalanceInquiry();
			getContext().setState(new WaitBalanceInquiry(getContext()));
		}
		else if(getContext().conditionHasPendingOpenDialogMode()) {
			getContext().actionClearPendingEvent();
			getContext().actionOpenDialogMode();
			getContext().setState(new WaitOpenDialogMode(getContext()));
		}
		else if(  getContext().conditionHasPendingShowSignatureCapture()
			   || getContext().conditionHasPendingShowDialog()
			   || getContext().conditionHasPendingSendCardCommand()) {
			getContext().actionOpenDialogMode();
			getContext().setState(new WaitOpenDialogMode(getContext()));
		}
		else if(getContext().conditionHasPendingAgeCheck()) {
			getContext().actionClearPendingEvent();
			ageCheck();
		}
		else if(getContext().conditionHasPendingClientIdentification()) {
			getContext().actionClearPendingEvent();
			clientIdentification();
		}
		else if(getContext().conditionHasPendingFinishCheckout()) {
			getContext().actionClearPendingEvent();
			finishCheckout();
		}
		else if(getContext().conditionHasPendingInitTransactionWithDialog()) {
			getContext().actionClearPendingEvent();
			initTransactionWithDialog();
		}
		else if(getContext().conditionHasPendingLoyaltyData()) {
			getContext().actionClearPendingEvent();
			loyaltyData();
		}
		else if(getContext().conditionHasPendingMobileTopup()) {
			getContext().actionClearPendingEvent();
			mobileTopup();
		}
		else if(getContext().conditionHasPendingMobileTopupIssuerInfo()) {
			getContext().actionClearPendingEvent();
			mobileTopupIssuerInfo();
		}
		else if(getContext().conditionHasPendingPrintOnTerminal()) {
			getContext().actionClearPendingEvent();
			printOnTerminal();
		}
		else if(getContext().conditionHasPendingProvideLoyaltyBasket()) {
			getContext().actionClearPendingEvent();
			provideLoyaltyBasket();
		}
		else if(getContext().conditionHasPendingProvideVasResult()) {
			getContext().actionClearPendingEvent();
			provideVasResult();
		}
		else if(getContext().conditionHasPendingStartCheckout()) {
			getContext().actionClearPendingEvent();
			startCheckout();
		}
		else if(getContext().conditionHasPendingTransactionInfoRequest()) {
			getContext().actionClearPendingEvent();
			transactionInfoRequest();
		}
		else {
			// Fallback for requests that can only run after deactivation. The pending flag is not
			// cleared, so it stays set through Deactivating, as in reboot() and the other handlers
			// that set a flag and then deactivate. If nothing at all is pending, Open is kept and
			// nothing is sent.
			if ( getContext().conditionHasPendingApplicationInformation()
				|| getContext().conditionHasPendingBalance()
				|| getContext().conditionHasPendingChangeSettings()
				|| getContext().conditionHasPendingDccRates()
				|| getContext().conditionHasPendingHardwareInformation()
				|| getContext().conditionHasPendingLogin()
				|| getContext().conditionHasPendingLogout()
				|| getContext().conditionHasPendingReboot()
				|| getContext().conditionHasPendingDeviceMaintenance()
				|| getContext().conditionHasPendingReconciliation()
				|| getContext().conditionHasPendingReconfig()
				|| getContext().conditionHasPendingSoftwareUpdate()
				|| getContext().conditionHasPendingSystemInformation()
				|| getContext().conditionHasPendingOpenMaintenanceWindow()
				|| getContext().conditionHasPendingCloseMaintenanceWindow()
				|| getContext().conditionHasPendingActivateServiceMenu()
				|| getContext().conditionHasPendingOpenDialogMode()
				|| getContext().conditionHasPendingCloseDialogMode()
				|| getContext().conditionHasPendingShowSignatureCapture()
				|| getContext().conditionHasPendingShowDialog()
				|| getContext().conditionHasPendingSendCardCommand()
			) {
				getContext().actionDeactivate();
				getContext().setState(new Deactivating(getContext()));
			} 
		} 
	}	
	
	/**
	 * Sends activation again and waits in Activating.
	 */
	@Override
	public void activate() throws Exception {
		getContext().actionActivate();
		getContext().setState(new Activating(getContext()));
	}

	/**
	 * Maintenance-type pattern, shared by balance, changeSettings, dccRates, login, reboot and the
	 * others below: record the request as pending, deactivate, then move to Deactivating. Setting
	 * the flag before deactivating means enterState's fallback deactivates again if Open is
	 * re-entered while the flag is still set.
	 */
	@Override
	public void applicationInformation() throws Exception {
		getContext().actionSetPendingApplicationInformation();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void balance() throws Exception {
		getContext().actionSetPendingBalance();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}
	
	/**
	 * Cancel does not change state. The pending-cancel flag is cleared first so a later entry into
	 * Open does not send a second cancel.
	 */
	@Override
	public void cancel() throws Exception {
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}

	@Override
	public void changeSettings() throws Exception {
		getContext().actionSetPendingChangeSettings();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}
	
	/**
	 * Unlike maintenance requests, this one is sent at once without deactivating the terminal.
	 */
	@Override
	public void counterRequest() throws Exception {
		getContext().actionCounterRequest(); 
		getContext().setState(new WaitCounterRequest(getContext()));
	}

	
	@Override
	public void deactivate() throws Exception {
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void dccRates() throws Exception {
		getContext().actionSetPendingDccRates();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}
	
	@Override
	public void hardwareInformation() throws Exception {
		getContext().actionSetPendingHardwareInformation();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}
	
	@Override
	public void initTransaction() throws Exception {
		getContext().actionInitTransaction(); 
		getContext().setState(new WaitInitTransaction(getContext()));
	}

	@Override
	public void login() throws Exception {
		getContext().actionSetPendingLogin();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void logout() throws Exception {
		getContext().actionSetPendingLogout();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void reboot() throws Exception {
		getContext().actionSetPendingReboot();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void reconciliation() throws Exception {
		getContext().actionSetPendingReconciliation();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}
	
	@Override
	public void receiptRequest() throws Exception {
		getContext().actionReceiptRequest(); 
		getContext().setState(new WaitReceiptRequest(getContext()));
	}

	@Override
	public void reconfig() throws Exception {
		getContext().actionSetPendingReconfig();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void softwareUpdate() throws Exception {
		getContext().actionSetPendingSoftwareUpdate();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}
	
	@Override
	public void systemInformation() throws Exception {
		getContext().actionSetPendingSystemInformation();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void transaction() throws Exception {
		getContext().actionTransaction();
		getContext().setState(new WaitTransaction(getContext()));
	}

	/**
	 * Allowed only with the unattended guide. Otherwise a disabled-feature error is reported and
	 * the state stays Open.
	 */
	@Override
	public void closeReader() throws Exception {
		if (getContext().conditionHasGuideUnattended() ) {
			getContext().actionCloseReader();
			getContext().setState(new WaitCloseReader(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}
	
	@Override
	public void openReader() throws Exception {
		if (getContext().conditionHasGuideUnattended() ) {
			getContext().actionOpenReader();
			getContext().setState(new WaitOpenReader(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}
	
	/**
	 * Allowed with either the unattended or the advanced-retail guide.
	 */
	@Override
	public void ejectCard() throws Exception {
		if (getContext().conditionHasGuideUnattended() || getContext().conditionHasGuideAdvancedRetail() ) {
			getContext().actionEjectCard();
			getContext().setState(new WaitEjectCard(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}
	
	@Override
	public void openMaintenanceWindow() throws Exception {
		getContext().actionSetPendingOpenMaintenanceWindow();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void closeMaintenanceWindow() throws Exception {
		getContext().actionSetPendingCloseMaintenanceWindow();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}
	
	@Override
	public void activateServiceMenu() throws Exception {
		getContext().actionSetPendingActivateServiceMenu();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}
	
	/**
	 * Allowed with either the advanced-retail or the banking guide.
	 */
	@Override
	public void balanceInquiry() throws Exception {
		if (getContext().conditionHasGuideAdvancedRetail() || getContext().conditionHasGuideBanking()) {
			getContext().actionBalanceInquiry();
			getContext().setState(new WaitBalanceInquiry(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}
	
	/**
	 * Needs the dialog guide. The same check guards the three dialog commands that follow.
	 */
	@Override
	public void openDialogMode() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionOpenDialogMode();
			getContext().setState(new WaitOpenDialogMode(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}
	
	/**
	 * The command itself is not sent here. The pending flag records it and only dialog mode is
	 * opened, so what remains of the request is the flag carried into WaitOpenDialogMode.
	 */
	@Override
	public void showSignatureCapture() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingShowSignatureCapture();
			getContext().actionOpenDialogMode();
			getContext().setState(new WaitOpenDialogMode(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void showDialog() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingShowDialog();
			getContext().actionOpenDialogMode();
			getContext().setState(new WaitOpenDialogMode(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}
	
	@Override
	public void sendCardCommand() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingSendCardCommand();
			getContext().actionOpenDialogMode();
			getContext().setState(new WaitOpenDialogMode(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	/**
	 * Sent without any guide check, unlike the dialog commands above.
	 */
	@Override
	public void initTransactionWithDialog() throws Exception {
		getContext().actionInitTransactionWithDialog();
		getContext().setState(new WaitInitTransactionWithDialog(getContext()));
	}

	@Override
	public void clientIdentification() throws Exception {
		getContext().actionClientIdentification();
		getContext().setState(new WaitClientIdentification(getContext()));
	}

	@Override
	public void transactionInfoRequest() throws Exception {
		getContext().actionTransactionInfoRequest();
		getContext().setState(new WaitTransactionInfoRequest(getContext()));
	}

	@Override
	public void printOnTerminal() throws Exception {
		getContext().actionPrintOnTerminal();
		getContext().setState(new WaitPrintOnTerminal(getContext()));
	}

	/**
	 * Needs the value-added-services guide. The same check guards startCheckout, finishCheckout,
	 * provideLoyaltyBasket and provideVasResult.
	 */
	@Override
	public void loyaltyData() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionLoyaltyData();
			getContext().setState(new WaitLoyaltyData(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void startCheckout() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionStartCheckout();
			getContext().setState(new WaitStartCheckout(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void finishCheckout() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionFinishCheckout();
			getContext().setState(new WaitFinishCheckout(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void provideLoyaltyBasket() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionProvideLoyaltyBasket();
			getContext().setState(new WaitProvideLoyaltyBasket(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void provideVasResult() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionProvideVasResult();
			getContext().setState(new WaitProvideVasResult(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	/**
	 * The mobile top-up requests and the age check are sent without a guide check.
	 */
	@Override
	public void mobileTopupIssuerInfo() throws Exception {
		getContext().actionMobileTopupIssuerInfo();
		getContext().setState(new WaitMobileTopupIssuerInfo(getContext()));
	}

	@Override
	public void mobileTopup() throws Exception {
		getContext().actionMobileTopup();
		getContext().setState(new WaitMobileTopup(getContext()));
	}

	@Override
	public void ageCheck() throws Exception {
		getContext().actionAgeCheck();
		getContext().setState(new WaitAgeCheck(getContext()));
	}

	@Override
	public void deviceMaintenance() throws Exception {
		// Needs the remote guide. Sent from LoggedIn like reboot, so the terminal is deactivated
		// first.
		if (getContext().conditionHasGuideRemote()) {
			getContext().actionSetPendingDeviceMaintenance();
			getContext().actionDeactivate();
			getContext().setState(new Deactivating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	// The following send a notification and stay in Open.
	@Override
	public void screenshot() throws Exception {
		getContext().actionScreenshot();
	}

	@Override
	public void thirdPartyAppData() throws Exception {
		getContext().actionThirdPartyAppData();
	}

}
