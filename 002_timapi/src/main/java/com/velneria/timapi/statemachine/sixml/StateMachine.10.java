package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.CardReaderStatus;
import com.velneria.timapi.protocol.constants.sixml.ConnectionStatus;
import com.velneria.timapi.protocol.constants.sixml.SleepModeStatus;
import com.velneria.timapi.protocol.constants.sixml.TransactionStatus;
import com.velneria.timapi.protocol.sixml.DisplayLine;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Notification_Screenshot;
import com.velneria.timapi.protocol.sixml.Notification_WakeUp;
import com.velneria.timapi.protocol.sixml.Request_AgeCheck;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_DeviceMaintenance;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Request_TerminalStatus;
import com.velneria.timapi.protocol.sixml.Response_AgeCheck;
import com.velneria.timapi.protocol.sixml.Response_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Response_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Response_TerminalStatus;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.logging.Level;

/**
 * Context for the SIXml state machine. The states call these action and condition methods, and
 * each action keeps the pending request fields and timers consistent with the message it sends or
 * processes.
 */
public class StateMachine extends AbstractContext {

	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();
	private final BackendSixml backend;

	/*
	 * Task that is executed once and runs the current state's timeout
	 */
	private class TaskTimeout extends TimerTask {
		/**
		 * Runs once per arming. It disarms itself first, so a later arm starts from a clean slot
		 * and this task is never run twice.
		 */
		@Override
		public void run() {
			// this task is just executed once - disarm for next run
			cancelTaskTimeout();

			// execute the current states timeout
			try {
				// Holds the state machine's monitor while the timeout event runs. Any code that
				// locks the machine cannot run in the middle of a transition.
				synchronized (StateMachine.this) {
					eventTimeout();
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskTimer", e);
				// A failed timeout handler leaves the machine in ErrorState, not in the state
				// whose timeout could not be processed.
				StateMachine.this.setState(new ErrorState(StateMachine.this));
			}
		}
	}

	/**
	 * One slot for the request waiting to be sent. Setting a new pending request replaces the
	 * previous one.
	 */
	private RequestType pendingRequest = null;
	private Request_ChangeSettings requestChangeSettings = null;
	private Request_CounterRequest requestCounterRequest = null;
	private Request_Login requestLogin = null;
	private Request_ReceiptRequest requestReceiptRequest = null;
	private Request_ShowSignatureCapture requestShowSignatureCapture = null;
	private Request_ShowDialog requestShowDialog = null;
	private Request_SendCardCommand requestSendCardCommand = null;
	private Notification_Cancel notificationCancel = null;
	private Request_InitTransaction requestInitTransaction = null;
	private Request_Commit requestCommit = null;
	private Notification_AmtAdjustment notificationAmtAdjustment = null;
	/**
	 * Filled either directly or by actionRestorePendingMessage for any recorded request type that
	 * has no field of its own.
	 */
	private SixmlMessage requestTransaction = null; // can be both payment or
													// refund or a rollback
													// (depending
													// on transaction type)
	private Request_BalanceInquiry requestBalanceInquiry = null;
	private Request_LoyaltyData requestLoyaltyData = null;
	private Request_ProvideLoyaltyBasket requestProvideLoyaltyData = null;
	private Request_ProvideVasResult requestProvideVasResult = null;
	private SixmlMessage requestMobilePopup = null; // can be mobile top up
													// purchase or top up reversal
													// (depending on transaction
													// type)
	private Request_PrintOnTerminal requestPrintOnTerminal;
	private Request_Reconciliation requestReconciliation;
	private Request_DeviceMaintenance requestDeviceMaintenance;
	/**
	 * Input for every actionProcessResponse method. It must hold the response that matches the
	 * action being run.
	 */
	private XmlNode lastReceivedMessage = null;

	private TimerTask taskTimeout = null;
	private Long nextRunTaskTimeout = null;

	private boolean sleepModeActive = false;

	/**
	 * Set while recovering from a wrong terminal state. The conditionIsRecoveringWrongState check
	 * lets states tell a retry apart from a first attempt.
	 */
	private boolean recoveringWrongState = false;
	/**
	 * The last request sent that can be restored. It is set by the send actions and cleared by
	 * actionRestorePendingMessage.
	 */
	private SixmlMessage recoverWrongStateLastRequest = null;
	private Request_OpenDialogMode requestOpenDialogMode;
	private Request_AgeCheck requestAgeCheck;
	private int maxBusyRetries;
	/**
	 * Counts busy answers since the last reset. It is compared against maxBusyRetries.
	 */
	private int busyCounter = 0;

	@Override
	public void actionProcessResponseSendCardCommand() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionProcessResponseSendCardCommand");
		Response_SendCardCommand s = new Response_SendCardCommand(lastReceivedMessage);

		List response = ConvertSIXml2TimApi.convertCommandResponseList(s.getCommandResponseList());

		// notify backend
		backend.notifySendCardCommandCompleted(null, response);
		logger.exiting(StateMachine.CLASS_NAME, "actionProcessResponseSendCardCommand");
	}

	@Override
	public void actionProcessResponsePrintOnTerminal() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionProcessResponsePrintOnTerminal");
		new Response_PrintOnTerminal(lastReceivedMessage);

		// notify backend
		backend.notifyPrintOnTerminalCompleted(null);
		logger.exiting(StateMachine.CLASS_NAME, "actionProcessResponsePrintOnTerminal");
	}

	@Override
	public void actionSetPendingOpenDialogMode() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionSetPendingOpenDialogMode");
		pendingRequest = RequestType.OPEN_DIALOG_MODE;
		logger.exiting(StateMachine.CLASS_NAME, "actionSetPendingOpenDialogMode");
	}

	@Override
	public void actionSetPendingCloseDialogMode() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionSetPendingCloseDialogMode");
		pendingRequest = RequestType.CLOSE_DIALOG_MODE;
		logger.exiting(StateMachine.CLASS_NAME, "actionSetPendingCloseDialogMode");
	}

	@Override
	public void actionSetPendingShowSignatureCapture() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionSetPendingShowSignatureCapture");
		pendingRequest = RequestType.SHOW_SIGNATURE_CAPTURE;
		logger.exiting(StateMachine.CLASS_NAME, "actionSetPendingShowSignatureCapture");
	}

	@Override
	public void actionSetPendingShowDialog() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionSetPendingShowDialog");
		pendingRequest = RequestType.SHOW_DIALOG;
		logger.exiting(StateMachine.CLASS_NAME, "actionSetPendingShowDialog");
	}

	@Override
	public void actionSetPendingSendCardCommand() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionSetPendingSendCardCommand");
		pendingRequest = RequestType.SEND_CARD_COMMAND;
		logger.exiting(StateMachine.CLASS_NAME, "actionSetPendingSendCardCommand");
	}

	@Override
	public void actionSetPendingPrintOnTerminal() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionSetPendingPrintOnTerminal");
		pendingRequest = RequestType.PRINT_ON_TERMINAL;
		logger.exiting(StateMachine.CLASS_NAME, "actionSetPendingPrintOnTerminal");
	}

	/**
	 * Checks if remote guide feature is available
	 *
	 * @return true if remote guide feature is available
	 */
	@Override
	public boolean conditionHasGuideRemote()
	{
		// Depends on the settings read from the terminal. It is true only if REMOTE is among the
		// guides.
		return backend.getTerminal().getSettings().getGuides().contains(Guides.REMOTE);
	}

	@Override
	public void actionSetPendingDeviceMaintenance() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionSetPendingDeviceMaintenance");
		pendingRequest = RequestType.DEVICE_MAINTENANCE;
		logger.exiting(StateMachine.CLASS_NAME, "actionSetPendingDeviceMaintenance");
	}

	@Override
	public boolean conditionHasPendingDeviceMaintenance()
	{
		return pendingRequest == RequestType.DEVICE_MAINTENANCE;
	}

	@Override
	public void actionDeviceMaintenance() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionDeviceMaintenance");
		// Precondition: requestDeviceMaintenance is set. Otherwise setting the sequence number
		// fails. The field is cleared before sending so the same request is not sent twice by a
		// later pass.
		Request_DeviceMaintenance r = requestDeviceMaintenance;
		requestDeviceMaintenance = null;

		// send request
		r.setSequenceNumber(backend.consumeNextSequenceNumber());
		// Remembered so actionRestorePendingMessage can re-queue it if the terminal turns out to
		// be in the wrong state.
		recoverWrongStateLastRequest = r;

		backend.sendMessage(r);
		// Armed after sending, so the keep-alive period counts from this message.
		armKeepAliveTimer();
		logger.exiting(StateMachine.CLASS_NAME, "actionDeviceMaintenance");
	}

	@Override
	public void actionProcessResponseDeviceMaintenance() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionProcessResponseDeviceMaintenance");

		// notify backend
		backend.notifyDeviceMaintenanceCompleted(null);
		logger.exiting(StateMachine.CLASS_NAME, "actionProcessResponseDeviceMaintenance");
	}

	@Override
	public void actionScreenshot() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionScreenshot");
		backend.sendNotification(new Notification_Screenshot());
		armKeepAliveTimer();
		logger.exiting(StateMachine.CLASS_NAME, "actionScreenshot");
	}

	@Override
	public void actionSetPendingAgeCheck() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionSetPendingAgeCheck");
		pendingRequest = RequestType.AGE_CHECK;
		logger.exiting(StateMachine.CLASS_NAME, "actionSetPendingAgeCheck");
	}

	@Override
	public boolean conditionHasPendingAgeCheck()
	{
		return pendingRequest == RequestType.AGE_CHECK;
	}

	/**
	 * The Adapter will send a SIXml AgeCheck request to the terminal.
	 *
	 * @throws Exception
	 */
	@Override
	public void actionAgeCheck() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionAgeCheck");
		// Same pattern as device maintenance. requestAgeCheck must be set, it is consumed once,
		// and it is remembered for wrong-state recovery.
		Request_AgeCheck r = requestAgeCheck;
		requestAgeCheck = null;

		// send request
		r.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = r;

		backend.sendMessage(r);
		armKeepAliveTimer();
		logger.exiting(StateMachine.CLASS_NAME, "actionAgeCheck");
	}

	@Override
	public void actionProcessResponseAgeCheck() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionProcessResponseAgeCheck");
		Response_AgeCheck answer = new Response_AgeCheck(lastReceivedMessage);

		// notify backend
		backend.notifyAgeCheckCompleted(null, ConvertSIXml2TimApi.convertTransactionInformation(getTerminal().getTerminalId(),
				answer.getTransactionInformation(), false, answer.getCardData()));
		logger.exiting(StateMachine.CLASS_NAME, "actionProcessResponseAgeCheck");
	}

	@Override
	public boolean conditionHasPendingRollback() {
		return pendingRequest == RequestType.ROLLBACK;
	}

	@Override
	public boolean conditionIsStateDialog()
	{
		// Uses the cached terminal status, so it reflects the last terminal status response.
		return backend.getTerminalStatus().getManagementStatus() == ManagementStatus.DIALOG;
	}

	@Override
	public boolean conditionIsStateOpen()
	{
		return backend.getTerminalStatus().getManagementStatus() == ManagementStatus.OPEN;
	}

	@Override
	public boolean conditionIsRecoveringWrongState()
	{
		return recoveringWrongState;
	}

	@Override
	public void actionTerminalStatus() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionTerminalStatus");

		// create request
		Request_TerminalStatus r = new Request_TerminalStatus();

		// send request
		r.setSequenceNumber(backend.consumeNextSequenceNumber());
		backend.sendMessage(r);
		armKeepAliveTimer();
		logger.exiting(StateMachine.CLASS_NAME, "actionTerminalStatus");
	}

	@Override
	public void actionProcessResponseTerminalStatus() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionProcessResponseTerminalStatus");
		// When the building below reads the response, a transaction status that does not convert
		// is reported as PROCESSING. The receipt, software update and activation flags count as
		// false when absent.
		Response_TerminalStatus r = new Response_TerminalStatus(lastReceivedMessage);

		// init display content
		// (Unlike TIM-API, a SIXml-display has no backlight, instead empty
		// strings indicate non existent lines)
		List<String> displayContent = new ArrayList<>();
		if (r.getDisplayContent() != null) {
			for (DisplayLine l : r.getDisplayContent().getDisplayLine()) {
				int index = l.getLineNum().intValue();
				// Display line numbers are 1-based and may have gaps or arrive out of order. The
				// list is padded with empty strings up to the line number, then that slot is
				// overwritten. For example, lines 1 and 3 give ["a", "", "c"]. Line 3 followed by
				// line 1 also ends as three entries. A repeated line number keeps the last value.
				// A line number of 0 makes the set below fail with an index of -1.
				while (displayContent.size() < index) {
					// append dummy strings
					displayContent.add("");
				}
				// index - 1 turns the 1-based line number into the list position.
				displayContent.set(index - 1, l.getValue());
			}
		}

		// update backend terminal status
		backend.setTerminalStatus(new TerminalStatus(displayContent, ConnectionStatus.convert(r.getConnectionStatus()),
				com.velneria.timapi.protocol.constants.sixml.ManagementStatus.convert(r.getManagementStatus()), CardReaderStatus.convert(r.getCardReaderStatus()),
				TransactionStatus.convertIfValid(r.getTransactionStatus()) != null ? TransactionStatus.convert(r.getTransactionStatus())
						: com.velneria.timapi.constants.TransactionStatus.PROCESSING,
				SleepModeStatus.convertIfValid(r.getSleepModeStatus()), r.getReceiptInformation() != null && r.getReceiptInformation().booleanValue(),
				ConvertSIXml2TimApi.convertCardDataOrNull(r.getCardData()), r.getSwUpdateAvailable() != null && r.getSwUpdateAvailable().booleanValue(), null,
				r.getOwnRisk2ActivationStatus() != null && r.getOwnRisk2ActivationStatus().booleanValue()));
		// notify backend
		backend.notifyTerminalStatusChanged();
		logger.exiting(StateMachine.CLASS_NAME, "actionProcessResponseTerminalStatus");
	}

	@Override
	public void actionSetPendingRollback() throws Exception {
		pendingRequest = RequestType.ROLLBACK;
	}

	@Override
	public void actionSetRecoveringWrongState() throws Exception {
		recoveringWrongState = true;
	}

	@Override
	public void actionClearRecoveringWrongState() throws Exception {
		recoveringWrongState = false;
	}

	@Override
	public void actionRestorePendingMessage() throws Exception {

		// Nothing was sent since the last restore, or the last message was one that is not
		// recorded, such as a terminal status request.
		if(recoverWrongStateLastRequest==null) {
			return;
		}
		// Puts the last sent request back into its own pending field so the normal send action can
		// send it again after a wrong-state recovery. The checks are tried in order. Any type
		// without its own branch ends up in requestTransaction, so a new request type needs a
		// branch here to reach its own field.
		if (recoverWrongStateLastRequest instanceof Request_ChangeSettings) {
			requestChangeSettings = (Request_ChangeSettings) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_CounterRequest) {
			requestCounterRequest = (Request_CounterRequest) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_Login) {
			requestLogin = (Request_Login) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_ReceiptRequest) {
			requestReceiptRequest = (Request_ReceiptRequest) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_ShowSignatureCapture) {
			requestShowSignatureCapture = (Request_ShowSignatureCapture) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_ShowDialog) {
			requestShowDialog = (Request_ShowDialog) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_SendCardCommand) {
			requestSendCardCommand = (Request_SendCardCommand) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Notification_Cancel) {
			notificationCancel = (Notification_Cancel) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_InitTransaction) {
			requestInitTransaction = (Request_InitTransaction) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_Commit) {
			requestCommit = (Request_Commit) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Notification_AmtAdjustment) {
			notificationAmtAdjustment = (Notification_AmtAdjustment) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_BalanceInquiry) {
			requestBalanceInquiry = (Request_BalanceInquiry) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_LoyaltyData) {
			requestLoyaltyData = (Request_LoyaltyData) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_ProvideLoyaltyBasket) {
			requestProvideLoyaltyData = (Request_ProvideLoyaltyBasket) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_ProvideVasResult) {
			requestProvideVasResult = (Request_ProvideVasResult) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_MobileTopupPurchase || recoverWrongStateLastRequest instanceof Request_MobileTopupReversal) {
			requestMobilePopup = recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_PrintOnTerminal) {
			requestPrintOnTerminal = (Request_PrintOnTerminal) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_Reconciliation) {
			requestReconciliation = (Request_Reconciliation) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_DeviceMaintenance) {
			requestDeviceMaintenance = (Request_DeviceMaintenance) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_OpenDialogMode) {
			requestOpenDialogMode = (Request_OpenDialogMode) recoverWrongStateLastRequest;
		} else {
			requestTransaction = recoverWrongStateLastRequest;
		}
		// Cleared so a second restore without a new send does nothing.
		recoverWrongStateLastRequest = null;
	}

	@Override
	public void actionBusycounterReset() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionBusycounterReset");
		busyCounter = 0;
		logger.exiting(StateMachine.CLASS_NAME, "actionBusycounterReset");
	}

	@Override
	public void actionBusycounterIncrement() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionBusycounterIncrement", busyCounter);
		busyCounter += 1;
		logger.exiting(StateMachine.CLASS_NAME, "actionBusycounterIncrement");
	}

	@Override
	public boolean conditionBusycounterLessMaxretries()
	{
		// With maxBusyRetries 3, this holds while busyCounter is 0, 1 or 2. With maxBusyRetries 0
		// or less, it never holds.
		return busyCounter < maxBusyRetries;
	}

	@Override
	public boolean conditionIsStateBusy()
	{
		// Reads the last status stored by actionProcessResponseTerminalStatus, not a fresh one
		// from the terminal.
		return backend.getTerminalStatus().getTransactionStatus() == com.velneria.timapi.constants.TransactionStatus.BUSY;
	}

	@Override
	public boolean conditionIsSleeping()
	{
		return sleepModeActive;
	}

	@Override
	public boolean conditionSupportedWakeup()
	{
		// Before the terminal features are known, wake-up counts as unsupported.
		if (backend.getFeatures() == null) {
			return false;
		} else {
			return backend.getFeatures().getSixml().getWakeUp();
		}
	}

	@Override
	public void actionSendWakeupNotification() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionSendWakeupNotification");
		backend.sendMessage(new Notification_WakeUp());

		// disarm default message timer and add new task timeout timer
		actionCancelTimeout();
		taskTimeout = new TaskTimeout();
		Backend.sharedTimerSchedule(taskTimeout, 2000L);
		// Absolute time of the next run. Sending at time T gives T + 2000. It is taken just after
		// scheduling, so it may be a few milliseconds later than the real run.
		nextRunTaskTimeout = System.currentTimeMillis() + 2000L;
		logger.exiting(StateMachine.CLASS_NAME, "actionSendWakeupNotification");
	}

	@Override
	public void actionArmTimeoutWakeupDisconnect() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionArmTimeoutWakeupDisconnect");
		armTimeoutWakeUpDisconnect();
		logger.exiting(StateMachine.CLASS_NAME, "actionArmTimeoutWakeupDisconnect");
	}

	@Override
	public void actionArmDeadTimer() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionArmDeadTimer");
		armDeadTimer();
		logger.exiting(StateMachine.CLASS_NAME, "actionArmDeadTimer");
	}

	@Override
	public void actionClearSleepState() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionClearSleepState");
		sleepModeActive = false;
		// Leaving sleep mode also stops the pending disconnect that was armed for a wake-up that
		// gets no answer.
		cancelTaskWakeUpDisconnect();
		logger.exiting(StateMachine.CLASS_NAME, "actionClearSleepState");
	}
}
