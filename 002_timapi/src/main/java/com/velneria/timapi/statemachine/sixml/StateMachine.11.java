package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.ErrorMessages;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.FunctionGroup;
import com.velneria.timapi.protocol.sixml.Notification;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Notification_ChangeLanguage;
import com.velneria.timapi.protocol.sixml.Notification_Error;
import com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData;
import com.velneria.timapi.protocol.sixml.Request_Activate;
import com.velneria.timapi.protocol.sixml.Request_AgeCheck;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_DeviceMaintenance;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.protocol.sixml.Request_Rollback;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.logging.Level;

public class StateMachine extends AbstractContext {

	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();
	
	private final BackendSixml backend;

	@Override
	public boolean conditionIsNotificationErrorCommitTimeout() {
		// Returns true only for a status-group error notification whose result code converts to
		// TRX_COMMIT_TIMEOUT. With no last message, or any other message, it returns false.
		if ((lastReceivedMessage != null) && (lastReceivedMessage.getName().equals("sixml:Notification"))) {
			Notification notification = new Notification(lastReceivedMessage);
			if ((notification.getFunctionGroup().equals(FunctionGroup.STATUS.value)) && (notification.getFunction().equals(Function.ERROR.value))) {
				Notification_Error errNotification = new Notification_Error(lastReceivedMessage);
				return (com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(errNotification.getResultCode().intValue()) == ResultCode.TRX_COMMIT_TIMEOUT);	
			}
		}
		return false;
	}

	@Override
	public boolean conditionIsStateIdle() {
		return backend.getTerminalStatus().getTransactionStatus() == com.velneria.timapi.constants.TransactionStatus.IDLE;
	}
	
	@Override
	public boolean conditionCanRestorePendingMessage() {
		// Restoring is possible only while a request remembered during wrong-state recovery is
		// still held.
		return recoverWrongStateLastRequest != null;
	}
	
	@Override
	public void actionErrorNotificationCommitTimeout() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorNotificationCommitTimeout");
		backend.notifyErrorNotification(new TimException(ResultCode.TRX_COMMIT_TIMEOUT, ErrorMessages.getErrorMessage(ResultCode.TRX_COMMIT_TIMEOUT, getTerminal()), null, null, new HashMap<String, Object>(), null, null));
		logger.exiting(CLASS_NAME, "actionErrorNotificationCommitTimeout");
	}

	@Override
	public Terminal getTerminal() {
		return backend.getTerminal();
	}

	/**
	 * Each cancel method clears the next-run time even when no task is armed, so the saved state
	 * never shows a deadline for a cancelled timer.
	 */
	public void cancelTaskTimeout() {
		nextRunTaskTimeout = null;
		if (taskTimeout != null) {
			taskTimeout.cancel();
			taskTimeout = null;
		}		
	}	
	
	public void cancelTaskKeepAliveDisconnect() {
		nextRunTaskKeepAliveDisconnect = null;
		if (taskKeepAliveDisconnect != null) {
			taskKeepAliveDisconnect.cancel();
			taskKeepAliveDisconnect = null;
		}
	}
	
	public void cancelTaskKeepAliveCheck() {
		nextRunTaskKeepAliveCheck = null;
		if (taskKeepAliveCheck != null) {
			taskKeepAliveCheck.cancel();
			taskKeepAliveCheck = null;
		}
	}
	
	public void cancelTaskWakeUpDisconnect() {
		nextRunTaskWakeUpDisconnect = null;
		if (taskWakeUpDisconnect != null) {
			taskWakeUpDisconnect.cancel();
			taskWakeUpDisconnect = null;
		}
	}
	
	public void cancelTaskDeadTimeout() {
		if (taskDeadTimeout != null) {
			taskDeadTimeout.cancel();
			taskDeadTimeout = null;
		}
	}	
	
	public void armKeepAliveTimeout() {
		logger.entering(CLASS_NAME, "armKeepAliveTimeout");
		
		cancelTaskKeepAliveDisconnect();
		// A null feature set is treated as "keep-alive supported", so the timer is armed before
		// the terminal's features are known.
		if ((backend.getTerminal().getSettings().isEnabledKeepAlive()) && 
				((backend.getFeatures() == null) || (backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.KEEP_ALIVE)))) {
			taskKeepAliveDisconnect = new TaskKeepAliveDisconnect();
			// If no keep-alive activity re-arms this task within 22 s, the keep-alive timeout
			// event fires.
			Backend.sharedTimerSchedule(taskKeepAliveDisconnect, 22 * 1000L);
			// This is an absolute wall-clock time in milliseconds, recorded so createSavedState
			// can store when the task is due.
			nextRunTaskKeepAliveDisconnect = System.currentTimeMillis() + 22 * 1000L;			
		}
		
		logger.exiting(CLASS_NAME, "armKeepAliveTimeout");
	}
	
	public void armKeepAliveTimer() {
		logger.entering(CLASS_NAME, "armKeepAliveTimer");
		
		// The previous check task is cancelled before a new one is scheduled, so at most one check
		// task is held.
		cancelTaskKeepAliveCheck();
		if ((backend.getTerminal().getSettings().isEnabledKeepAlive()) &&
				((backend.getFeatures() == null) || (backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.KEEP_ALIVE)))) {
			taskKeepAliveCheck = new TaskKeepAliveCheck();
			Backend.sharedTimerSchedule(taskKeepAliveCheck, 10 * 1000L);
			nextRunTaskKeepAliveCheck = System.currentTimeMillis() + 10 * 1000L;
		}
		
		logger.exiting(CLASS_NAME, "armKeepAliveTimer");
	}	
	
	public void armTimeoutWakeUpDisconnect() {
		logger.entering(CLASS_NAME, "armWakeUpDisconnect");
		
		cancelTaskWakeUpDisconnect();
		// Unlike the keep-alive timers, this one depends on WAKE_UP support. It still requires
		// keep-alive to be enabled in the settings.
		if ((backend.getTerminal().getSettings().isEnabledKeepAlive()) && 
				((backend.getFeatures() == null) || (backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.WAKE_UP)))) {
			taskWakeUpDisconnect = new TaskWakeUpDisconnect();
			// The wake-up timeout setting is in seconds. A setting of 30 schedules the disconnect
			// 30 000 ms ahead.
			Backend.sharedTimerSchedule(taskWakeUpDisconnect, backend.getTerminal().getSettings().getWakeupTimeout() * 1000L);
			nextRunTaskWakeUpDisconnect = System.currentTimeMillis() + backend.getTerminal().getSettings().getWakeupTimeout() * 1000L;
		}
		
		logger.exiting(CLASS_NAME, "armWakeUpDisconnect");
	}	
	
	/**
	 * The dead timer is always armed, whatever the keep-alive settings. No next-run time is
	 * recorded for it, so it never appears in the saved state.
	 */
	public void armDeadTimer() {
		logger.entering(CLASS_NAME, "armDeadTimer");
		
		cancelTaskDeadTimeout();
		taskDeadTimeout = new TaskDeadTimer();
		Backend.sharedTimerSchedule(taskDeadTimeout, 10 * 1000L);
		
		logger.exiting(CLASS_NAME, "armDeadTimer");
	}
	
	// Tasks
	
	private class TaskKeepAliveDisconnect extends TimerTask {
		@Override
		public void run() {
			try {
				// Timer callbacks run on the shared timer thread. Locking the outer instance keeps
				// them from firing events while other code holds the state machine's lock.
				synchronized(StateMachine.this) {
					// Cancelling first clears the task and next-run fields, so the saved state no
					// longer reports a deadline that has already passed.
					cancelTaskKeepAliveDisconnect();
					// A keep-alive timeout that expires in sleep mode is dropped.
					// TaskWakeUpDisconnect raises the same event without this sleep check.
					if (!sleepModeActive) {
						eventKeepAliveTimeout();
					}
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskKeepAliveDisconnect", e);
				// Any failure in a timer callback moves the machine into ErrorState. This call is
				// made after the lock has been released.
				setState(new ErrorState(StateMachine.this));
			}
		}
	}	
	
	private class TaskKeepAliveCheck extends TimerTask {
		@Override
		public void run() {
			try {
				synchronized(StateMachine.this) {
					if (!sleepModeActive) {
						// The check re-arms itself before firing its event, so it repeats every 10
						// s. In sleep mode it is neither re-armed nor fired, so the periodic check
						// stops until something arms it again.
						armKeepAliveTimer();
						eventKeepAliveTimer();
					}
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskKeepAliveCheck", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}
	
	private class TaskWakeUpDisconnect extends TimerTask {
		@Override
		public void run() {
			try {
				synchronized(StateMachine.this) {
					cancelTaskWakeUpDisconnect();					
					eventKeepAliveTimeout();					
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskWakeUpDisconnect", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}
	
	private class TaskDeadTimer extends TimerTask {
		@Override
		public void run() {
			try {
				synchronized(StateMachine.this) {
					cancelTaskDeadTimeout();					
					eventDeadTimerTimeout();					
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskDeadTimer", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	/**
	 * Only a Request_Commit or Request_Rollback can be repeated; any other message, or none,
	 * raises SIXML_GENERAL_ERROR. Each call raises the message's repeat counter by one, treating a
	 * missing counter as 0. With a request repetition of 3, the sends carry repeat 1, 2 and 3.
	 * After the third send repeatMessage is cleared, so a fourth call throws.
	 */
	@Override
	public void actionRepeatRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionRepeatRequest");
		if (repeatMessage == null) {
			throw new TimException(ResultCode.SIXML_GENERAL_ERROR);
		}
		
		long repeatCounter = 0;
		if (repeatMessage instanceof Request_Commit) {		
			Request_Commit nextRequest = (Request_Commit)repeatMessage;
			if (nextRequest.getRepeat() != null) {
				repeatCounter = nextRequest.getRepeat();
			}
			repeatCounter++;
			nextRequest.setRepeat(repeatCounter);
		} else if (repeatMessage instanceof Request_Rollback) {
			Request_Rollback nextRequest = (Request_Rollback)repeatMessage;
			if (nextRequest.getRepeat() != null) {
				repeatCounter = nextRequest.getRepeat();
			}
			repeatCounter++;
			nextRequest.setRepeat(repeatCounter);
		} else {
			throw new TimException(ResultCode.SIXML_GENERAL_ERROR);
		}
		backend.sendMessage(repeatMessage);
		// Sending a repeat restarts the 10 s keep-alive check.
		armKeepAliveTimer();
		// The counter is compared for equality, so repeatMessage is cleared on the send whose
		// counter equals the configured repetition.
		if (repeatCounter == getBackend().getTerminal().getSettings().getRequestRepetition()) {
			repeatMessage = null;
		}
		logger.exiting(CLASS_NAME, "actionRepeatRequest");
	}

	private RequestType pendingRequest = null;	
	public RequestType getPendingRequest() {
		return pendingRequest;		
	}
	
	private boolean hasPendingCancel = false;
	
	private Request_ChangeSettings 	requestChangeSettings = null;
	private Request_CounterRequest 	requestCounterRequest = null;
	private Request_Login			requestLogin = null;
	private Request_ReceiptRequest	requestReceiptRequest = null;
	private Request_ShowSignatureCapture	requestShowSignatureCapture = null;
	private Request_ShowDialog	requestShowDialog = null;
	private Request_SendCardCommand requestSendCardCommand = null;
	private Notification_Cancel notificationCancel = null;
	private Request_InitTransaction requestInitTransaction = null;
	private Request_Commit requestCommit = null;
	private Notification_AmtAdjustment notificationAmtAdjustment = null;
	private Notification_ChangeLanguage	notificationChangeLanguage = null;
	private Notification_ThirdPartyAppData notificationThirdPartyAppData = null;
	private Request_Reconfig requestReconfig = null;
	private SixmlMessage requestTransaction = null;
	private Request_BalanceInquiry requestBalanceInquiry = null;
	private Request_LoyaltyData requestLoyaltyData = null;
	private Request_ProvideLoyaltyBasket requestProvideLoyaltyData = null;
	private Request_ProvideVasResult requestProvideVasResult = null;
	private SixmlMessage requestMobilePopup = null;
	private Request_PrintOnTerminal requestPrintOnTerminal;
	private Request_Reconciliation requestReconciliation;
	private Request_DeviceMaintenance requestDeviceMaintenance;
	
	private SixmlMessage repeatMessage = null;
	private XmlNode lastReceivedMessage = null;
	private Long runAwayTime = null;

	private TimerTask taskTimeout = null;
	private TimerTask taskKeepAliveDisconnect = null;
	private TimerTask taskKeepAliveCheck = null;
	private TimerTask taskWakeUpDisconnect = null;	
	private TimerTask taskDeadTimeout = null;	
	
	private Long nextRunTaskTimeout = null;
	private Long nextRunTaskKeepAliveDisconnect = null;
	private Long nextRunTaskKeepAliveCheck = null;
	private Long nextRunTaskWakeUpDisconnect = null;
	
	private long lastRequestTimeout = 0;
	
	public Long customRequestTimeout = null;
	
	private boolean sleepModeActive = false;
	
	private boolean trxStateChangedBusyToIdle = false;
	private boolean recoveringWrongState = false;
	private SixmlMessage recoverWrongStateLastRequest = null;
	
	public void setRequestOpenDialogMode(
			Request_OpenDialogMode requestOpenDialogMode) {
		this.requestOpenDialogMode = requestOpenDialogMode;
	}

	private Request_OpenDialogMode requestOpenDialogMode;
	private SystemInformationResponse responseSysInfo = null;
	
	public void setRequestAgeCheck(Request_AgeCheck requestAgeCheck) {
		this.requestAgeCheck = requestAgeCheck;
	}

	private Request_AgeCheck requestAgeCheck;
	private TransactionResponse timResponseTransaction = null;
	private Request_Activate requestActivate = null;
	
	public void setRequestActivate(Request_Activate requestActivate) {
		this.requestActivate = requestActivate;
	}

	// retry timeout after a context busy
	private int busyRetryTimeout = 2;
	// maximum number of retries after a context busy
	private int maxBusyRetries;
	// current number of retries after a context busy
	private int busyCounter = 0;


	
	/**
	 * Request fields that are null are left out of the saved state rather than written as empty
	 * entries. Each request present is stored as its XML text.
	 */
	public TimSavedState createSavedState() {
		TimSavedState timSavedState = new TimSavedState("stateMachine");
		XmlWriter writer = new XmlWriter();
		
		timSavedState.addEnum("pendingRequest", pendingRequest);
		timSavedState.addBoolean("hasPendingCancel", hasPendingCancel);
		if (requestChangeSettings != null) {
			timSavedState.addString("requestChangeSettings", writer.writeXml(requestChangeSettings.toXmlNode()));
		}
		if (requestCounterRequest != null) {
			timSavedState.addString("requestCounterRequest", writer.writeXml(requestCounterRequest.toXmlNode()));
		}
		if (requestLogin != null) {
			timSavedState.addString("requestLogin", writer.writeXml(requestLogin.toXmlNode()));
		}
		if (requestReceiptRequest != null) {
			timSavedState.addString("requestReceiptRequest", writer.writeXml(requestReceiptRequest.toXmlNode()));
		}
		if (requestShowSignatureCapture != null) {
			timSavedState.addString("requestShowSignatureCapture", writer.writeXml(requestShowSignatureCapture.toXmlNode()));
		}
		if (requestShowDialog != null) {
			timSavedState.addString("requestShowDialog", writer.writeXml(requestShowDialog.toXmlNode()));
		}
		if (requestSendCardCommand != null) {
			timSavedState.addString("requestSendCardCommand", writer.writeXml(requestSendCardCommand.toXmlNode()));
		}
		if (notificationCancel != null) {
			timSavedState.addString("notificationCancel", writer.writeXml(notificationCancel.toXmlNode()));
		}
		if (requestInitTransaction != null) {
			timSavedState.addString("requestInitTransaction", writer.writeXml(requestInitTransaction.toXmlNode()));
		}
		if (requestCommit != null) {
			timSavedState.addString("requestCommit", writer.writeXml(requestCommit.toXmlNode()));
		}
		if (notificationAmtAdjustment != null) {
			timSavedState.addString("notificationAmtAdjustment", writer.writeXml(notificationAmtAdjustment.toXmlNode()));
		}
		if (notificationChangeLanguage != null) {
			timSavedState.addString("notificationChangeLanguage", writer.writeXml(notificationChangeLanguage.toXmlNode()));
		}
		if (notificationThirdPartyAppData != null) {
			timSavedState.addString("notificationThirdPartyAppData", writer.writeXml(notificationThirdPartyAppData.toXmlNode()));
		}
		if (requestBalanceInquiry != null) {
			timSavedState.addString("requestBalanceInquiry", writer.writeXml(requestBalanceInquiry.toXmlNode()));
		}
		if (requestLoyaltyData != null) {
			timSavedState.addString("requestLoyaltyData", writer.writeXml(requestLoyaltyData.toXmlNode()));
		}
		if (requestProvideLoyaltyData != null) {
			timSavedState.addString("requestProvideLoyaltyData", writer.writeXml(requestProvideLoyaltyData.toXmlNode()));
		}
		if (requestProvideVasResult != null) {
			timSavedState.addString("requestProvideVasResult", writer.writeXml(requestProvideVasResult.toXmlNode()));
		}
		if (requestPrintOnTerminal != null) {
			timSavedState.addString("requestPrintOnTerminal", writer.writeXml(requestPrintOnTerminal.toXmlNode()));
		}
		if (requestReconciliation != null) {
			timSavedState.addString("requestReconciliation", writer.writeXml(requestReconciliation.toXmlNode()));			
		}
		if (requestDeviceMaintenance != null) {
			timSavedState.addString("requestDeviceMaintenance", writer.writeXml(requestDeviceMaintenance.toXmlNode()));			
		}
		if (requestOpenDialogMode != null) {
			timSavedState.addString("requestOpenDialogMode", writer.writeXml(requestOpenDialogMode.toXmlNode()));			
		}	

		// requestTransaction is typed only as SixmlMessage, so its simple class name is saved
		// beside the XML. A reader can then tell which concrete request class the XML holds.
		if (requestTransaction != null) {
			TimSavedState timSavedStateRequest = new TimSavedState("requestTransaction");
			timSavedStateRequest.addString("class", requestTransaction.getClass().getSimpleName());
			timSavedStateRequest.addString("xml", writer.writeXml(requestTransaction.toXmlNode()));
			timSavedState.addSavedState(timSavedStateRequest);
		}
		if (requestMobilePopup != null) {
			TimSavedState timSavedStateRequest = new TimSavedState("requestMobilePopup");
			timSavedStateRequest.addString("class", requestMobilePopup.getClass().getSimpleName());
			timSavedStateRequest.addString("xml", writer.writeXml(requestMobilePopup.toXmlNode()));
			timSavedState.addSavedState(timSavedStateRequest);
		}	
		
		// Next-run times are absolute milliseconds from System.currentTimeMillis and are null when
		// the timer is not armed. The TimerTask objects themselves are not saved.
		timSavedState.addLong("nextRunTaskTimeout", nextRunTaskTimeout);
		timSavedState.addLong("nextRunTaskKeepAliveDisconnect", nextRunTaskKeepAliveDisconnect);
		timSavedState.addLong("nextRunTaskKeepAliveCheck", nextRunTaskKeepAliveCheck);
		timSavedState.addLong("nextRunTaskWakeUpDisconnect", nextRunTaskWakeUpDisconnect);
		
		// The current state is saved by simple class name only, which requires state to be
		// non-null here.
		timSavedState.addString("state", this.state.getClass().getSimpleName());
		
		return timSavedState;
	}
}
