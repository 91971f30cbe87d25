package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.ScreenshotInformation;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.CardReaderStatus;
import com.velneria.timapi.protocol.constants.sixml.ConnectionStatus;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.Reason;
import com.velneria.timapi.protocol.constants.sixml.SleepModeStatus;
import com.velneria.timapi.protocol.constants.sixml.TransactionStatus;
import com.velneria.timapi.protocol.sixml.DisplayLine;
import com.velneria.timapi.protocol.sixml.Notification_DeferredAuth;
import com.velneria.timapi.protocol.sixml.Notification_Error;
import com.velneria.timapi.protocol.sixml.Notification_KeyPress;
import com.velneria.timapi.protocol.sixml.Notification_Screenshot;
import com.velneria.timapi.protocol.sixml.Notification_TerminalStatus;
import com.velneria.timapi.protocol.sixml.Response_ClientIdentification;

import java.util.ArrayList;
import java.util.List;

/**
 * Action handlers for the SIXml state machine. Each handler reads lastReceivedMessage, converts it
 * into API objects and reports the result to the backend. The class also tracks the one pending
 * request, a separate cancel flag, the sleep mode flag and the busy-to-idle transition.
 */
public class StateMachine extends AbstractContext {
	/**
	 * The name of this class.
	 */
	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();
	
	/**
	 * The backend.
	 */
	private final BackendSixml backend;

	@Override
	public void actionProcessResponseClientIdentification() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseClientIdentification");
		
		ClientIdentificationResponse r;
		
		try {
			Response_ClientIdentification resp = new Response_ClientIdentification(this.lastReceivedMessage);
			r = new ClientIdentificationResponse(
				ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()),
				ConvertSIXml2TimApi.convertTransactionInformationOrNull(this.getBackend().getTerminalId(),
						resp.getTransactionInformation(), false, resp.getCardData()),
				ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()));
		} catch(Exception e) {
			// Fails the running request with API_INVALID_ANSWER, then rethrows so the caller also
			// sees the parse error. The completion notification below is only reached when parsing
			// succeeded.
			this.backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			
			throw e;
		}
		
		this.backend.notifyClientIdentificationCompleted(null, r);

		logger.exiting(CLASS_NAME, "actionProcessResponseClientIdentification");
	}
	
	@Override
	public void actionProcessNotificationStatusChanged() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationStatusChanged");
		
		Notification_TerminalStatus st = new Notification_TerminalStatus(this.lastReceivedMessage);
		
		List<String> l = new ArrayList<String>();
		
		if(st.getDisplayContent() != null) {
			for(DisplayLine dl : st.getDisplayContent().getDisplayLine()) {
				int lineNum = dl.getLineNum().intValue();
				
				// Display line numbers are 1-based. The list is padded with empty strings up to
				// the highest number seen, so gaps stay blank. For example, lines 1 and 3 give
				// ["first", "", "third"]. A repeated number overwrites the earlier value, and
				// numbers below 1 are not accepted by set.
				while(l.size() < lineNum) {
					l.add("");
				}
				
				l.set(lineNum - 1, dl.getValue());
			}
		}
		
		TerminalStatus oldTerminalStatus = this.backend.getTerminalStatus();
		TerminalStatus newTerminalStatus;
		
		// Absent or unknown fields get defaults: an invalid transaction status becomes PROCESSING,
		// the sleep mode status may stay null, and the three flags become false when missing.
		newTerminalStatus = new TerminalStatus(l, ConnectionStatus.convert(st.getConnectionStatus()),
				com.velneria.timapi.protocol.constants.sixml.ManagementStatus.convert(st.getManagementStatus()),
				CardReaderStatus.convert(st.getCardReaderStatus()),
				TransactionStatus.convertIfValid(st.getTransactionStatus()) != null ? TransactionStatus.convert(st.getTransactionStatus()) : com.velneria.timapi.constants.TransactionStatus.PROCESSING,
				SleepModeStatus.convertIfValid(st.getSleepModeStatus()),
				st.getReceiptInformation() != null ? st.getReceiptInformation().booleanValue() : false,
				ConvertSIXml2TimApi.convertCardDataOrNull(st.getCardData()),
				st.getSwUpdateAvailable() != null ? st.getSwUpdateAvailable().booleanValue() : false,
				ConvertSIXml2TimApi.convertAmountOrNull(st.getFinalAmount()),
				st.getOwnRisk2ActivationStatus() != null ? st.getOwnRisk2ActivationStatus().booleanValue() : false);
		
		// take the terminal ID from the status notification if none is known yet
		if(this.backend.getTerminalId() == null && st.getTerminalId() != null)
			this.backend.setTerminalId(st.getTerminalId());
		
		// Must be computed before setTerminalStatus below, because oldTerminalStatus is the status
		// from before this notification. It is true only when a request is pending, no message is
		// pending, a previous status existed, and that status was BUSY while the new one is not.
		this.trxStateChangedBusyToIdle = (this.pendingRequest != null) && !this.backend.hasPendingMessage() && (oldTerminalStatus != null) && (oldTerminalStatus.getTransactionStatus() == com.velneria.timapi.constants.TransactionStatus.BUSY) && (newTerminalStatus.getTransactionStatus() != com.velneria.timapi.constants.TransactionStatus.BUSY);
		
		this.backend.setTerminalStatus(newTerminalStatus);
		
		this.backend.notifyTerminalStatusChanged();
		
		// With no sleep mode status in the notification, sleepModeActive stays unchanged. Statuses
		// other than the two handled here are ignored.
		if(newTerminalStatus.getSleepModeStatus() != null) {
			switch(newTerminalStatus.getSleepModeStatus()) {
			case ENTERING_SLEEP:
				this.sleepModeActive = true;
				break;

			// The sleep state is cleared and the keep-alive timer re-armed before eventWokeUp
			// fires. Any transition that event triggers then starts from the awake state.
			case WAKING_UP:
				// event: the terminal reports that it has been woken up
				this.actionClearSleepState();
				this.armKeepAliveTimer();
				this.eventWokeUp();
				break;
			}
		}
		
		logger.exiting(CLASS_NAME, "actionProcessNotificationStatusChanged");
	}
	
	@Override
	public void actionProcessNotificationDeferredAuth() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationDeferredAuth");
		
		Notification_DeferredAuth auth = new Notification_DeferredAuth(this.lastReceivedMessage);
		
		// A deferred authorisation is always reported as a PURCHASE. The amount goes through
		// convertAmount rather than the OrNull variant, unlike the other amounts here.
		TransactionResponse r = new TransactionResponse(TransactionType.PURCHASE,
				ConvertSIXml2TimApi.convertAmount(auth.getAmount()),
				null,
				ConvertSIXml2TimApi.convertAmountOrNull(auth.getAmountDue()),
				null,
				ConvertSIXml2TimApi.convertAmountOrNull(auth.getAmountSaldo()),
				ConvertSIXml2TimApi.convertTransactionInformationOrNull(this.getBackend().getTerminalId(), auth.getTransactionInformation(), true, auth.getCardData()),
				null,
				ConvertSIXml2TimApi.convertCardDataOrNull(auth.getCardData()),
				ConvertSIXml2TimApi.convertPrintDataOrNull(this.getTerminal(), auth.getPrintData()),
				null, null, null, null, null);
		
		this.backend.notifyDeferredAuth(r);
		
		logger.exiting(CLASS_NAME, "actionProcessNotificationDeferredAuth");
	}
	
	@Override
	public void actionProcessNotificationKeyPressed() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationKeyPressed");
		
		Notification_KeyPress press = new Notification_KeyPress(this.lastReceivedMessage);
		
		// Only the key press reason is forwarded, converted to its API value.
		this.backend.notifyKeyPressed(Reason.convert(press.getReason()));
		
		logger.exiting(CLASS_NAME, "actionProcessNotificationKeyPress");
	}
	
	@Override
	public void actionProcessNotificationScreenshot() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationScreenshot");
		
		Notification_Screenshot s = new Notification_Screenshot(this.lastReceivedMessage);
		
		// The screenshot information element is read four times and must be present; width and
		// height are converted to int.
		ScreenshotInformation r = new ScreenshotInformation(ImageFileFormat.convert(s.getScreenshotInformation().getImageFileFormat()),
				s.getScreenshotInformation().getImageWidth().intValue(),
				s.getScreenshotInformation().getImageHeight().intValue(),
				s.getScreenshotInformation().getValue());
		
		this.backend.notifyScreenshot(r);
		
		logger.exiting(CLASS_NAME, "actionProcessNotificationScreenshot");
	}
	
	@Override
	public void actionProcessNotificationError() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationError");
		
		Notification_Error err = new Notification_Error(this.lastReceivedMessage);
		
		// Result codes with no API counterpart are reported as SIXML_GENERAL_ERROR rather than
		// dropped.
		ResultCode resultCode = com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(err.getResultCode().intValue());
		
		if(resultCode == null)
			resultCode = ResultCode.SIXML_GENERAL_ERROR;
		
		TimException ex = new TimException(
			resultCode, err.getErrorMessage(),
			ConvertSIXml2TimApi.convertNativeErrorOrNull(err.getNativeError()),
			ConvertSIXml2TimApi.convertPpInfoOrNull(err.getPpInfo()),
			ConvertSIXml2TimApi.convertAdditionalErrorInfoOrNull(err.getAdditionalErrorInfoList()),
			ConvertSIXml2TimApi.convertPrintDataOrNull(this.getTerminal(), err.getPrintData()),
			null);
		
		this.backend.notifyErrorNotification(ex);
		
		logger.exiting(CLASS_NAME, "actionProcessNotificationError");
	}
	
	@Override
	public void actionNotifyLoginCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionNotifyLoginCompleted");
		
		// A login clears the pending request when LOGIN itself was pending. It also clears it when
		// SYSTEM_INFORMATION was pending as part of a running LOGIN request. Any other pending
		// request is kept.
		if((this.pendingRequest == RequestType.LOGIN) || ((this.pendingRequest == RequestType.SYSTEM_INFORMATION) && (this.backend.getRunningRequest() == RequestType.LOGIN))) {
			this.pendingRequest = null;
		}
		
		this.backend.notifyLoginCompleted(null);
		
		logger.exiting(CLASS_NAME, "actionNotifyLoginCompleted");
	}
	
	/**
	 * Reports logout completion to the backend directly, with no message read from the terminal.
	 */
	@Override
	public void actionSimulateLogoutCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateLogoutCompleted");
		
		this.backend.notifyLogoutCompleted(null);
		
		logger.exiting(CLASS_NAME, "actionSimulateLogoutCompleted");
	}
	
	/**
	 * Reports commit completion to the backend directly, with no message read from the terminal.
	 */
	@Override
	public void actionSimulateCommitCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateCommitCompleted");
		
		this.backend.notifyCommitCompleted(null, null);
		
		logger.exiting(CLASS_NAME, "actionSimulateCommitCompleted");
	}
	
	/**
	 * Reports close-dialog-mode completion to the backend directly, with no message read from the
	 * terminal.
	 */
	@Override
	public void actionSimulateCloseDialogModeCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateCloseDialogModeCompleted");
		
		this.backend.notifyCloseDialogModeCompleted(null);
		
		logger.exiting(CLASS_NAME, "actionSimulateCloseDialogModeCompleted");
	}
	
	/**
	 * Reports connect completion to the backend directly, with no message read from the terminal.
	 */
	@Override
	public void actionSimulateConnectCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateConnectCompleted");
		
		this.backend.notifyConnectCompleted(null);
		
		logger.exiting(CLASS_NAME, "actionSimulateConnectCompleted");
	}
	
	/**
	 * Reports the disconnect to the backend directly, with no message read from the terminal.
	 */
	@Override
	public void actionSimulateDisconnectCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateDisconnectCompleted");
		
		this.backend.notifyDisconnected(null);
		
		logger.exiting(CLASS_NAME, "actionSimulateDisconnectCompleted");
	}
	
	@Override
	public void actionSimulateTerminalstatusBusy() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateTerminalstatusBusy");
		
		// Only the transaction status is forced to BUSY; every other field is copied from the
		// current status. When no status is known yet, nothing is set and no change is notified.
		TerminalStatus st = this.backend.getTerminalStatus();
		
		if(st != null) {
			this.backend.setTerminalStatus(new TerminalStatus(
					st.getDisplayContent(),
					st.getConnectionStatus(),
					st.getManagementStatus(),
					st.getCardReaderStatus(),
					com.velneria.timapi.constants.TransactionStatus.BUSY,
					st.getSleepModeStatus(),
					st.isReceiptInformation(),
					st.getCardData(),
					st.getSwUpdateAvailable(),
					st.getFinalAmount(),
					st.getOwnRisk2ActivationStatus()));
			
			this.backend.notifyTerminalStatusChanged();
		}
		
		logger.exiting(CLASS_NAME, "actionSimulateTerminalstatusBusy");
	}
	
	@Override
	public void actionClearPendingEvent() throws Exception {
		logger.entering(CLASS_NAME, "actionClearPendingEvent");		
		// Clears only the pending request; a pending cancel stays set.
		pendingRequest = null;		
		logger.exiting(CLASS_NAME, "actionClearPendingEvent");
	}
	
	@Override
	public void actionClearPendingCancel() throws Exception {
		logger.entering(CLASS_NAME, "actionClearPendingCancel");
		// The cancel flag is kept apart from pendingRequest, so a cancel can be pending while a
		// request is pending.
		hasPendingCancel = false;
		logger.exiting(CLASS_NAME, "actionClearPendingCancel");
	}
	
	@Override
	public void actionSetPendingActivate() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingActivate");
		// Each setter overwrites whatever request was pending before; only one request is tracked
		// at a time.
		pendingRequest = RequestType.ACTIVATE;
		logger.exiting(CLASS_NAME, "actionSetPendingActivate");
	}
	
	@Override
	public void actionSetPendingApplicationInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingApplicationInformation");
		pendingRequest = RequestType.APPLICATION_INFORMATION;
		logger.exiting(CLASS_NAME, "actionSetPendingApplicationInformation");
	}
	
	@Override
	public void actionSetPendingBalance() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingBalance");
		pendingRequest = RequestType.BALANCE;
		logger.exiting(CLASS_NAME, "actionSetPendingBalance");
	}
	
	@Override
	public void actionSetPendingChangeSettings() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingChangeSettings");
		pendingRequest = RequestType.CHANGE_SETTINGS;
		logger.exiting(CLASS_NAME, "actionSetPendingChangeSettings");
	}
	
	@Override
	public void actionSetPendingCounterRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingCounterRequest");
		pendingRequest = RequestType.COUNTER_REQUEST;
		logger.exiting(CLASS_NAME, "actionSetPendingCounterRequest");
	}
	
	@Override
	public void actionSetPendingCommit() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingCommit");
		pendingRequest = RequestType.COMMIT;
		logger.exiting(CLASS_NAME, "actionSetPendingCommit");
	}
	
	@Override
	public void actionSetPendingDccRates() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingDccRates");
		pendingRequest = RequestType.DCC_RATES;
		logger.exiting(CLASS_NAME, "actionSetPendingDccRates");
	}
	
	@Override
	public void actionSetPendingDeactivate() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingDeactivate");
		pendingRequest = RequestType.DEACTIVATE;
		logger.exiting(CLASS_NAME, "actionSetPendingDeactivate");
	}
	
	@Override
	public void actionSetPendingHardwareInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingHardwareInformation");
		pendingRequest = RequestType.HARDWARE_INFORMATION;
		logger.exiting(CLASS_NAME, "actionSetPendingHardwareInformation");
	}
	
	@Override
	public void actionSetPendingInitTransaction() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingInitTransaction");
		pendingRequest = RequestType.INIT_TRANSACTION;
		logger.exiting(CLASS_NAME, "actionSetPendingInitTransaction");
	}
	
	@Override
	public void actionSetPendingInitTransactionWithDialog() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingInitTransactionWithDialog");
		pendingRequest = RequestType.INIT_TRANSACTION_WITH_DIALOG;
		logger.exiting(CLASS_NAME, "actionSetPendingInitTransactionWithDialog");
	}
	
	@Override
	public void actionSetPendingClientIdentification() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingClientIdentification");
		pendingRequest = RequestType.CLIENT_IDENTIFICATION;
		logger.exiting(CLASS_NAME, "actionSetPendingClientIdentification");
	}
	
	@Override
	public void actionSetPendingLogin() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingLogin");
		pendingRequest = RequestType.LOGIN;
		logger.exiting(CLASS_NAME, "actionSetPendingLogin");
	}
	
	@Override
	public void actionSetPendingLogout() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingLogout");
		pendingRequest = RequestType.LOGOUT;
		logger.exiting(CLASS_NAME, "actionSetPendingLogout");
	}
	
	@Override
	public void actionSetPendingReboot() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingReboot");
		pendingRequest = RequestType.REBOOT;
		logger.exiting(CLASS_NAME, "actionSetPendingReboot");
	}
	
	@Override
	public void actionSetPendingReconfig() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingReconfig");
		pendingRequest = RequestType.RECONFIG;
		logger.exiting(CLASS_NAME, "actionSetPendingReconfig");
	}
	
	@Override
	public void actionSetPendingReceiptRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingReceiptRequest");
		pendingRequest = RequestType.RECEIPT_REQUEST;
		logger.exiting(CLASS_NAME, "actionSetPendingReceiptRequest");
	}
	
	@Override
	public void actionSetPendingReconciliation() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingReconciliation");
		pendingRequest = RequestType.RECONCILIATION;
		logger.exiting(CLASS_NAME, "actionSetPendingReconciliation");
	}
	
	@Override
	public void actionSetPendingSoftwareUpdate() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingSoftwareUpdate");
		pendingRequest = RequestType.SOFTWARE_UPDATE;
		logger.exiting(CLASS_NAME, "actionSetPendingSoftwareUpdate");
	}
	
	@Override
	public void actionSetPendingSystemInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingSystemInformation");
		pendingRequest = RequestType.SYSTEM_INFORMATION;
		logger.exiting(CLASS_NAME, "actionSetPendingSystemInformation");
	}
	
	@Override
	public void actionSetPendingTransaction() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingTransaction");
		pendingRequest = RequestType.TRANSACTION;
		logger.exiting(CLASS_NAME, "actionSetPendingTransaction");
	}
	
	@Override
	public void actionSetPendingLoyaltyData() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingLoyaltyData");
		pendingRequest = RequestType.LOYALTY_DATA;
		logger.exiting(CLASS_NAME, "actionSetPendingLoyaltyData");
	}
	
	@Override
	public void actionSetPendingStartCheckout() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingStartCheckout");
		pendingRequest = RequestType.START_CHECKOUT;
		logger.exiting(CLASS_NAME, "actionSetPendingStartCheckout");
	}
	
	@Override
	public void actionSetPendingFinishCheckout() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingFinishCheckout");
		pendingRequest = RequestType.FINISH_CHECKOUT;
		logger.exiting(CLASS_NAME, "actionSetPendingFinishCheckout");
	}
	
	@Override
	public void actionSetPendingProvideLoyaltyBasket() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingProvideLoyaltyBasket");
		pendingRequest = RequestType.PROVIDE_LOYALTY_BASKET;
		logger.exiting(CLASS_NAME, "actionSetPendingProvideLoyaltyBasket");
	}
	
	@Override
	public void actionSetPendingProvideVasResult() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingProvideVasResult");
		pendingRequest = RequestType.PROVIDE_VAS_RESULT;
		logger.exiting(CLASS_NAME, "actionSetPendingProvideVasResult");
	}

	@Override
	public void actionSetPendingMobileTopupIssuerInfo() throws Exception {
		logger.entering(CLASS_NAME, "actionMobileTopupIssuerInfo");
		pendingRequest = RequestType.MOBILE_TOPUP_ISSUER_INFO;
		logger.exiting(CLASS_NAME, "actionMobileTopupIssuerInfo");
	}

	@Override
	public void actionSetPendingMobileTopup() throws Exception {
		logger.entering(CLASS_NAME, "actionMobileTopup");
		pendingRequest = RequestType.MOBILE_TOPUP;
		logger.exiting(CLASS_NAME, "actionMobileTopup");
	}

	@Override
	public void actionSetPendingCancel() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingCancel");		
		// Set independently of pendingRequest so the request being cancelled stays recorded.
		hasPendingCancel = true;
		logger.exiting(CLASS_NAME, "actionSetPendingCancel");
	}
	
	@Override
	public void actionErrorConnectionLost() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorConnectionLost");
		// Fails whatever request is running; the pending request and cancel flag are left
		// untouched here.
		this.backend.failRunningRequest(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));
		logger.exiting(CLASS_NAME, "actionErrorConnectionLost");
	}
	
	@Override
	public void actionErrorInvalidResponse() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorInvalidResponse");
		// Used when a response cannot be used. It reports the same result code as a failed parse
		// in actionProcessResponseClientIdentification.
		this.backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
		logger.exiting(CLASS_NAME, "actionErrorInvalidResponse");
	}
	
	/**
	 * The pending request.
	 */
	private RequestType pendingRequest = null;
	
	/**
	 * The pending cancel flag.
	 */
	private boolean hasPendingCancel = false;
	
	/**
	 * The last received message.
	 */
	private XmlNode lastReceivedMessage = null;
	
	/**
	 * The sleep mode flag
	 */
	private boolean sleepModeActive = false;
	
	/**
	 * in previous point: terminal status says busy, current state: last notification said not busy
	 */
	private boolean trxStateChangedBusyToIdle = false;

}
