package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Notification_ChangeLanguage;
import com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData;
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
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.SixmlMessageFactories;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import com.velneria.timapi.statemachine.sixml.states.SixmlStateFactories;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;

/**
 * SIXml state machine for one backend. It keeps the latest request or notification of each kind so
 * that states can use it and so it can be rebuilt from a TimSavedState.
 */
public class StateMachine extends AbstractContext {
	public static final String LOGGER_NAME = StateMachine.class.getPackage().getName();
	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();

	private class TaskTimeout extends TimerTask {
		@Override
		public void run() {
			cancelTaskTimeout();
			try {
				// Timer events run on the timer thread under the lock on this machine, so other
				// code that changes the state should hold the same lock.
				synchronized (StateMachine.this) {
					eventTimeout();
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskTimer", e);
				// A failed timer event moves the machine to ErrorState instead of leaving it in
				// the state that threw.
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	private class TaskKeepAliveDisconnect extends TimerTask {
		@Override
		public void run() {
			try {
				synchronized (StateMachine.this) {
					cancelTaskKeepAliveDisconnect();
					// While sleep mode is active the disconnect is dropped, not deferred. The task
					// has already cancelled itself, so no keep-alive timeout follows.
					if (!sleepModeActive) {
						eventKeepAliveTimeout();
					}
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskKeepAliveDisconnect", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	private class TaskKeepAliveCheck extends TimerTask {
		@Override
		public void run() {
			try {
				synchronized (StateMachine.this) {
					if (!sleepModeActive) {
						// The check is re-armed before the event runs, so the next check stays
						// scheduled even if the event throws. In sleep mode it is not re-armed and
						// the periodic check stops.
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
				synchronized (StateMachine.this) {
					cancelTaskWakeUpDisconnect();
					// Unlike TaskKeepAliveDisconnect, this raises the keep-alive timeout even
					// while sleep mode is active.
					eventKeepAliveTimeout();
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskWakeUpDisconnect", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	/**
	 * The dead timer has no saved run time, so it is not restored from a saved state. It is only
	 * cancelled here and in dispose.
	 */
	private class TaskDeadTimer extends TimerTask {
		@Override
		public void run() {
			try {
				synchronized (StateMachine.this) {
					cancelTaskDeadTimeout();
					eventDeadTimerTimeout();
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskDeadTimer", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	private RequestType pendingRequest = null;
	private boolean hasPendingCancel = false;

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
	private Notification_ChangeLanguage notificationChangeLanguage = null;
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
	private TimerTask taskTimeout = null;
	private TimerTask taskKeepAliveDisconnect = null;
	private TimerTask taskKeepAliveCheck = null;
	private TimerTask taskWakeUpDisconnect = null;
	/**
	 * A null run time means that timer is not armed. Only non-null values are rescheduled on
	 * restore.
	 */
	private Long nextRunTaskTimeout = null;
	private Long nextRunTaskKeepAliveDisconnect = null;
	private Long nextRunTaskKeepAliveCheck = null;
	private Long nextRunTaskWakeUpDisconnect = null;
	private boolean sleepModeActive = false;

	private boolean trxStateChangedBusyToIdle = false;
	private Request_OpenDialogMode requestOpenDialogMode;
	private Request_AgeCheck requestAgeCheck;

	private final BackendSixml backend;

	/**
	 * Divisor for the wait setting when the busy retry limit is derived in the constructor.
	 */
	private int busyRetryTimeout = 2;
	private int maxBusyRetries;

	public StateMachine(BackendSixml backend, TimSavedState state) {
		// A backend is required, because the logger name, the retry limit and the feature checks
		// all read from it.
		if (backend == null) {
			throw new IllegalArgumentException();
		}
		this.backend = backend;
		// The suffix is this package name with the leading Terminal.LOGGER_NAME cut off, so
		// loggers nest under the terminal's own logger. The package name must be at least as long
		// as that prefix, or substring throws.
		logger = Logger.getLogger(backend.getTerminal().getLoggerName()
				+ getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
		logger.entering(CLASS_NAME, "<constructor>");
		// Integer division by busyRetryTimeout (2), so a wait setting of 7 gives 3 retries and a
		// setting of 0 or 1 gives none. This is computed once, so later changes to
		// busyRetryTimeout do not affect it.
		maxBusyRetries = backend.getTerminal().getSettings().getMaxWaitForIdleAfterBusy() / busyRetryTimeout;
		// A null state gives a fresh machine with no pending request and no timers. Inside the
		// restore, a missing key leaves its field null. requestReconfig, repeatMessage,
		// lastReceivedMessage, sleep mode and the busy-to-idle flag are never restored and start
		// at their defaults.
		if (state != null) {
			final XmlReader xmlReader = new XmlReader();
			// restore state from object
			pendingRequest = state.getEnum("pendingRequest", RequestType.class);
			hasPendingCancel = state.getBoolean("hasPendingCancel");
			try {
				String sRequestChangeSettings = state.getString("requestChangeSettings");
				if (sRequestChangeSettings != null) {
					requestChangeSettings = new Request_ChangeSettings(xmlReader.readXml(sRequestChangeSettings));
				}
				String sRequestCounterRequest = state.getString("requestCounterRequest");
				if (sRequestCounterRequest != null) {
					requestCounterRequest = new Request_CounterRequest(xmlReader.readXml(sRequestCounterRequest));
				}
				String sRequestLogin = state.getString("requestLogin");
				if (sRequestLogin != null) {
					requestLogin = new Request_Login(xmlReader.readXml(sRequestLogin));
				}
				String sRequestReceiptRequest = state.getString("requestReceiptRequest");
				if (sRequestReceiptRequest != null) {
					requestReceiptRequest = new Request_ReceiptRequest(xmlReader.readXml(sRequestReceiptRequest));
				}
				String sRequestShowSignatureCapture = state.getString("requestShowSignatureCapture");
				if (sRequestShowSignatureCapture != null) {
					requestShowSignatureCapture = new Request_ShowSignatureCapture(
							xmlReader.readXml(sRequestShowSignatureCapture));
				}
				String sRequestShowDialog = state.getString("requestShowDialog");
				if (sRequestShowDialog != null) {
					requestShowDialog = new Request_ShowDialog(xmlReader.readXml(sRequestShowDialog));
				}
				String sRequestSendCardCommand = state.getString("requestSendCardCommand");
				if (sRequestSendCardCommand != null) {
					requestSendCardCommand = new Request_SendCardCommand(xmlReader.readXml(sRequestSendCardCommand));
				}
				String sNotificationCancel = state.getString("notificationCancel");
				if (sNotificationCancel != null) {
					notificationCancel = new Notification_Cancel(xmlReader.readXml(sNotificationCancel));
				}
				String sRequestInitTransaction = state.getString("requestInitTransaction");
				if (sRequestInitTransaction != null) {
					requestInitTransaction = new Request_InitTransaction(xmlReader.readXml(sRequestInitTransaction));
				}
				String sRequestCommit = state.getString("requestCommit");
				if (sRequestCommit != null) {
					requestCommit = new Request_Commit(xmlReader.readXml(sRequestCommit));
				}
				String sNotificationAmtAdjustment = state.getString("notificationAmtAdjustment");
				if (sNotificationAmtAdjustment != null) {
					notificationAmtAdjustment = new Notification_AmtAdjustment(
							xmlReader.readXml(sNotificationAmtAdjustment));
				}
				String sNotificationChangeLanguage = state.getString("notificationChangeLanguage");
				if (sNotificationChangeLanguage != null) {
					notificationChangeLanguage = new Notification_ChangeLanguage(
							xmlReader.readXml(sNotificationChangeLanguage));
				}
				String sNotificationThirdPartyAppData = state.getString("notificationThirdPartyAppData");
				if (sNotificationThirdPartyAppData != null) {
					notificationThirdPartyAppData = new Notification_ThirdPartyAppData(
							xmlReader.readXml(sNotificationThirdPartyAppData));
				}
				String sRequestBalanceInquiry = state.getString("requestBalanceInquiry");
				if (sRequestBalanceInquiry != null) {
					requestBalanceInquiry = new Request_BalanceInquiry(xmlReader.readXml(sRequestBalanceInquiry));
				}
				String sRequestLoyaltyData = state.getString("requestLoyaltyData");
				if (sRequestLoyaltyData != null) {
					requestLoyaltyData = new Request_LoyaltyData(xmlReader.readXml(sRequestLoyaltyData));
				}
				String sRequestProvideLoyaltyData = state.getString("requestProvideLoyaltyData");
				if (sRequestProvideLoyaltyData != null) {
					requestProvideLoyaltyData = new Request_ProvideLoyaltyBasket(
							xmlReader.readXml(sRequestProvideLoyaltyData));
				}
				String sRequestProvideVasResult = state.getString("requestProvideVasResult");
				if (sRequestProvideVasResult != null) {
					requestProvideVasResult = new Request_ProvideVasResult(xmlReader.readXml(sRequestProvideVasResult));
				}
				String sRequestPrintOnTerminal = state.getString("requestPrintOnTerminal");
				if (sRequestPrintOnTerminal != null) {
					requestPrintOnTerminal = new Request_PrintOnTerminal(xmlReader.readXml(sRequestPrintOnTerminal));
				}
				String sRequestReconciliation = state.getString("requestReconciliation");
				if (sRequestReconciliation != null) {
					requestReconciliation = new Request_Reconciliation(xmlReader.readXml(sRequestReconciliation));
				}
				String sRequestDeviceMaintenance = state.getString("requestDeviceMaintenance");
				if (sRequestDeviceMaintenance != null) {
					requestDeviceMaintenance = new Request_DeviceMaintenance(
							xmlReader.readXml(sRequestDeviceMaintenance));
				}
				String sRequestOpenDialogMode = state.getString("requestOpenDialogMode");
				if (sRequestOpenDialogMode != null) {
					requestOpenDialogMode = new Request_OpenDialogMode(xmlReader.readXml(sRequestOpenDialogMode));
				}

				// These two fields are typed only as SixmlMessage, so they are saved as a nested
				// state holding the message class name and its XML. The class name picks the
				// factory that rebuilds the right message type.
				requestTransaction = state.getSavedState("requestTransaction",
						new TimSavedState.SavedStateLoaderThrows<SixmlMessage>() {
							@Override
							public SixmlMessage load(TimSavedState savedState) throws DataFormatException {
								return SixmlMessageFactories.named(savedState.getString("class"))
										.createMessage(xmlReader.readXml(savedState.getString("xml")));
							}
						});
				requestMobilePopup = state.getSavedState("requestMobilePopup",
						new TimSavedState.SavedStateLoaderThrows<SixmlMessage>() {
							@Override
							public SixmlMessage load(TimSavedState savedState) throws DataFormatException {
								return SixmlMessageFactories.named(savedState.getString("class"))
										.createMessage(xmlReader.readXml(savedState.getString("xml")));
							}
						});

				String sRequestAgeCheck = state.getString("requestAgeCheck");
				if (sRequestAgeCheck != null)
					requestAgeCheck = new Request_AgeCheck(xmlReader.readXml(sRequestAgeCheck));
				// set specific state
				this.state = SixmlStateFactories.named(state.getString("state")).createState(this);
				logger.info("Return to state: " + this.state.getClass().getName());
				// Every restored timer is pushed later by this amount rather than kept at its
				// saved run time. For example, a saved nextRunTaskTimeout of 5000 is scheduled at
				// 6000.
				final int overdue = 1000; // added to each restored timer run time
				// Timers are scheduled only after this.state is set, because a task may fire as
				// soon as it is scheduled and its event works on the current state.
				nextRunTaskTimeout = state.getLong("nextRunTaskTimeout");
				if (nextRunTaskTimeout != null) {
					nextRunTaskTimeout += overdue;
					taskTimeout = new TaskTimeout();
					Backend.sharedTimerSchedule(taskTimeout, nextRunTaskTimeout);
				}
				nextRunTaskKeepAliveDisconnect = state.getLong("nextRunTaskKeepAliveDisconnect");
				if (nextRunTaskKeepAliveDisconnect != null) {
					nextRunTaskKeepAliveDisconnect += overdue;
					taskKeepAliveDisconnect = new TaskKeepAliveDisconnect();
					Backend.sharedTimerSchedule(taskKeepAliveDisconnect, nextRunTaskKeepAliveDisconnect);
				}
				nextRunTaskKeepAliveCheck = state.getLong("nextRunTaskKeepAliveCheck");
				if (nextRunTaskKeepAliveCheck != null) {
					nextRunTaskKeepAliveCheck += overdue;
					taskKeepAliveCheck = new TaskKeepAliveCheck();
					Backend.sharedTimerSchedule(taskKeepAliveCheck, nextRunTaskKeepAliveCheck);
				}
				nextRunTaskWakeUpDisconnect = state.getLong("nextRunTaskWakeUpDisconnect");
				if (nextRunTaskWakeUpDisconnect != null) {
					nextRunTaskWakeUpDisconnect += overdue;
					taskWakeUpDisconnect = new TaskWakeUpDisconnect();
					Backend.sharedTimerSchedule(taskWakeUpDisconnect, nextRunTaskWakeUpDisconnect);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		logger.exiting(CLASS_NAME, "<constructor>");
	}

	/**
	 * Cancels all five timer tasks so none fires into a discarded machine. Call this before
	 * dropping the instance.
	 */
	public void dispose() {
		logger.entering(CLASS_NAME, "dispose");
		cancelTaskTimeout();
		cancelTaskKeepAliveCheck();
		cancelTaskKeepAliveDisconnect();
		cancelTaskWakeUpDisconnect();
		cancelTaskDeadTimeout();
		logger.exiting(CLASS_NAME, "dispose");
	}

	public BackendSixml getBackend() {
		return backend;
	}

	public XmlNode getLastReceivedMessage() {
		return lastReceivedMessage;
	}

	public void setLastReceivedMessage(XmlNode msg) {
		lastReceivedMessage = msg;
	}

	public void setRequestChangeSettings(Request_ChangeSettings req) {
		requestChangeSettings = req;
	}

	public void setRequestCounterRequest(Request_CounterRequest req) {
		requestCounterRequest = req;
	}

	public void setRequestLogin(Request_Login req) {
		requestLogin = req;
	}

	public void setRequestReceiptRequest(Request_ReceiptRequest req) {
		requestReceiptRequest = req;
	}

	public void setRequestShowSignatureCapture(Request_ShowSignatureCapture req) {
		requestShowSignatureCapture = req;
	}

	public void setRequestShowDialog(Request_ShowDialog req) {
		requestShowDialog = req;
	}

	public void setRequestSendCardCommand(Request_SendCardCommand req) {
		requestSendCardCommand = req;
	}

	public void setRequestPrintOnTerminal(Request_PrintOnTerminal req) {
		requestPrintOnTerminal = req;
	}

	public void setRequestReconciliation(Request_Reconciliation req) {
		requestReconciliation = req;
	}

	public void setRequestDeviceMaintenance(Request_DeviceMaintenance req) {
		requestDeviceMaintenance = req;
	}

	public void setNotificationCancel(Notification_Cancel req) {
		notificationCancel = req;
	}

	public void setRequestInitTransaction(Request_InitTransaction req) {
		requestInitTransaction = req;
	}

	public void setRequestTransaction(SixmlMessage req) {
		requestTransaction = req;
	}

	public void setRequestBalanceInquiry(Request_BalanceInquiry req) {
		requestBalanceInquiry = req;
	}

	public void setRequestLoyaltyData(Request_LoyaltyData req) {
		requestLoyaltyData = req;
	}

	public void setRequestProvideLoyaltyData(Request_ProvideLoyaltyBasket req) {
		requestProvideLoyaltyData = req;
	}

	public void setRequestProvideVasResult(Request_ProvideVasResult req) {
		requestProvideVasResult = req;
	}

	public void setRequestMobilePopup(SixmlMessage req) {
		requestMobilePopup = req;
	}

	public void setRequestCommit(Request_Commit req) {
		requestCommit = req;
	}

	public void setNotificationAmtAdjustment(Notification_AmtAdjustment notice) {
		notificationAmtAdjustment = notice;
	}

	public void setNotificationChangeLanguage(Notification_ChangeLanguage notice) {
		notificationChangeLanguage = notice;
	}

	public void setNotificationThirdPartyAppData(Notification_ThirdPartyAppData req) {
		notificationThirdPartyAppData = req;
	}

	public void setRequestReconfig(Request_Reconfig req) {
		requestReconfig = req;
	}

	public boolean trxStateChangedBusyToIdle() {
		return trxStateChangedBusyToIdle;
	}

	public void clearTrxStateChangeBusyToIdle() {
		trxStateChangedBusyToIdle = false;
	}

	/**
	 * This machine never auto-connects, auto-logs-in, auto-activates, auto-deactivates,
	 * auto-logs-out or auto-disconnects. Only fetch brands, auto sysinfo and auto commit follow
	 * the terminal settings.
	 */
	@Override
	public boolean conditionIsEnabledAutoConnect() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoLogin() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledFetchBrands() {
		return backend.getTerminal().getSettings().isFetchBrands();
	}

	@Override
	public boolean conditionIsEnabledAutoSysinfo() {
		return backend.getTerminal().getSettings().isAutoSysInfo();
	}

	@Override
	public boolean conditionIsEnabledAutoActivate() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoCommit() {
		return backend.getTerminal().getSettings().isAutoCommit();
	}

	@Override
	public boolean conditionIsEnabledAutoDeactivate() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoLogout() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoDisconnect() {
		return false;
	}

	@Override
	public boolean conditionHasTerminalFeatures() {
		return backend.getFeatures() != null;
	}

	/**
	 * SUPPORTED and MANDATORY are checked separately. If the backend reports neither, both
	 * conditions are false.
	 */
	@Override
	public boolean conditionSupportedFeatureAutoCommit() {
		return backend.getSupportAutoCommit() == FeaturesSixml.Support.SUPPORTED;
	}

	@Override
	public boolean conditionMandatoryFeatureAutoCommit() {
		return backend.getSupportAutoCommit() == FeaturesSixml.Support.MANDATORY;
	}

	/**
	 * Returns false while terminal features are still unknown (null), so "not supported" holds
	 * only once features are known and lack the function.
	 */
	@Override
	public boolean conditionIsApplicationInformationNotSupported() {
		return backend.getFeatures() != null && !backend.getFeatures().getSixml().getStatusFunctions()
				.contains(StatusFunctions.APPLICATION_INFORMATION);
	}

	@Override
	public boolean conditionIsSystemInformationNotSupported() {
		return backend.getFeatures() != null
				&& !backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.SYSTEM_INFORMATION);
	}

	/**
	 * A request can be repeated only while a repeat message is held.
	 */
	@Override
	public boolean conditionCanRepeatRequest() {
		return repeatMessage != null;
	}

}
