/*
 * Drives a payment terminal session by supplying the condition checks and actions that
 * AbstractContext invokes as it moves between states. The caller stages an outgoing request
 * through a setter and marks it pending. The matching action then takes the staged message, gives
 * it a fresh sequence number, remembers it for wrong-state recovery, sends it through BackendSixml
 * and restarts the keep-alive check. Response and notification actions parse lastReceivedMessage
 * into API objects and report success or failure to the backend. Timer tasks on the shared Backend
 * timer raise the timeout, keep-alive, wake-up and dead-timer events. createSavedState and the
 * constructor carry the pending request, the staged messages, the current state and the timer
 * deadlines across a save and restore.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Brands;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.EcrInfo;
import com.velneria.timapi.ErrorMessages;
import com.velneria.timapi.Features;
import com.velneria.timapi.FeaturesHardware;
import com.velneria.timapi.FeaturesPayment;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.InitTransactionResponse;
import com.velneria.timapi.MobileTopupData;
import com.velneria.timapi.NetworkInformation;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ScreenshotInformation;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionInfoRequestResponse;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.KernelType;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.RemoteFunctions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.ThirdPartyApps;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.constants.sixml.CardReaderStatus;
import com.velneria.timapi.protocol.constants.sixml.ConnectionStatus;
import com.velneria.timapi.protocol.constants.sixml.CurrencyType;
import com.velneria.timapi.protocol.constants.sixml.EcrInfoType;
import com.velneria.timapi.protocol.constants.sixml.FeatureType;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.FunctionGroup;
import com.velneria.timapi.protocol.constants.sixml.HardwareType;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.OptionType;
import com.velneria.timapi.protocol.constants.sixml.Outcome;
import com.velneria.timapi.protocol.constants.sixml.PaymentProtocol;
import com.velneria.timapi.protocol.constants.sixml.Reason;
import com.velneria.timapi.protocol.constants.sixml.SecurityStatus;
import com.velneria.timapi.protocol.constants.sixml.SettingType;
import com.velneria.timapi.protocol.constants.sixml.SleepModeStatus;
import com.velneria.timapi.protocol.constants.sixml.ThirdPartyAppId;
import com.velneria.timapi.protocol.constants.sixml.TransactionStatus;
import com.velneria.timapi.protocol.sixml.AdditionalErrorInfo;
import com.velneria.timapi.protocol.sixml.Application;
import com.velneria.timapi.protocol.sixml.Brand;
import com.velneria.timapi.protocol.sixml.CurrencyItem;
import com.velneria.timapi.protocol.sixml.DisplayLine;
import com.velneria.timapi.protocol.sixml.EcrData;
import com.velneria.timapi.protocol.sixml.Feature;
import com.velneria.timapi.protocol.sixml.Hardware;
import com.velneria.timapi.protocol.sixml.KernelVersion;
import com.velneria.timapi.protocol.sixml.LoyaltyItem;
import com.velneria.timapi.protocol.sixml.MobileTopupValue;
import com.velneria.timapi.protocol.sixml.Notification;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Notification_ChangeLanguage;
import com.velneria.timapi.protocol.sixml.Notification_ConfigurationChanged;
import com.velneria.timapi.protocol.sixml.Notification_DeferredAuth;
import com.velneria.timapi.protocol.sixml.Notification_Error;
import com.velneria.timapi.protocol.sixml.Notification_HoldCommit;
import com.velneria.timapi.protocol.sixml.Notification_KeepAlive;
import com.velneria.timapi.protocol.sixml.Notification_KeyPress;
import com.velneria.timapi.protocol.sixml.Notification_LicenseChanged;
import com.velneria.timapi.protocol.sixml.Notification_Screenshot;
import com.velneria.timapi.protocol.sixml.Notification_TerminalStatus;
import com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData;
import com.velneria.timapi.protocol.sixml.Notification_VasInfo;
import com.velneria.timapi.protocol.sixml.Notification_WakeUp;
import com.velneria.timapi.protocol.sixml.OriginalTransactionResponse;
import com.velneria.timapi.protocol.sixml.ProtocolOption;
import com.velneria.timapi.protocol.sixml.ReceiptHeader;
import com.velneria.timapi.protocol.sixml.Request_AccountVerification;
import com.velneria.timapi.protocol.sixml.Request_Activate;
import com.velneria.timapi.protocol.sixml.Request_ActivateCard;
import com.velneria.timapi.protocol.sixml.Request_ActivateServiceMenu;
import com.velneria.timapi.protocol.sixml.Request_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Request_AgeCheck;
import com.velneria.timapi.protocol.sixml.Request_ApplicationInformation;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Request_Balance;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_CancelReservation;
import com.velneria.timapi.protocol.sixml.Request_CashAdvance;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_ClientIdentification;
import com.velneria.timapi.protocol.sixml.Request_CloseDialogMode;
import com.velneria.timapi.protocol.sixml.Request_CloseMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_CloseReader;
import com.velneria.timapi.protocol.sixml.Request_CollectPoints;
import com.velneria.timapi.protocol.sixml.Request_Combined;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_Credit;
import com.velneria.timapi.protocol.sixml.Request_DccRates;
import com.velneria.timapi.protocol.sixml.Request_Deactivate;
import com.velneria.timapi.protocol.sixml.Request_DebtRecovery;
import com.velneria.timapi.protocol.sixml.Request_DeviceMaintenance;
import com.velneria.timapi.protocol.sixml.Request_EjectCard;
import com.velneria.timapi.protocol.sixml.Request_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Request_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Request_FinishCheckout;
import com.velneria.timapi.protocol.sixml.Request_Funding;
import com.velneria.timapi.protocol.sixml.Request_Giro;
import com.velneria.timapi.protocol.sixml.Request_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Load;
import com.velneria.timapi.protocol.sixml.Request_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_Logout;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupIssuerInfo;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_OpenMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_OpenReader;
import com.velneria.timapi.protocol.sixml.Request_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Request_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Request_Purchase;
import com.velneria.timapi.protocol.sixml.Request_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Request_PurchaseMailOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Request_Reboot;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.protocol.sixml.Request_Refunding;
import com.velneria.timapi.protocol.sixml.Request_Reservation;
import com.velneria.timapi.protocol.sixml.Request_Reversal;
import com.velneria.timapi.protocol.sixml.Request_Rollback;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Request_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Request_StartCheckout;
import com.velneria.timapi.protocol.sixml.Request_SystemInformation;
import com.velneria.timapi.protocol.sixml.Request_TerminalStatus;
import com.velneria.timapi.protocol.sixml.Request_TransactionInfoRequest;
import com.velneria.timapi.protocol.sixml.Request_Unload;
import com.velneria.timapi.protocol.sixml.ResourceInformation;
import com.velneria.timapi.protocol.sixml.Response;
import com.velneria.timapi.protocol.sixml.Response_AccountVerification;
import com.velneria.timapi.protocol.sixml.Response_Activate;
import com.velneria.timapi.protocol.sixml.Response_ActivateCard;
import com.velneria.timapi.protocol.sixml.Response_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Response_AgeCheck;
import com.velneria.timapi.protocol.sixml.Response_ApplicationInformation;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Response_Balance;
import com.velneria.timapi.protocol.sixml.Response_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Response_CancelReservation;
import com.velneria.timapi.protocol.sixml.Response_CashAdvance;
import com.velneria.timapi.protocol.sixml.Response_ClientIdentification;
import com.velneria.timapi.protocol.sixml.Response_CollectPoints;
import com.velneria.timapi.protocol.sixml.Response_Combined;
import com.velneria.timapi.protocol.sixml.Response_Commit;
import com.velneria.timapi.protocol.sixml.Response_CounterRequest;
import com.velneria.timapi.protocol.sixml.Response_Credit;
import com.velneria.timapi.protocol.sixml.Response_DccRates;
import com.velneria.timapi.protocol.sixml.Response_Deactivate;
import com.velneria.timapi.protocol.sixml.Response_DebtRecovery;
import com.velneria.timapi.protocol.sixml.Response_Error;
import com.velneria.timapi.protocol.sixml.Response_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Response_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Response_FinishCheckout;
import com.velneria.timapi.protocol.sixml.Response_Funding;
import com.velneria.timapi.protocol.sixml.Response_Giro;
import com.velneria.timapi.protocol.sixml.Response_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Response_InitTransaction;
import com.velneria.timapi.protocol.sixml.Response_Load;
import com.velneria.timapi.protocol.sixml.Response_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Response_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupIssuerInfo;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Response_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Response_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Response_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Response_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Response_Purchase;
import com.velneria.timapi.protocol.sixml.Response_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Response_PurchaseMailOrdered;
import com.velneria.timapi.protocol.sixml.Response_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchasePhoneOrdered;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Response_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Response_Reconciliation;
import com.velneria.timapi.protocol.sixml.Response_Reconfig;
import com.velneria.timapi.protocol.sixml.Response_Refunding;
import com.velneria.timapi.protocol.sixml.Response_Reservation;
import com.velneria.timapi.protocol.sixml.Response_Reversal;
import com.velneria.timapi.protocol.sixml.Response_Rollback;
import com.velneria.timapi.protocol.sixml.Response_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Response_ShowDialog;
import com.velneria.timapi.protocol.sixml.Response_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Response_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Response_StartCheckout;
import com.velneria.timapi.protocol.sixml.Response_SystemInformation;
import com.velneria.timapi.protocol.sixml.Response_TerminalStatus;
import com.velneria.timapi.protocol.sixml.Response_TransactionInfoRequest;
import com.velneria.timapi.protocol.sixml.Response_Unload;
import com.velneria.timapi.protocol.sixml.Setting;
import com.velneria.timapi.protocol.sixml.SignatureInformation;
import com.velneria.timapi.protocol.sixml.SixmlMessageFactories;
import com.velneria.timapi.protocol.sixml.Statistic;
import com.velneria.timapi.protocol.sixml.VasInformationList;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import com.velneria.timapi.statemachine.sixml.states.SixmlStateFactories;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;

/**
 * Implements the condition and action hooks of AbstractContext for one terminal connection.
 * Condition methods only read fields, terminal settings and backend data. Action methods send
 * messages, convert the received message and report results to the backend. The inner timer tasks
 * run on the shared timer thread and lock this instance before they touch any field. Code on other
 * threads that changes timer or request fields should hold the same monitor so that it stays
 * consistent with them.
 */
public class StateMachine extends AbstractContext {
	/**
	 * The package name, exposed as a public logger name. The instance logger built in the
	 * constructor is derived from the terminal's logger name instead.
	 */
	public static final String LOGGER_NAME = StateMachine.class.getPackage().getName();
	/**
	 * The fully qualified class name, passed as the source class to every logger.entering and
	 * logger.exiting call in this class.
	 */
	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();

	/**
	 * One-shot task behind the request, transaction, dialog, busy and wake-up timeouts. Only the
	 * task currently held in taskTimeout may raise eventTimeout. Cancelling a TimerTask does not
	 * stop a run that has already started, so a task that was replaced just before it fired must
	 * recognise that it is stale and do nothing.
	 */
	private class TaskTimeout extends TimerTask {
		@Override
		public void run() {
			try {
				synchronized (StateMachine.this) {
					// An identity check on the field. If taskTimeout was rearmed or cancelled
					// after this task was picked by the timer thread, the field no longer points
					// here and the run is dropped. This prevents an outdated timeout from firing
					// after a newer one was armed.
					if (taskTimeout != this) {
						return;
					}
					// The task is cleared before the event is raised. An event handler that arms a
					// new timeout therefore stores its task and deadline in fields that are not
					// wiped afterwards. The reverse order would null out the freshly armed timer.
					cancelTaskTimeout();
					eventTimeout();
				}
			} catch (Exception e) {
				// Any exception from the event handling is logged and the machine is moved to
				// ErrorState. A failed timer callback therefore never leaves the machine in a
				// half-processed state. setState runs outside the synchronized block.
				logger.log(Level.WARNING, "Exception while running TaskTimer", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	/**
	 * Fires once, 22 seconds after armKeepAliveTimeout, and raises eventKeepAliveTimeout. The
	 * event is skipped while the terminal has reported that it is entering sleep.
	 */
	private class TaskKeepAliveDisconnect extends TimerTask {
		@Override
		public void run() {
			try {
				synchronized (StateMachine.this) {
					// The task and its deadline are cleared even when the event is skipped in
					// sleep mode. A later createSavedState then does not persist a keep-alive
					// disconnect that will never be raised.
					cancelTaskKeepAliveDisconnect();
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

	/**
	 * Periodic keep-alive check. armKeepAliveTimer schedules it 10 seconds ahead, and each run
	 * schedules the next one before it raises eventKeepAliveTimer, which gives a 10-second cycle.
	 * While sleepModeActive is set, the run neither rearms nor raises the event, so the cycle
	 * stops until armKeepAliveTimer is called again, for example on WAKING_UP.
	 */
	private class TaskKeepAliveCheck extends TimerTask {
		@Override
		public void run() {
			try {
				synchronized (StateMachine.this) {
					if (!sleepModeActive) {
						// Rearming happens before the event. A handler that sends a message and
						// calls armKeepAliveTimer again simply replaces this new task. This run of
						// the current task is already in progress, so cancelling it inside
						// armKeepAliveTimer has no effect on the current run.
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

	/**
	 * Fires once after the configured wake-up timeout and raises eventKeepAliveTimeout. Unlike
	 * TaskKeepAliveDisconnect, it does not check sleepModeActive, so it fires even while the
	 * terminal is considered asleep.
	 */
	private class TaskWakeUpDisconnect extends TimerTask {
		@Override
		public void run() {
			try {
				synchronized (StateMachine.this) {
					// The task is cleared before the event is raised, so a handler that rearms the
					// wake-up timer keeps its new task.
					cancelTaskWakeUpDisconnect();
					eventKeepAliveTimeout();
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskWakeUpDisconnect", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	/**
	 * Fires once, 10 seconds after armDeadTimer, and raises eventDeadTimerTimeout. There is no
	 * deadline field for this timer, so it is not written to or restored from saved state.
	 */
	private class TaskDeadTimer extends TimerTask {
		@Override
		public void run() {
			try {
				synchronized (StateMachine.this) {
					// The task is cleared before the event is raised, so a handler may call
					// armDeadTimer again without its task being cancelled afterwards.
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
	 * The single user request waiting to be processed. Each conditionHasPending* method compares
	 * it with one RequestType. Because one field holds it, setting a new pending request replaces
	 * the previous one. It is cleared by actionClearPendingEvent and, for logins, by
	 * actionNotifyLoginCompleted. It is saved and restored as an enum.
	 */
	private RequestType pendingRequest = null;
	/**
	 * Set by actionSetPendingCancel and cleared by actionClearPendingCancel. It is independent of
	 * pendingRequest, so a cancel can be pending while a request is also pending.
	 */
	private boolean hasPendingCancel = false;

	/**
	 * Staged outgoing messages, one slot per request kind. A setter fills a slot; the matching
	 * action reads the slot, nulls it and sends the message, so each staged message is sent at
	 * most once. Several actions call setSequenceNumber on the slot without a null check, so their
	 * message must be staged before the event that runs them.
	 */
	private Request_ChangeSettings requestChangeSettings = null;
	private Request_CounterRequest requestCounterRequest = null;
	private Request_Login requestLogin = null;
	private Request_ReceiptRequest requestReceiptRequest = null;
	private Request_ShowSignatureCapture requestShowSignatureCapture = null;
	private Request_ShowDialog requestShowDialog = null;
	private Request_SendCardCommand requestSendCardCommand = null;
	/**
	 * Optional. actionCancel sends a bare Notification_Cancel when nothing was staged here.
	 */
	private Notification_Cancel notificationCancel = null;
	/**
	 * Shared by actionInitTransaction and actionInitTransactionWithDialog. Whichever of the two
	 * runs first consumes the staged message.
	 */
	private Request_InitTransaction requestInitTransaction = null;
	private Request_Commit requestCommit = null;
	/**
	 * Sent as a notification by actionAmtAdjustment. No sequence number is set for it.
	 */
	private Notification_AmtAdjustment notificationAmtAdjustment = null;
	private Notification_ChangeLanguage notificationChangeLanguage = null;
	private Notification_ThirdPartyAppData notificationThirdPartyAppData = null;
	private Request_Reconfig requestReconfig = null;
	/**
	 * Holds any of the financial request classes handled in actionTransaction, which chooses the
	 * branch by runtime type. actionRestorePendingMessage also places any restored message of an
	 * unrecognised type here.
	 */
	private SixmlMessage requestTransaction = null;
	private Request_BalanceInquiry requestBalanceInquiry = null;
	private Request_LoyaltyData requestLoyaltyData = null;
	private Request_ProvideLoyaltyBasket requestProvideLoyaltyBasket = null;
	private Request_ProvideVasResult requestProvideVasResult = null;
	/**
	 * Holds either a Request_MobileTopupPurchase or a Request_MobileTopupReversal.
	 * actionMobileTopup casts every non-purchase message to the reversal type.
	 */
	private SixmlMessage requestMobileTopup = null;
	/**
	 * The three slots declared without an initializer default to null like the others. They follow
	 * the same stage-then-consume rule.
	 */
	private Request_PrintOnTerminal requestPrintOnTerminal;
	private Request_Reconciliation requestReconciliation;
	private Request_DeviceMaintenance requestDeviceMaintenance;

	/**
	 * The last commit or rollback, kept only when both the terminal feature and the terminal
	 * setting allow request repetition. actionRepeatRequest resends it with a growing Repeat
	 * counter and drops it once the counter equals the configured repetition count.
	 */
	private SixmlMessage repeatMessage = null;
	/**
	 * The XML node of the message being handled. Every process action and several conditions parse
	 * it. It must be set through setLastReceivedMessage before the matching action runs.
	 */
	private XmlNode lastReceivedMessage = null;
	/**
	 * Handles of the four persistable timers; each is null while its timer is not armed. The
	 * cancel* methods cancel the task and null the handle.
	 */
	private TimerTask taskTimeout = null;
	private TimerTask taskKeepAliveDisconnect = null;
	private TimerTask taskKeepAliveCheck = null;
	private TimerTask taskWakeUpDisconnect = null;
	/**
	 * Absolute wall-clock deadlines in epoch milliseconds that mirror the four tasks. They are
	 * kept only so that createSavedState can persist the timers and the constructor can reschedule
	 * them. The cancel* methods reset them to null.
	 */
	private Long nextRunTaskTimeout = null;
	private Long nextRunTaskKeepAliveDisconnect = null;
	private Long nextRunTaskKeepAliveCheck = null;
	private Long nextRunTaskWakeUpDisconnect = null;
	/**
	 * True after a status with ENTERING_SLEEP arrives, false again after actionClearSleepState.
	 * While it is true, the keep-alive tasks skip their events and conditionIsSleeping reports
	 * true.
	 */
	private boolean sleepModeActive = false;

	/**
	 * Recomputed on every status notification. It is true only when the transaction status just
	 * left BUSY while a request is pending and the backend has no message queued. It stays set
	 * until clearTrxStateChangeBusyToIdle or the next status notification.
	 */
	private boolean trxStateChangedBusyToIdle = false;
	/**
	 * Optional staged message. actionOpenDialogMode sends a default Request_OpenDialogMode when
	 * this slot is empty.
	 */
	private Request_OpenDialogMode requestOpenDialogMode;
	/**
	 * Must be staged before actionAgeCheck runs, because that action dereferences it
	 * unconditionally.
	 */
	private Request_AgeCheck requestAgeCheck;

	/**
	 * The connection backend, which is required. It supplies the terminal, its settings and
	 * features, the sequence numbers, and all send and notify calls.
	 */
	private final BackendSixml backend;

	/**
	 * Delay in seconds between busy retries, used by actionArmTimeoutBusyRetry. It is also the
	 * divisor that turns the maximum wait into a retry count.
	 */
	private int busyRetryTimeout = 2;
	/**
	 * Number of busy retries allowed, computed once in the constructor from the terminal setting.
	 * A later change to the setting does not affect an existing instance.
	 */
	private int maxBusyRetries;

	/**
	 * Builds the machine for one backend and, when a saved state is given, restores staged
	 * messages, the pending request, the current state and the timers. Without a saved state, all
	 * fields keep their defaults and this.state is left as the superclass set it.
	 */
	public StateMachine(BackendSixml backend, TimSavedState state) {
		// A null backend is rejected at once, because the logger setup and most later methods
		// dereference it.
		if (backend == null) {
			throw new IllegalArgumentException();
		}
		this.backend = backend;
		// The logger name is the terminal's logger name plus this package name with the
		// Terminal.LOGGER_NAME prefix cut off. For example, if that prefix were
		// "com.velneria.timapi", the suffix would be ".statemachine.sixml". substring throws if
		// the package name is shorter than the prefix.
		logger = Logger.getLogger(backend.getTerminal().getLoggerName()
				+ getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
		logger.entering(CLASS_NAME, "<constructor>");
		// Integer division. A maximum wait of 60 seconds gives 60 / 2 = 30 retries, and a value of
		// 5 gives 2, because the remainder is dropped. A value below 2 gives 0 retries, so
		// conditionBusycounterLessMaxretries is false from the start.
		maxBusyRetries = backend.getTerminal().getSettings().getMaxWaitForIdleAfterBusy() / busyRetryTimeout;
		if (state != null) {
			// One reader parses every saved XML string. It is final because the anonymous loaders
			// below capture it.
			final XmlReader xmlReader = new XmlReader();
			// restore state from object
			pendingRequest = state.getEnum("pendingRequest", RequestType.class);
			// The boolean is restored as stored, with no cross-check against pendingRequest.
			hasPendingCancel = state.getBoolean("hasPendingCancel");
			// Any failure while parsing a saved message, creating a message or state, or
			// scheduling a timer aborts construction with a RuntimeException. The machine is then
			// never used half-restored.
			try {
				// Each staged message is stored as an XML string under its field name. An absent
				// key leaves the slot null, so only slots that createSavedState wrote are
				// refilled.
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
				// The key is "requestProvideLoyaltyData", the same string createSavedState writes
				// for requestProvideLoyaltyBasket, so the save and restore pair match.
				String sRequestProvideLoyaltyBasket = state.getString("requestProvideLoyaltyData");
				if (sRequestProvideLoyaltyBasket != null) {
					requestProvideLoyaltyBasket = new Request_ProvideLoyaltyBasket(
							xmlReader.readXml(sRequestProvideLoyaltyBasket));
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

				// Transaction requests of varying class are stored as a nested state with a
				// "class" entry holding the simple class name and an "xml" entry.
				// SixmlMessageFactories.named selects the factory from that name, which then
				// builds the message from the parsed XML.
				requestTransaction = state.getSavedState("requestTransaction",
						new TimSavedState.SavedStateLoaderThrows<SixmlMessage>() {
							@Override
							public SixmlMessage load(TimSavedState savedState) throws DataFormatException {
								return SixmlMessageFactories.named(savedState.getString("class"))
										.createMessage(xmlReader.readXml(savedState.getString("xml")));
							}
						});
				// The nested state key is "requestMobilePopup", matching the name createSavedState
				// uses for requestMobileTopup. The purchase or reversal class is rebuilt from its
				// simple name as above.
				requestMobileTopup = state.getSavedState("requestMobilePopup",
						new TimSavedState.SavedStateLoaderThrows<SixmlMessage>() {
							@Override
							public SixmlMessage load(TimSavedState savedState) throws DataFormatException {
								return SixmlMessageFactories.named(savedState.getString("class"))
										.createMessage(xmlReader.readXml(savedState.getString("xml")));
							}
						});

				// The age-check request is restored like the other single-class slots.
				String sRequestAgeCheck = state.getString("requestAgeCheck");
				if (sRequestAgeCheck != null)
					requestAgeCheck = new Request_AgeCheck(xmlReader.readXml(sRequestAgeCheck));
				// set specific state
				this.state = SixmlStateFactories.named(state.getString("state")).createState(this);
				logger.info("Return to state: " + this.state.getClass().getName());
				// Every restored deadline is moved one second later. For example, a saved deadline
				// of 10:00:05.000 restored at 10:00:02 fires at 10:00:06. One restored at 10:00:07
				// is already past, and java.util.Timer then runs it immediately.
				final int overdue = 1000; // added to each restored timer run time
				// Each timer is restored only if its deadline was saved. It is scheduled at an
				// absolute Date rather than a delay, so time spent between saving and restoring
				// counts against it.
				nextRunTaskTimeout = state.getLong("nextRunTaskTimeout");
				if (nextRunTaskTimeout != null) {
					nextRunTaskTimeout += overdue;
					taskTimeout = new TaskTimeout();
					Backend.sharedTimer.schedule(taskTimeout, new Date(nextRunTaskTimeout));
				}
				nextRunTaskKeepAliveDisconnect = state.getLong("nextRunTaskKeepAliveDisconnect");
				// The keep-alive disconnect task is restored with the same one-second shift.
				if (nextRunTaskKeepAliveDisconnect != null) {
					nextRunTaskKeepAliveDisconnect += overdue;
					taskKeepAliveDisconnect = new TaskKeepAliveDisconnect();
					Backend.sharedTimer.schedule(taskKeepAliveDisconnect, new Date(nextRunTaskKeepAliveDisconnect));
				}
				nextRunTaskKeepAliveCheck = state.getLong("nextRunTaskKeepAliveCheck");
				// Only the next keep-alive check is restored. When it runs, it rearms itself at
				// the normal 10-second interval.
				if (nextRunTaskKeepAliveCheck != null) {
					nextRunTaskKeepAliveCheck += overdue;
					taskKeepAliveCheck = new TaskKeepAliveCheck();
					Backend.sharedTimer.schedule(taskKeepAliveCheck, new Date(nextRunTaskKeepAliveCheck));
				}
				nextRunTaskWakeUpDisconnect = state.getLong("nextRunTaskWakeUpDisconnect");
				// The wake-up disconnect task is restored with the same one-second shift. The dead
				// timer has no saved deadline and is not restored.
				if (nextRunTaskWakeUpDisconnect != null) {
					nextRunTaskWakeUpDisconnect += overdue;
					taskWakeUpDisconnect = new TaskWakeUpDisconnect();
					Backend.sharedTimer.schedule(taskWakeUpDisconnect, new Date(nextRunTaskWakeUpDisconnect));
				}
			} catch (Exception e) {
				// The trace is printed before the exception is wrapped, so the original cause is
				// visible even if the caller discards the RuntimeException.
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		logger.exiting(CLASS_NAME, "<constructor>");
	}

	/**
	 * Cancels all five timer tasks, including the dead timer. Staged messages and pendingRequest
	 * are left untouched, so createSavedState after dispose still captures them, but with no timer
	 * deadlines.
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

	/**
	 * Returns the node that the process actions and conditionTransactionNoCommit parse.
	 */
	public XmlNode getLastReceivedMessage() {
		return lastReceivedMessage;
	}

	/**
	 * Must be called with the incoming message before the state machine runs the condition or
	 * action that interprets it.
	 */
	public void setLastReceivedMessage(XmlNode msg) {
		lastReceivedMessage = msg;
	}

	/**
	 * Stages the message that actionChangeSettings sends. Staging again before it is sent replaces
	 * the earlier message.
	 */
	public void setRequestChangeSettings(Request_ChangeSettings req) {
		requestChangeSettings = req;
	}

	public void setRequestCounterRequest(Request_CounterRequest req) {
		requestCounterRequest = req;
	}

	/**
	 * Stages the login that actionLogin sends. actionProcessResponseFeatureRequest may rewrite its
	 * protocol options after the feature response, as long as it is still staged then.
	 */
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

	/**
	 * Stages the message that actionSendCardCommand consumes. That action has no fallback, so this
	 * must be called first.
	 */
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

	/**
	 * Optional. Without a staged notification, actionCancel sends an empty Notification_Cancel.
	 */
	public void setNotificationCancel(Notification_Cancel req) {
		notificationCancel = req;
	}

	/**
	 * Stages the request consumed by whichever init-transaction action runs next.
	 */
	public void setRequestInitTransaction(Request_InitTransaction req) {
		requestInitTransaction = req;
	}

	/**
	 * The message must be one of the request classes listed in actionTransaction. Any other type
	 * makes that action throw IllegalArgumentException when it runs.
	 */
	public void setRequestTransaction(SixmlMessage req) {
		requestTransaction = req;
	}

	public void setRequestBalanceInquiry(Request_BalanceInquiry req) {
		requestBalanceInquiry = req;
	}

	public void setRequestLoyaltyData(Request_LoyaltyData req) {
		requestLoyaltyData = req;
	}

	public void setRequestProvideLoyaltyBasket(Request_ProvideLoyaltyBasket req) {
		requestProvideLoyaltyBasket = req;
	}

	public void setRequestProvideVasResult(Request_ProvideVasResult req) {
		requestProvideVasResult = req;
	}

	/**
	 * The message must be a Request_MobileTopupPurchase or a Request_MobileTopupReversal, because
	 * actionMobileTopup casts anything that is not a purchase to the reversal type.
	 */
	public void setRequestMobileTopup(SixmlMessage req) {
		requestMobileTopup = req;
	}

	/**
	 * Optional. actionCommit sends a default Request_Commit when nothing is staged.
	 */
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

	/**
	 * Reports the flag computed in actionProcessNotificationStatusChanged. It stays true until the
	 * caller clears it or the next status notification recomputes it.
	 */
	public boolean trxStateChangedBusyToIdle() {
		return trxStateChangedBusyToIdle;
	}

	public void clearTrxStateChangeBusyToIdle() {
		trxStateChangedBusyToIdle = false;
	}

	/**
	 * Automatic connect, login, activate, deactivate, logout and disconnect are fixed to false for
	 * this machine. Only fetch brands, system info and commit are taken from the terminal
	 * settings.
	 */
	@Override
	public boolean conditionIsEnabledAutoConnect() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoLogin() {
		return false;
	}

	/**
	 * Taken directly from the terminal settings each time it is asked, so a settings change takes
	 * effect at the next check.
	 */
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

	/**
	 * Reports only the local setting. Whether the terminal supports auto commit is checked
	 * separately by the two support conditions below.
	 */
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

	/**
	 * True once actionProcessResponseFeatureRequest has stored the terminal's features on the
	 * backend.
	 */
	@Override
	public boolean conditionHasTerminalFeatures() {
		return backend.getFeatures() != null;
	}

	/**
	 * The support level comes from the SIXML_AUTO_COMMIT feature value, where "1" maps to
	 * SUPPORTED and "2" to MANDATORY. An unknown level matches neither condition.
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
	 * False while features are unknown, so the information request is treated as available until
	 * the feature response says otherwise. True only when the features lack the
	 * APPLICATION_INFORMATION status function.
	 */
	@Override
	public boolean conditionIsApplicationInformationNotSupported() {
		return backend.getFeatures() != null && !backend.getFeatures().getSixml().getStatusFunctions()
				.contains(StatusFunctions.APPLICATION_INFORMATION);
	}

	/**
	 * Same rule for SYSTEM_INFORMATION: with no features yet the answer is false.
	 */
	@Override
	public boolean conditionIsSystemInformationNotSupported() {
		return backend.getFeatures() != null
				&& !backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.SYSTEM_INFORMATION);
	}

	/**
	 * True while a commit or rollback is kept for repetition. actionRepeatRequest clears it after
	 * the last allowed repeat.
	 */
	@Override
	public boolean conditionCanRepeatRequest() {
		return repeatMessage != null;
	}
	
	/**
	 * Epoch milliseconds of the last actionRunAwayProtection call, or null if it never ran.
	 * conditionRunAwayProtection compares the current time against it.
	 */
	private Long runAwayTime = null;
	
	/**
	 * The last request that an action sent, kept so that actionRestorePendingMessage can put it
	 * back in its staging slot and actionLogin can resend it. actionCancel and
	 * actionRestorePendingMessage clear it. actionTerminalStatus does not set it.
	 */
	private SixmlMessage recoverWrongStateLastRequest = null;
	
	// optional fields of the state machine
	private Request_Activate requestActivate = null;
	
	
	/**
	 * All four parts must hold: features are known, the terminal reports persistent state, the
	 * local persistent-state setting is on, and the management status is OPEN. The status is read
	 * only after the first three parts pass, and it must then be non-null.
	 */
	@Override
	public boolean conditionLoginNextOpen() {
		return backend.getFeatures()!=null
				&& backend.getFeatures().getSixml().getPersistentState()
				&& backend.getTerminal().getSettings().isPersistentState()
				&& backend.getTerminalStatus().getManagementStatus() == ManagementStatus.OPEN;
	}

	/**
	 * Same test as conditionLoginNextOpen, but for a terminal whose management status is DIALOG.
	 */
	@Override
	public boolean conditionLoginNextDialogMode() {
		return backend.getFeatures()!=null
				&& backend.getFeatures().getSixml().getPersistentState()
				&& backend.getTerminal().getSettings().isPersistentState()
				&& backend.getTerminalStatus().getManagementStatus() == ManagementStatus.DIALOG;
	}

	/**
	 * True for any pending request kind. The specific conditions below narrow it down to one
	 * RequestType.
	 */
	@Override
	public boolean conditionHasPendingEvent() {
		return pendingRequest != null;
	}

	/**
	 * Each conditionHasPending* method below checks pendingRequest for exactly one RequestType, so
	 * at most one of them is true at a time.
	 */
	@Override
	public boolean conditionHasPendingActivate() {
		return pendingRequest == RequestType.ACTIVATE;
	}

	@Override
	public boolean conditionHasPendingApplicationInformation() {
		return pendingRequest == RequestType.APPLICATION_INFORMATION;
	}

	@Override
	public boolean conditionHasPendingBalance() {
		return pendingRequest == RequestType.BALANCE;
	}

	@Override
	public boolean conditionHasPendingChangeSettings() {
		return pendingRequest == RequestType.CHANGE_SETTINGS;
	}

	@Override
	public boolean conditionHasPendingCommit() {
		return pendingRequest == RequestType.COMMIT;
	}
	
	@Override
	public boolean conditionHasPendingCounterRequest() {
		return pendingRequest == RequestType.COUNTER_REQUEST;
	}

	@Override
	public boolean conditionHasPendingDccRates() {
		return pendingRequest == RequestType.DCC_RATES;
	}

	@Override
	public boolean conditionHasPendingDeactivate() {
		return pendingRequest == RequestType.DEACTIVATE;
	}

	@Override
	public boolean conditionHasPendingHardwareInformation() {
		return pendingRequest == RequestType.HARDWARE_INFORMATION;
	}

	@Override
	public boolean conditionHasPendingInitTransaction() {
		return pendingRequest == RequestType.INIT_TRANSACTION;
	}

	@Override
	public boolean conditionHasPendingInitTransactionWithDialog() {
		return pendingRequest == RequestType.INIT_TRANSACTION_WITH_DIALOG;
	}

	@Override
	public boolean conditionHasPendingClientIdentification() {
		return pendingRequest == RequestType.CLIENT_IDENTIFICATION;
	}
	
	@Override
	public boolean conditionHasPendingLogin() {
		return pendingRequest == RequestType.LOGIN;
	}

	@Override
	public boolean conditionHasPendingLogout() {
		return pendingRequest == RequestType.LOGOUT;
	}

	@Override
	public boolean conditionHasPendingReboot() {
		return pendingRequest == RequestType.REBOOT;
	}

	@Override
	public boolean conditionHasPendingReceiptRequest() {
		return pendingRequest == RequestType.RECEIPT_REQUEST;
	}

	@Override
	public boolean conditionHasPendingTransactionInfoRequest() {
		return pendingRequest == RequestType.TRANSACTION_INFO_REQUEST;
	}

	/**
	 * Sets the pending kind like the other actionSetPending* methods, replacing any previous
	 * pending request.
	 */
	@Override
	public void actionSetPendingTransactionInfoRequest() throws Exception {
		pendingRequest = RequestType.TRANSACTION_INFO_REQUEST;
	}
	
	@Override
	public boolean conditionHasPendingReconfig() {
		return pendingRequest == RequestType.RECONFIG;
	}

	@Override
	public boolean conditionHasPendingReconciliation() {
		return pendingRequest == RequestType.RECONCILIATION;
	}

	@Override
	public boolean conditionHasPendingSoftwareUpdate() {
		return pendingRequest == RequestType.SOFTWARE_UPDATE;
	}

	@Override
	public boolean conditionHasPendingSystemInformation() {
		return pendingRequest == RequestType.SYSTEM_INFORMATION;
	}

	@Override
	public boolean conditionHasPendingTransaction() {
		return pendingRequest == RequestType.TRANSACTION;
	}

	@Override
	public boolean conditionHasPendingLoyaltyData() {
		return pendingRequest == RequestType.LOYALTY_DATA;
	}

	@Override
	public boolean conditionHasPendingStartCheckout() {
		return pendingRequest == RequestType.START_CHECKOUT;
	}

	@Override
	public boolean conditionHasPendingFinishCheckout() {
		return pendingRequest == RequestType.FINISH_CHECKOUT;
	}

	@Override
	public boolean conditionHasPendingProvideLoyaltyBasket() {
		return pendingRequest == RequestType.PROVIDE_LOYALTY_BASKET;
	}

	@Override
	public boolean conditionHasPendingProvideVasResult() {
		return pendingRequest == RequestType.PROVIDE_VAS_RESULT;
	}

	@Override
	public boolean conditionHasPendingMobileTopupIssuerInfo() {
		return pendingRequest == RequestType.MOBILE_TOPUP_ISSUER_INFO;
	}

	@Override
	public boolean conditionHasPendingMobileTopup() {
		return pendingRequest == RequestType.MOBILE_TOPUP;
	}

	/**
	 * Reads the separate cancel flag, which can be true together with any pending request.
	 */
	@Override
	public boolean conditionHasPendingCancel() {
		return hasPendingCancel;
	}
	
	/**
	 * Decides from the function of the last received message whether the finished operation needs
	 * no commit. A null message counts as no commit. Reservations, pre-authorisations, reversals,
	 * balance inquiries, account verifications and mobile top-up reversals need none; purchases,
	 * credits, loads and similar functions do.
	 */
	@Override
	public boolean conditionTransactionNoCommit() {
		// when no transaction was performed with last request
		if(lastReceivedMessage==null){
			return true;
		}
		// The function is read from the message's "Function" attribute. For example, a Function
		// attribute of PURCHASE makes this return false, so the commit path is taken.
		switch(Function.withValue(lastReceivedMessage.getAttributes().get("Function"))){
		case ADJUST_RESERVATION:
		case BALANCE_INQUIRY:
		case CANCEL_RESERVATION:
		case PRE_AUTHORIZATION:
		case RESERVATION:
		case REVERSAL:
		case ACCOUNT_VERIFICATION:
			return true;
		case CREDIT:
		case COMBINED:
		case GIRO:
		case FINALIZE_PURCHASE:
		case PURCHASE:
		case PURCHASE_FORCED_ACCEPTANCE:
		case PURCHASE_PHONE_AUTHORIZED:
		case PURCHASE_PHONE_ORDERED:
		case PURCHASE_MAIL_ORDERED:
		case PURCHASE_RESERVATION:
		case PURCHASE_WITH_CASHBACK:
		case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
		case CASH_ADVANCE:
		case COLLECT_POINTS:
		case LOAD_VOUCHER:
		case DEBT_RECOVERY:
		case ACTIVATE_CARD:
		case FUNDING:
		case LOAD:
		case REFUNDING:
		case UNLOAD:
		case AUTHORIZE_CREDIT:
		case AUTHORIZE_DEPOSIT:
		case MOBILE_TOPUP_PURCHASE:
			return false;
		case MOBILE_TOPUP_REVERSAL:
			return true;
		// Any other function value, for example from a non-financial response, throws
		// IllegalArgumentException to the caller of the condition.
		default:
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * True for one second after actionRunAwayProtection. With runAwayTime 1000, a check at 1800
	 * gives 800 < 1000 and true; a check at 2100 gives false. Before the first call the field is
	 * null and the result is false.
	 */
	@Override
	public boolean conditionRunAwayProtection(){
		return (runAwayTime != null && ((new Date().getTime() - runAwayTime) < 1000));
	}
	
	/**
	 * Sends an activation, either the staged one or a new one carrying the terminal's user id and,
	 * when any are configured, its merchant options.
	 */
	@Override
	public void actionActivate() throws Exception {
		logger.entering(CLASS_NAME, "actionActivate");
		Request_Activate message = requestActivate;
		// The slot is cleared before the message is sent, so a failing send does not resend the
		// same staged request on the next activation.
		requestActivate = null;
		if (message==null){
			message = new Request_Activate();		
			message.setUsrId((long) getTerminal().getUserId());
			// Merchant options are converted only when the terminal has any. An empty list leaves
			// the option list unset on the request.
			if(!getTerminal().getMerchantOptions().isEmpty()){
				message.setMerchantOptionList(ConvertTimApi2SIXml.convertMerchantOptions(getTerminal().getMerchantOptions()));
			}
		}
		// Sequence numbers are taken from the backend at send time rather than at staging time, so
		// a message restored by actionRestorePendingMessage gets a new number when it is sent
		// again.
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		// Remembered before sending so that wrong-state recovery can restore this request even if
		// the terminal rejects it.
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		// Every request send restarts the 10-second keep-alive check, so keep-alive messages are
		// only due after 10 seconds without outgoing traffic.
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionActivate");
	}

	@Override
	public void actionApplicationInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionApplicationInformation");
		// Application information carries no parameters, so a fresh request is built each time and
		// nothing is staged for it.
		Request_ApplicationInformation message = new Request_ApplicationInformation();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionApplicationInformation");
	}

	@Override
	public void actionBalance() throws Exception {
		logger.entering(CLASS_NAME, "actionBalance");
		Request_Balance message = new Request_Balance();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionBalance");
	}
	
	/**
	 * Sends a cancel notification. Unlike requests, it gets no sequence number and does not rearm
	 * the keep-alive check.
	 */
	@Override
	public void actionCancel() throws Exception {
		logger.entering(CLASS_NAME, "actionCancel");
		// Cleared so that a wrong-state recovery after a cancel finds nothing to restore and does
		// not resend the cancelled request.
		recoverWrongStateLastRequest = null;
		Notification_Cancel message = notificationCancel;
		notificationCancel = null;
		if(message==null){
			message = new Notification_Cancel();
		}
		backend.sendNotification(message);
		logger.exiting(CLASS_NAME, "actionCancel");
	}

	@Override
	public void actionChangeSettings() throws Exception {
		logger.entering(CLASS_NAME, "actionChangeSettings");
		// requestChangeSettings must have been staged. If it is null, setSequenceNumber throws
		// NullPointerException before anything is sent.
		Request_ChangeSettings message = requestChangeSettings;
		requestChangeSettings = null;
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionChangeSettings");
	}

	/**
	 * Sends the staged commit or a default Request_Commit. When request repetition is available,
	 * it also keeps the sent message for later resending.
	 */
	@Override
	public void actionCommit() throws Exception {
		logger.entering(CLASS_NAME, "actionCommit");
		Request_Commit message = requestCommit;
		requestCommit = null;
		if(message==null){
			message = new Request_Commit();
		}
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		
		// Repetition needs three things: known features, the terminal's request-repetition
		// feature, and a configured repetition count above zero. Otherwise repeatMessage keeps its
		// previous value.
		if(getBackend().getFeatures()!=null
				&& getBackend().getFeatures().getSixml().getRequestRepetition()
				&& getBackend().getTerminal().getSettings().getRequestRepetition()>0){
			repeatMessage = message;
		}
		logger.exiting(CLASS_NAME, "actionCommit");
	}
	
	@Override
	public void actionCounterRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionCounterRequest");
		// requestCounterRequest must have been staged; a null slot throws NullPointerException
		// before sending.
		Request_CounterRequest message = requestCounterRequest;
		requestCounterRequest = null;
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionCounterRequest");
	}

	@Override
	public void actionDccRates() throws Exception {
		logger.entering(CLASS_NAME, "actionDccRates");
		// DCC rates need no parameters, so a new request is built on each call.
		Request_DccRates message = new Request_DccRates();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionDccRates");		
	}

	@Override
	public void actionDeactivate() throws Exception {
		logger.entering(CLASS_NAME, "actionDeactivate");
		Request_Deactivate message = new Request_Deactivate();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionDeactivate");
	}

	@Override
	public void actionHardwareInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionHardwareInformation");
		Request_HardwareInformation message = new Request_HardwareInformation();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionHardwareInformation");
	}

	@Override
	public void actionInitTransaction() throws Exception {
		logger.entering(CLASS_NAME, "actionInitTransaction");
		// The init-transaction request must have been staged. This action and
		// actionInitTransactionWithDialog differ only in their log names, and they send the same
		// kind of message.
		Request_InitTransaction message = requestInitTransaction;
		requestInitTransaction = null;
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionInitTransaction");
	}
	
	@Override
	public void actionInitTransactionWithDialog() throws Exception {
		logger.entering(CLASS_NAME, "actionInitTransactionWithDialog");
		// Consumes the same slot as actionInitTransaction. Which response processor runs
		// afterwards depends on the pending request kind, not on the message.
		Request_InitTransaction message = requestInitTransaction;
		requestInitTransaction = null;
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionInitTransactionWithDialog");
	}

	@Override
	public void actionClientIdentification() throws Exception {
		logger.entering(CLASS_NAME, "actionClientIdentification");
		// Client identification takes no parameters, so a new request is built each time.
		Request_ClientIdentification message = new Request_ClientIdentification();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionClientIdentification");
	}
	
	/**
	 * Sends the staged login. Without one, it resends the last request sent, which must then be a
	 * Request_Login for the cast to succeed.
	 */
	@Override
	public void actionLogin() throws Exception {
		logger.entering(CLASS_NAME, "actionLogin");
		Request_Login message = requestLogin;
		// without a prepared login, resend the last request
		if(message==null){
			// This fallback lets a login be repeated after wrong-state recovery, when the login is
			// still held in recoverWrongStateLastRequest. A null or different last request makes
			// this line or setSequenceNumber throw.
			message = (Request_Login) recoverWrongStateLastRequest;
		}
		// Cleared after the choice so that the next login either uses a newly staged request or
		// falls back again.
		requestLogin = null;
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionLogin");
	}
	
	@Override
	public void actionLogout() throws Exception {
		logger.entering(CLASS_NAME, "actionLogout");
		// Logout takes no parameters, so a new request is built each time.
		Request_Logout message = new Request_Logout();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionLogout");
	}

	@Override
	public void actionReboot() throws Exception {
		logger.entering(CLASS_NAME, "actionReboot");
		// Reboot takes no parameters, so a new request is built each time.
		Request_Reboot message = new Request_Reboot();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionReboot");
	}
	

	@Override
	public void actionReconciliation() throws Exception {
		logger.entering(CLASS_NAME, "actionReconciliation");
		// requestReconciliation must have been staged; a null slot throws NullPointerException
		// before sending.
		Request_Reconciliation message = requestReconciliation;
		requestReconciliation = null;
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionReconciliation");
	}
	
	@Override
	public void actionReconfig() throws Exception {
		logger.entering(CLASS_NAME, "actionReconfig");
		// requestReconfig must have been staged. It is set through setRequestReconfig and consumed
		// here.
		Request_Reconfig message = requestReconfig;
		requestReconfig = null;
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionReconfig");
	}
	
	@Override
	public void actionReceiptRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionReceiptRequest");
		// requestReceiptRequest must have been staged; a null slot throws NullPointerException.
		Request_ReceiptRequest message = requestReceiptRequest;
		requestReceiptRequest = null;
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionReceiptRequest");
	}
		
	@Override
	public void actionTransactionInfoRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionTransactionInfoRequest");
		// A transaction info request carries no parameters, so a new one is built each time. Its
		// response is handled by actionProcessResponseTransactionInfoRequest.
		Request_TransactionInfoRequest message =  new Request_TransactionInfoRequest();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionTransactionInfoRequest");
	}
	
	@Override
	public void actionRequestFeatures() throws Exception {
		logger.entering(CLASS_NAME, "actionRequestFeatures");
		// The feature request has no parameters. Its response replaces the backend's features and
		// may adjust a staged login.
		Request_FeatureRequest message = new Request_FeatureRequest();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionRequestFeatures");
	}

	/**
	 * Sends a rollback. It keeps the message for repetition under the same conditions as
	 * actionCommit.
	 */
	@Override
	public void actionRollback() throws Exception {
		logger.entering(CLASS_NAME, "actionRollback");
		Request_Rollback message = new Request_Rollback();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		// Same three-part test as for commit: known features, the terminal's request-repetition
		// feature, and a repetition setting above zero.
		if(getBackend().getFeatures()!=null
				&& getBackend().getFeatures().getSixml().getRequestRepetition()
				&& getBackend().getTerminal().getSettings().getRequestRepetition()>0){
			repeatMessage = message;
		}
		logger.exiting(CLASS_NAME, "actionRollback");
	}

	@Override
	public void actionSoftwareUpdate() throws Exception {
		logger.entering(CLASS_NAME, "actionSoftwareUpdate");
		Request_SoftwareUpdate message = new Request_SoftwareUpdate();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionSoftwareUpdate");
	}

	/**
	 * Builds the system information request and attaches the configured ECR descriptions,
	 * shortening their text fields to the length the terminal accepts.
	 */
	@Override
	public void actionSystemInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionSystemInformation");
		Request_SystemInformation request = new Request_SystemInformation();

		// The ECR data element is added only when the terminal has at least one ECR entry
		// configured.
		if (!backend.getTerminal().getEcrData().isEmpty()) {
			// The default maximum length is 30 characters. It becomes 90 when the terminal reports
			// long ECR info support in its features.
			int maxLen = 30;
			if (backend.getFeatures() != null && backend.getFeatures().getSixml().getLongEcrInfoSupported()) {
				maxLen = 90;
			}

			EcrData ecrData = new EcrData();
			// Each configured ECR entry becomes one protocol EcrInfo, in the same order.
			for (EcrInfo ecrInfoFrom : backend.getTerminal().getEcrData()) {
				com.velneria.timapi.protocol.sixml.EcrInfo ecrInfoTo = new com.velneria.timapi.protocol.sixml.EcrInfo();

				String tmp = ecrInfoFrom.getArchitecture();
				if (tmp != null) {
					// Keeps at most maxLen characters. A 12-character value is copied unchanged,
					// while a 45-character value becomes its first 30 characters, or stays whole
					// when the limit is 90. Null values are not set on the request at all.
					tmp = tmp.substring(0, Math.min(tmp.length(), maxLen));
					ecrInfoTo.setEcrInfoArchitecture(tmp);
				}
				tmp = ecrInfoFrom.getManufacturerName();
				if (tmp != null) {
					tmp = tmp.substring(0, Math.min(tmp.length(), maxLen));
					ecrInfoTo.setEcrInfoManufacturerName(tmp);
				}
				tmp = ecrInfoFrom.getName();
				if (tmp != null) {
					tmp = tmp.substring(0, Math.min(tmp.length(), maxLen));
					ecrInfoTo.setEcrInfoName(tmp);
				}
				tmp = ecrInfoFrom.getSerialNumber();
				if (tmp != null) {
					tmp = tmp.substring(0, Math.min(tmp.length(), maxLen));
					ecrInfoTo.setEcrInfoSerialNumber(tmp);
				}
				tmp = ecrInfoFrom.getVersion();
				if (tmp != null) {
					tmp = tmp.substring(0, Math.min(tmp.length(), maxLen));
					ecrInfoTo.setEcrInfoVers(tmp);
				}

				// Type, integrator solution, remote IP and configuration are copied without
				// shortening, and the type goes through EcrInfoType.convert.
				ecrInfoTo.setEcrInfoType(EcrInfoType.convert(ecrInfoFrom.getType()));
				ecrInfoTo.setIntegratorSolution(ecrInfoFrom.getIntegratorSolution());
				ecrInfoTo.setRemoteIp(ecrInfoFrom.getRemoteIp());
				ecrInfoTo.setEcrInfoConfiguration(ecrInfoFrom.getConfiguration());
				ecrData.getEcrInfo().add(ecrInfoTo);
			}
			request.setEcrData(ecrData );
		}

		// The sequence number is taken after the request is fully built, just before sending, as
		// in the other request actions.
		request.setSequenceNumber(backend.consumeNextSequenceNumber());

		// remember last request for response
		recoverWrongStateLastRequest = request;

		// queue request for send and store correlation for receive response
		backend.sendMessage(request);
		// Restarts the keep-alive check, as after every request send.
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionSystemInformation");
	}

	/**
	 * Sends the staged transaction request, choosing the branch by the message's runtime class.
	 * Every branch clears the slot, sets a new sequence number, sends the message and rearms the
	 * keep-alive check.
	 */
	@Override
	public void actionTransaction() throws Exception {
		logger.entering(CLASS_NAME, "actionTransaction");

		// remember last request for response
		recoverWrongStateLastRequest = requestTransaction;

		// The instanceof chain is tested in this order, so if one request class extended another,
		// the earlier branch would take the message.
		if (requestTransaction instanceof Request_Purchase) {
			Request_Purchase request = (Request_Purchase)requestTransaction;
			// The slot is cleared before sending, so a failing send does not leave the same
			// transaction staged for a second attempt. Recovery relies on
			// recoverWrongStateLastRequest instead.
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_Credit) {
			Request_Credit request = (Request_Credit)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_Reversal) {
			Request_Reversal request = (Request_Reversal)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_PreAuthorization) {
			Request_PreAuthorization request = (Request_PreAuthorization)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_FinalizePurchase) {
			Request_FinalizePurchase request = (Request_FinalizePurchase)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_PurchaseForcedAcceptance) {
			Request_PurchaseForcedAcceptance request = (Request_PurchaseForcedAcceptance)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_CashAdvance) {
			Request_CashAdvance request = (Request_CashAdvance)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_PurchaseWithCashback) {
			Request_PurchaseWithCashback request = (Request_PurchaseWithCashback)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_PurchasePhoneAuthorized) {
			Request_PurchasePhoneAuthorized request = (Request_PurchasePhoneAuthorized)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_Reservation) {
			Request_Reservation request = (Request_Reservation)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_AdjustReservation) {
			Request_AdjustReservation request = (Request_AdjustReservation)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_CancelReservation) {
			Request_CancelReservation request = (Request_CancelReservation)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_PurchaseReservation) {
			Request_PurchaseReservation request = (Request_PurchaseReservation)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_PurchaseReservationPhoneAuthorized) {
			Request_PurchaseReservationPhoneAuthorized request = (Request_PurchaseReservationPhoneAuthorized)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_Giro) {
			Request_Giro request = (Request_Giro)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_Combined) {
			Request_Combined request = (Request_Combined)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_AuthorizeCredit) {
			Request_AuthorizeCredit request = (Request_AuthorizeCredit)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_AuthorizeDeposit) {
			Request_AuthorizeDeposit request = (Request_AuthorizeDeposit)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_LoadVoucher) {
			Request_LoadVoucher request = (Request_LoadVoucher)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_CollectPoints) {
			Request_CollectPoints request = (Request_CollectPoints)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_PurchasePhoneOrdered) {
			Request_PurchasePhoneOrdered request = (Request_PurchasePhoneOrdered)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_PurchaseMailOrdered) {
			Request_PurchaseMailOrdered request = (Request_PurchaseMailOrdered)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_DebtRecovery) {
			Request_DebtRecovery request = (Request_DebtRecovery)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_AccountVerification) {
			Request_AccountVerification request = (Request_AccountVerification)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if (requestTransaction instanceof Request_Load) {
			Request_Load request = (Request_Load)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if (requestTransaction instanceof Request_Unload) {
			Request_Unload request = (Request_Unload)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if (requestTransaction instanceof Request_Funding) {
			Request_Funding request = (Request_Funding)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if (requestTransaction instanceof Request_Refunding) {
			Request_Refunding request = (Request_Refunding)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else if (requestTransaction instanceof Request_ActivateCard) {
			Request_ActivateCard request = (Request_ActivateCard)requestTransaction;
			requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		}
		else {
			throw new IllegalArgumentException();
		}
		logger.exiting(CLASS_NAME, "actionTransaction");
	}

	/**
	 * Replaces any staged login with a default one built from the backend's terminal
	 * configuration.
	 */
	@Override
	public void actionSetDefaultLoginRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionSetDefaultLoginRequest");
		setRequestLogin(ConvertTimApi2SIXml.createLoginRequest(getBackend()));
		logger.exiting(CLASS_NAME, "actionSetDefaultLoginRequest");
	}

	@Override
	public void actionConnect() throws Exception {
		logger.entering(CLASS_NAME, "actionConnect");
		// Starts the connection. Its completion is reported by the backend rather than by this
		// action.
		backend.commConnect();
		logger.exiting(CLASS_NAME, "actionConnect");
	}

	/**
	 * Disconnect on request. After shared cleanup, the backend is told with a null error, meaning
	 * an orderly disconnect.
	 */
	@Override
	public void actionDisconnect() throws Exception {
		logger.entering(CLASS_NAME, "actionDisconnect");
		sharedActionDisconnect();
		backend.notifyDisconnected(null);//cancellation
		logger.exiting(CLASS_NAME, "actionDisconnect");
	}

	/**
	 * Disconnect after a connection loss. It does the same cleanup as actionDisconnect, but
	 * reports API_CONNECTION_LOST_TERMINAL to the backend.
	 */
	@Override
	public void actionDisconnectConnectionLost() throws Exception {
		logger.entering(CLASS_NAME, "actionDisconnectConnectionLost");
		sharedActionDisconnect();
		backend.notifyDisconnected(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));//disconnect
		logger.exiting(CLASS_NAME, "actionDisconnectConnectionLost");
	}

	/**
	 * Cleanup shared by both disconnect actions. All timers are cancelled before the connection is
	 * closed, so no timeout or keep-alive event fires against a closed connection. The terminal
	 * status is then marked disconnected and listeners are notified.
	 */
	private void sharedActionDisconnect() {
		//
		// cancel timers
		//
		cancelTaskKeepAliveCheck();
		cancelTaskKeepAliveDisconnect();
		cancelTaskTimeout();
		cancelTaskWakeUpDisconnect();
		cancelTaskDeadTimeout();

		// close connection to terminal
		backend.commDisconnect();

		// set terminal status to disconnected
		backend.setDisconnectedTerminalStatus();
		backend.notifyTerminalStatusChanged();
	}

	@Override
	public void actionSendKeepAliveNotification() throws Exception {
		logger.entering(CLASS_NAME, "actionSendKeepAliveNotification");
		// Keep-alive is a notification, so it gets no sequence number and does not rearm the
		// keep-alive check itself.
		backend.sendNotification(new Notification_KeepAlive());
		logger.exiting(CLASS_NAME, "actionSendKeepAliveNotification");
	}


	@Override
	public void actionSendErrorResponseDisconnect() throws Exception {
		logger.entering(CLASS_NAME, "actionSendErrorResponseDisconnect");
		// Fails the caller's running request with a connection-lost error. The connection itself
		// is not closed here.
		backend.failRunningRequest(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));
		logger.exiting(CLASS_NAME, "actionSendErrorResponseDisconnect");
	}

	/**
	 * Turns the activation response into an ActivateResponse and records the activation sequence
	 * counter on the backend.
	 */
	@Override
	public void actionProcessResponseActivate() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseActivate");

		ActivateResponse response = null;
		try
		{
			Response_Activate res = new Response_Activate(lastReceivedMessage);
			// The print data may be absent, but the sequence counter is unboxed with intValue, so
			// a response without it throws. The catch below then reports the failure.
			response = new ActivateResponse(ConvertSIXml2TimApi.convertPrintDataOrNull(res.getPrintData()), res.getActSeqCounter().intValue());
			getBackend().setActSeqCounter(res.getActSeqCounter().intValue());
		}
		catch (Exception ex)
		{
			// Every parse or conversion error fails the running request with API_INVALID_ANSWER,
			// then rethrows. The caller is woken with an error, and the state machine still sees
			// the exception.
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw ex;
		}

		// wake up user thread with result
		backend.notifyActivateCompleted(null, response);

		logger.exiting(CLASS_NAME, "actionProcessResponseActivate");
	}

	@Override
	public void actionProcessResponseApplicationInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseApplicationInformation");

		// Brands are collected into a local list and handed to the backend only after the whole
		// response has been converted, so a failure never leaves a partial brand list.
		List<Brands> responseData = new ArrayList<Brands>();

		try {
			// Analyze received XML document and convert it into the internal SIXML data structure:
			Response_ApplicationInformation res = new Response_ApplicationInformation(lastReceivedMessage);

			// Store a list of brands reported by the used terminal:
			for (Brand aBrand : res.getBrandList().getBrand()) {

				// Convert brand specific applications:
				List<com.velneria.timapi.Application> applications = new ArrayList<com.velneria.timapi.Application>();
				// Each application is copied with its AID and label only.
				for (Application anApplication : aBrand.getApplication()) {
					applications.add(new com.velneria.timapi.Application(anApplication.getAid(),
					                                                anApplication.getApplicationLabel()));
				}

				// Convert brand specific currencies:
				List<com.velneria.timapi.CurrencyItem> currencies = new ArrayList<com.velneria.timapi.CurrencyItem>();
				// Currency codes go through Currency.withCode and types through
				// CurrencyType.convert. An entry either of them does not accept fails the whole
				// response as an invalid answer.
				for (CurrencyItem aCurrencyItem : aBrand.getCurrencyList().getCurrencyItem()) {
					com.velneria.timapi.CurrencyItem aCurrency = new com.velneria.timapi.CurrencyItem(
							Currency.withCode(aCurrencyItem.getValue()),
							CurrencyType.convert(aCurrencyItem.getCurrencyType())
					);
					currencies.add(aCurrency);
				}

				// A payment protocol that PaymentProtocol.convertIfValid does not recognise is
				// reported as OTHER instead of failing. The DCC flag and acquirer id are unboxed,
				// so they must be present.
				responseData.add(
						new Brands(aBrand.getBrandName(),
						           aBrand.getDccAvailable().booleanValue(),
						           PaymentProtocol.convertIfValid(aBrand.getPaymentProtocol()) != null ? PaymentProtocol.convert(aBrand.getPaymentProtocol()) : com.velneria.timapi.constants.PaymentProtocol.OTHER,
						           aBrand.getAcqId().intValue(),
						           ConvertSIXml2TimApi.convertTimeDate(aBrand.getLastInitDate()),
						           applications,
								   currencies));
			}
		}
		catch (Exception ex) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw ex;
		}

		// Stored only after the loop succeeds; the completion notification carries no data of its
		// own.
		backend.setBrands(responseData);

		// notify API that it can continue:
		backend.notifyApplicationInformationCompleted(null);

		logger.exiting(CLASS_NAME, "actionProcessResponseApplicationInformation");
	}
	
	@Override
	public void actionProcessResponseBalance() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseBalance");
		BalanceResponse balanceResponse;
		try {
			Response_Balance response_balance = new Response_Balance(lastReceivedMessage);
			// The balance response's third argument is always an empty list here. Print data may
			// be absent, while the counters are converted with convertCounters.
			balanceResponse = new BalanceResponse(
					ConvertSIXml2TimApi.convertPrintDataOrNull(response_balance.getPrintData()),
					ConvertSIXml2TimApi.convertCounters(response_balance.getCounters()),
					new ArrayList<>());
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		backend.notifyBalanceCompleted(null, balanceResponse);
		logger.exiting(CLASS_NAME, "actionProcessResponseBalance");
	}
	
	@Override
	public void actionProcessResponseChangeSettings() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseChangeSettings");
		// The change-settings response carries no data, so completion is reported directly without
		// parsing.
		backend.notifyChangeSettingsCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseChangeSettings");
	}
	
	@Override
	public void actionProcessResponseCommit() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseCommit");
		PrintData printData;
		try {
			Response_Commit response_commit = new Response_Commit(lastReceivedMessage);
			// Only the optional print data is taken from the commit response.
			printData = ConvertSIXml2TimApi.convertPrintDataOrNull(response_commit.getPrintData());
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		backend.notifyCommitCompleted(null, printData);
		logger.exiting(CLASS_NAME, "actionProcessResponseCommit");
	}
	
	@Override
	public void actionProcessResponseCounterRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseCounterRequest");
		Counters counters;
		try {
			Response_CounterRequest response_counterRequest = new Response_CounterRequest(lastReceivedMessage);
			// The counters are converted first and then rebuilt with the response's print data
			// added, because the converted object carries no print data of its own.
			Counters tmpCounters = ConvertSIXml2TimApi.convertCounters(response_counterRequest.getCounters());
			counters = new Counters(
				tmpCounters.getCounterType(),
				tmpCounters.getSeqCounter(),
				tmpCounters.getCounters(),
				ConvertSIXml2TimApi.convertPrintDataOrNull(response_counterRequest.getPrintData())
			);
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		backend.notifyCounterRequestCompleted(null, counters);
		logger.exiting(CLASS_NAME, "actionProcessResponseCounterRequest");
	}
	
	@Override
	public void actionProcessResponseDeactivate() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseDeactivate");
		DeactivateResponse deactivateResponse;
		try {
			Response_Deactivate response_deactivate = new Response_Deactivate(lastReceivedMessage);
			// Both the print data and the counters of a deactivation are optional here, so an
			// absent element gives null rather than an error.
			deactivateResponse = new DeactivateResponse(
					ConvertSIXml2TimApi.convertPrintDataOrNull(response_deactivate.getPrintData()),
					ConvertSIXml2TimApi.convertCountersOrNull(response_deactivate.getCounters()));
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		backend.notifyDeactivateCompleted(null, deactivateResponse);
		logger.exiting(CLASS_NAME, "actionProcessResponseDeactivate");
	}
	
	@Override
	public void actionProcessResponseDccRates() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseDccRates");
		PrintData printData;
		try {
			Response_DccRates response_dccRates = new Response_DccRates(lastReceivedMessage);
			// The DCC rates response uses convertPrintData rather than the OrNull variant used by
			// the other responses.
			printData = ConvertSIXml2TimApi.convertPrintData(response_dccRates.getPrintData());
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		backend.notifyDccRatesCompleted(null, printData);
		logger.exiting(CLASS_NAME, "actionProcessResponseDccRates");
	}
	
	/**
	 * Turns an error response into a TimException that fails the running request. Parsing errors
	 * here are not caught, so they propagate as they are rather than as an invalid answer.
	 */
	@Override
	public void actionProcessResponseError() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseError");
		Response_Error response_error = new Response_Error(lastReceivedMessage);
		// A result code that is not in the protocol's code list becomes SIXML_GENERAL_ERROR, so an
		// unknown terminal error code still produces a usable exception.
		ResultCode resultCode = com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(response_error.getResultCode().intValue());
		if (resultCode == null) {
			resultCode = ResultCode.SIXML_GENERAL_ERROR;
		}
		Map<String, String> additionalErrorInfoMap = new HashMap<String, String>();
		if (response_error.getAdditionalErrorInfoList() != null) {
			// Additional error entries are keyed by their type. If a type appears twice, the later
			// value replaces the earlier one in the HashMap.
			for (AdditionalErrorInfo aei : response_error.getAdditionalErrorInfoList().getAdditionalErrorInfo()) {
				additionalErrorInfoMap.put(aei.getAdditionalErrorInfoType(), aei.getValue());
			}
		}
		// The exception combines the terminal's message, the localised message for the result
		// code, native error, processor info, the additional info map, print data and basket.
		backend.failRunningRequest(new TimException(
				resultCode, 
				response_error.getErrorMessage(), 
				ErrorMessages.getErrorMessageOrNull(resultCode, backend.getTerminal()),
				ConvertSIXml2TimApi.convertNativeErrorOrNull(response_error.getNativeError()),
				ConvertSIXml2TimApi.convertPpInfoOrNull(response_error.getPpInfo()),
				additionalErrorInfoMap,
				ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), response_error.getPrintData()),
				ConvertSIXml2TimApi.convertBasketOrNull(response_error.getBasket())));
		logger.exiting(CLASS_NAME, "actionProcessResponseError");
	}
	
	/**
	 * Builds the terminal's feature set from the response's list of type and value pairs, stores
	 * it together with the terminal id, and adapts a staged login to what the terminal supports.
	 */
	@Override
	public void actionProcessResponseFeatureRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseFeatureRequest");
		String terminalId;
		Features features;
		try {
			Response_FeatureRequest response_featureRequest = new Response_FeatureRequest(lastReceivedMessage);
			terminalId = response_featureRequest.getTerminalId();
			
			// Maps the three textual support levels. Any other value makes map.get return null, so
			// that support field becomes null rather than DISABLED.
			Map<String, FeaturesSixml.Support> supportMap = new HashMap<String, FeaturesSixml.Support>();
			supportMap.put("0", FeaturesSixml.Support.DISABLED);
			supportMap.put("1", FeaturesSixml.Support.SUPPORTED);
			supportMap.put("2", FeaturesSixml.Support.MANDATORY);
			
			// features
			boolean hardwareDisplayCardholderInstalled = false;
			boolean hardwareDisplayMerchantInstalled = false;
			boolean hardwarePrinterInstalled = false;
			boolean hardwareSettingDisplayBrightness = false;
			boolean hardwareSettingDisplayContrast = false;
			boolean hardwareSettingTonesAlert = false;
			boolean hardwareSettingTonesKeypad = false;
			List<String> hardwareSettingSupportedDisplayLanguages = new ArrayList<String>();
			boolean paymentDcc = false;
			boolean paymentDeclinedReceipts = false;
			boolean paymentPartialApproval = false;
			boolean paymentPartialCommit = false;
			boolean ep2Available = false;
			boolean ep2Dcc = false;
			boolean ep2DeclinedReceipts = false;
			boolean ep2MultiAccountSelection = false;
			boolean ep2MultiContractSelection = false;
			boolean ep2Installment = false;
			boolean ep2GiftcardFunctions = false;
			boolean ownRisk2Transactions = false;
			boolean paymentAccountSelection = false;
			boolean paymentMcr = false;
			boolean paymentSurcharge = false;
			FeaturesPayment.AgeCheckSupport ageCheckSupport = FeaturesPayment.AgeCheckSupport.NOT_SUPPORTED;
			Set<AdminFunctions> sixMlAdminFunctions = EnumSet.noneOf(AdminFunctions.class);   
			FeaturesSixml.Support sixMlAutoCommitSupport = FeaturesSixml.Support.DISABLED;
			FeaturesSixml.Support sixMlAutoShiftManagementSupport = FeaturesSixml.Support.DISABLED;
			FeaturesSixml.Support sixMlAutoShutterManagementSupport = FeaturesSixml.Support.DISABLED;
			boolean sixMlRequestRepetition = false;
			Set<FinancialTransactions> sixMlFinancialTransactions = EnumSet.noneOf(FinancialTransactions.class);
			Set<Guides> sixMlGuides = EnumSet.noneOf(Guides.class);
			Set<NonFinancialTransactions> sixMlNonFinancialTransactions = EnumSet.noneOf(NonFinancialTransactions.class);
			Set<ProtocolLevel> sixMlProtocolLevels = new HashSet<ProtocolLevel>();
			boolean sixMlSleepTimer = false;
			Set<StatusFunctions> sixMlStatusFunctions = EnumSet.noneOf(StatusFunctions.class);
			Set<DialogFunctions> sixMlDialogFunctions = EnumSet.noneOf(DialogFunctions.class);
			boolean sixMlAllowClosedCardInsertion = false;
			boolean sixMlFastNotificationMode = false;
			boolean sixMlPersistentState = false;
			boolean sixMlEpLReferencedTransactions = false;
			boolean sixMlEpLDeferredAuthorisation = false;
			boolean sixMlDeferredAuthorisation = false;
			boolean sixMlEpLCredentialOnFile = false;
			boolean sixMlCredentialOnFile = false;
			boolean sixMlPowerManagementSupport = false;
			Set<RemoteFunctions> sixMlRemoteFunctions = EnumSet.noneOf(RemoteFunctions.class);	
			boolean sixMlCustomInitTransactionScreen = false;
			boolean sixMlWakeUp = false;
			boolean sixMlLongEcrInfoSupported = false;
			boolean sixMlSwUpdateInformation = false;
			boolean ctapAvailable = false;
			Set<ThirdPartyApps> sixMlThirdPartyApps = EnumSet.noneOf(ThirdPartyApps.class);
			
			// Features are applied in list order. For single-value features, a type listed twice
			// keeps the last value.
			for (Feature feature : response_featureRequest.getFeatures().getFeature()) {
				FeatureType featureType = FeatureType.withValueIfValid(feature.getFeatureType());
				// Feature types unknown to FeatureType are skipped rather than failing the
				// response.
				if (featureType == null) {
					continue;
				}
				switch(featureType) {
				// hardware
				case HARDWARE_DISPLAY_CARDHOLDER_INSTALLED:
					// Boolean features are true only for the exact string "1". Any other value,
					// including "true", counts as false.
					hardwareDisplayCardholderInstalled = feature.getValue().equals("1");
					break;
				case HARDWARE_DISPLAY_MERCHANT_INSTALLED:
					hardwareDisplayMerchantInstalled = feature.getValue().equals("1");
					break;
				case HARDWARE_PRINTER_INSTALLED:
					hardwarePrinterInstalled = feature.getValue().equals("1");
					break;
				case HARDWARE_SETTING_DISPLAY_BRIGHTNESS:
					hardwareSettingDisplayBrightness = feature.getValue().equals("1");
					break;
				case HARDWARE_SETTING_DISPLAY_CONTRAST:
					hardwareSettingDisplayContrast = feature.getValue().equals("1");
					break;
				case HARDWARE_SETTING_POWER_MANAGEMENT_MODE:
					sixMlPowerManagementSupport = feature.getValue().equals("1");
					break;
				case HARDWARE_SETTING_TONES_ALERT:
					hardwareSettingTonesAlert = feature.getValue().equals("1");
					break;
				case HARDWARE_SETTING_TONES_KEYPAD:
					hardwareSettingTonesKeypad = feature.getValue().equals("1");
					break;
					
				case HARDWARE_LIST_SUPPORTED_DISPLAY_LANGUAGES:
				{
						// The language list is comma-separated with spaces trimmed. For example,
						// "de, fr,it" gives de, fr and it. An empty value gives one empty entry.
						String[] ary = feature.getValue().split(",");
						for (String value : ary) {
							hardwareSettingSupportedDisplayLanguages.add(value.trim());
						}
						
				}
				break;
				case THIRD_PARTY_APPS:
					// Bitmask features are hexadecimal. For example, "0A" parses to 10 before
					// conversion to the enum set. A value that is not hexadecimal throws
					// NumberFormatException, which is reported as an invalid answer.
					sixMlThirdPartyApps = com.velneria.timapi.protocol.constants.sixml.ThirdPartyApps.convert(Integer.parseInt(feature.getValue(), 16));
					break;

				// payment
				case EP2_AVAILABLE: 
					ep2Available = feature.getValue().equals("1");
					break;
				case EP2_DCC:
					ep2Dcc = feature.getValue().equals("1");
					break;
				case EP2_DECLINED_RECEIPTS:
					ep2DeclinedReceipts = feature.getValue().equals("1");
					break;
				case EP2_MULTI_ACCOUNT_SELECTION:
					ep2MultiAccountSelection = feature.getValue().equals("1");
					break;
				case PAYMENT_ACCOUNT_SELECTION:
					paymentAccountSelection = feature.getValue().equals("1");
					break;
				case EP2_MULTI_CONTRACT_SELECTION:
					ep2MultiContractSelection = feature.getValue().equals("1");
					break;
				case PAYMENT_DCC:
					paymentDcc = feature.getValue().equals("1");
					break;
				case PAYMENT_DECLINED_RECEIPTS:
					paymentDeclinedReceipts = feature.getValue().equals("1");
					break;
				case EP2_INSTALLMENT:
					ep2Installment = feature.getValue().equals("1");
					break;
				case EP2_GIFTCARD_FUNCTIONS:
					ep2GiftcardFunctions = feature.getValue().equals("1");
					break;
				case PAYMENT_MCR:
					paymentMcr = feature.getValue().equals("1");
					break;
				case PAYMENT_PARTIAL_APPROVAL:
					paymentPartialApproval = feature.getValue().equals("1");
					break;
				case PAYMENT_PARTIAL_COMMIT:
					paymentPartialCommit = feature.getValue().equals("1");
					break;
				case PAYMENT_SURCHARGE:
					paymentSurcharge = feature.getValue().equals("1");
					break;
				case OWN_RISK2_TRANSACTIONS:
					ownRisk2Transactions = feature.getValue().equals("1");
					break;
				case EP2_AGE_CHECK:
					// "1" means age check only, "2" means age check within a transaction, and any
					// other value means not supported.
					switch (feature.getValue()) {
					case "1": 
						ageCheckSupport = FeaturesPayment.AgeCheckSupport.ONLY_AGE_CHECK;
						break;
					case "2":
						ageCheckSupport = FeaturesPayment.AgeCheckSupport.TRANSACTION_AGE_CHECK;
						break;
					default:
						ageCheckSupport = FeaturesPayment.AgeCheckSupport.NOT_SUPPORTED;
						break;
					}
					break;
				case CTAP_AVAILABLE:
					ctapAvailable = feature.getValue().equals("1");
					break;
				// sixml features
				case SIXML_ADMIN_FUNCTIONS:
					sixMlAdminFunctions = com.velneria.timapi.protocol.constants.sixml.AdminFunctions.convert(Integer.parseInt(feature.getValue(), 16));
					break;
				case SIXML_AUTO_COMMIT:
					sixMlAutoCommitSupport = supportMap.get(feature.getValue());
					break;
				case SIXML_AUTO_SHIFT_MANAGEMENT:
					sixMlAutoShiftManagementSupport = supportMap.get(feature.getValue());
					break;
				case SIXML_AUTO_SHUTTER_MANAGEMENT:
					sixMlAutoShutterManagementSupport = supportMap.get(feature.getValue());
					break;
				case SIXML_REQUEST_REPETITION:
					sixMlRequestRepetition = feature.getValue().equals("1"); 
					break;
				case SIXML_FINANCIAL_TRANSACTIONS:
					sixMlFinancialTransactions = com.velneria.timapi.protocol.constants.sixml.FinancialTransactions.convert(Integer.parseInt(feature.getValue(), 16));
					break;
				case SIXML_GUIDES:
					sixMlGuides = com.velneria.timapi.protocol.constants.sixml.Guides.convert(Integer.parseInt(feature.getValue(), 16));
					break;
				case SIXML_NON_FINANCIAL_TRANSACTIONS:
					sixMlNonFinancialTransactions = com.velneria.timapi.protocol.constants.sixml.NonFinancialTransactions.convert(Integer.parseInt(feature.getValue(), 16));
					break;
				case SIXML_PROTOCOL_LEVEL:
				{
					// Unlike the bitmasks, protocol levels are parsed as decimal. Each listed
					// level is added to the set, so several entries accumulate, and levels the
					// converter does not recognise are ignored.
					ProtocolLevel protocolLevel = com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convertIfValid(Integer.parseInt(feature.getValue()));
					if (protocolLevel != null) {
						sixMlProtocolLevels.add(protocolLevel);
					}
					break;
				}
				case SIXML_SLEEP_TIMER:  
					sixMlSleepTimer = feature.getValue().equals("1");
					break;
				case SIXML_STATUS_FUNCTIONS:
					sixMlStatusFunctions = com.velneria.timapi.protocol.constants.sixml.StatusFunctions.convert(Integer.parseInt(feature.getValue(), 16));
					break;
				case SIXML_DIALOG_FUNCTIONS:
					sixMlDialogFunctions = com.velneria.timapi.protocol.constants.sixml.DialogFunctions.convert(Integer.parseInt(feature.getValue(), 16));
					break;
				case SIXML_ALLOW_CLOSED_CARD_INSERTION:
					sixMlAllowClosedCardInsertion = feature.getValue().equals("1");
					break;
				case SIXML_FAST_NOTIFICATION_MODE:
					sixMlFastNotificationMode = feature.getValue().equals("1");
					break;
				case SIXML_PERSISTENT_STATE:
					sixMlPersistentState = feature.getValue().equals("1");
					break;
				case SIXML_SW_UPDATE_INFORMATION:
					sixMlSwUpdateInformation = feature.getValue().equals("1");
					break;
				case EP2_REFERENCED_TRANSACTIONS:
					sixMlEpLReferencedTransactions = feature.getValue().equals("1");
					break;
				case EP2_DEFERRED_AUTHORISATION:
					sixMlEpLDeferredAuthorisation = feature.getValue().equals("1");
					break;
				case DEFERRED_AUTHORISATION:
					sixMlDeferredAuthorisation = feature.getValue().equals("1");
					break;
				case EP2_CREDENTIAL_ON_FILE:
					sixMlEpLCredentialOnFile = feature.getValue().equals("1");
					break;
				case CREDENTIAL_ON_FILE:
					sixMlCredentialOnFile = feature.getValue().equals("1");
					break;
				case SIXML_REMOTE_FUNCTIONS:
					sixMlRemoteFunctions = com.velneria.timapi.protocol.constants.sixml.RemoteFunctions.convert(Integer.parseInt(feature.getValue(), 16));
					break;
				case SIXML_CUSTOM_INIT_TRANSACTION_SCREEN:
					sixMlCustomInitTransactionScreen = feature.getValue().equals("1");
					break;
				case SIXML_WAKE_UP:
					sixMlWakeUp = feature.getValue().equals("1");
					break;
				case SIXML_LONG_ECR_INFO_SUPPORTED:
					sixMlLongEcrInfoSupported = feature.getValue().equals("1");
					break;
				default:
					break;
				}
			}
			// The three groups are assembled only after all features are read. The constructor
			// argument order must match FeaturesHardware, FeaturesPayment and FeaturesSixml
			// exactly, because most arguments are plain booleans.
			features = new Features(
				new FeaturesHardware( // hardware
					hardwareDisplayCardholderInstalled, 
					hardwareDisplayMerchantInstalled, 
					hardwarePrinterInstalled, 
					hardwareSettingDisplayBrightness, 
					hardwareSettingDisplayContrast,
					hardwareSettingTonesAlert, 
					hardwareSettingTonesKeypad,
					sixMlPowerManagementSupport,
					hardwareSettingSupportedDisplayLanguages.toArray(new String[hardwareSettingSupportedDisplayLanguages.size()])),
				new FeaturesPayment( // payment
					paymentDcc, 
					paymentDeclinedReceipts, 
					paymentPartialApproval, 
					paymentPartialCommit, 
					ep2Available, 
					ep2Dcc, 
					ep2DeclinedReceipts, 
					ep2MultiAccountSelection, 
					ep2MultiContractSelection, 
					ep2Installment, 
					ep2GiftcardFunctions,
					ownRisk2Transactions, 
					paymentAccountSelection, 
					paymentMcr, 
					paymentSurcharge,
					ageCheckSupport,
					ctapAvailable),
				new FeaturesSixml( // sixml features
					sixMlAdminFunctions, 
					sixMlAutoCommitSupport, 
					sixMlAutoShiftManagementSupport, 
					sixMlAutoShutterManagementSupport, 
					sixMlRequestRepetition, 
					sixMlFinancialTransactions,
					sixMlGuides,
					sixMlNonFinancialTransactions,
					sixMlProtocolLevels,
					sixMlSleepTimer,
					sixMlStatusFunctions,
					sixMlDialogFunctions,
					sixMlAllowClosedCardInsertion,
					sixMlFastNotificationMode,
					sixMlPersistentState,
					sixMlEpLReferencedTransactions,
					sixMlEpLDeferredAuthorisation,
					sixMlDeferredAuthorisation,
					sixMlEpLCredentialOnFile,
					sixMlCredentialOnFile,
					sixMlRemoteFunctions,
					sixMlCustomInitTransactionScreen,
					sixMlWakeUp,
					sixMlLongEcrInfoSupported,
					sixMlSwUpdateInformation,
					sixMlThirdPartyApps
					));
			if (response_featureRequest.getLogProviders() != null) {
				// Log provider configuration from the response is handed to the converter when
				// present.
				ConvertSIXml2TimApi.convertLogProviders(response_featureRequest.getLogProviders());
			}
			
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		// Terminal id and features are stored only after the whole response converted
		// successfully, so a bad response leaves the previous values in place.
		backend.setTerminalId(terminalId);
		backend.setFeatures(features);
		
		// A login still waiting to be sent is rewritten so that it does not ask for options the
		// terminal cannot honour.
		if (this.requestLogin != null) {
			// When auto commit is requested locally but the terminal reports it DISABLED, the
			// login's auto-commit option is set to "0".
			if (backend.getTerminal().getSettings().isAutoCommit() && (backend.getSupportAutoCommit() == FeaturesSixml.Support.DISABLED)) {
				// prevent log on with auto commit if not supported
				for (ProtocolOption option : this.requestLogin.getProtocolOptionList().getProtocolOption()) {
					if (option.getOptionType().equals(OptionType.SIXML_AUTO_COMMIT.value)) {
						option.setValue("0");
					}
				}
			}
			// When persistent state is requested locally but the new features lack it, the login's
			// persistent-state option is set to "0".
			if (backend.getTerminal().getSettings().isPersistentState() && (!features.getSixml().getPersistentState())) {
				// prevent log on with persistent state if not supported
				for (ProtocolOption option : this.requestLogin.getProtocolOptionList().getProtocolOption()) {
					if (option.getOptionType().equals(OptionType.SIXML_PERSISTENT_STATE.value)) {
						option.setValue("0");
					}
				}
			}
			// A protocol level shared by the terminal configuration and the terminal is looked up.
			// A result of 0 means none matched, which fails the running request with
			// API_FUNCTION_DISALLOWED.
			int id = ConvertTimApi2SIXml.findMatchingProtocolLevel(backend.getTerminal());
			if (id != 0) {
				for (ProtocolOption option : this.requestLogin.getProtocolOptionList().getProtocolOption()) {
					if (option.getOptionType().equals(OptionType.SIXML_PROTOCOL_LEVEL.value)) {
						// The level id is written in decimal. For example, 3 becomes "3".
						option.setValue(String.format("%d", id));
					}
				}
			} else {
				backend.failRunningRequest(new TimException(ResultCode.API_FUNCTION_DISALLOWED));
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			}
		}
		// With features now known, the backend decides whether the waiting request is allowed. If
		// not, the running request fails and the exception stops the state machine's current step.
		if ((pendingRequest != null) && !backend.isPendingRequestAllowed()) {
			backend.failRunningRequest(new TimException(ResultCode.API_FUNCTION_DISALLOWED));
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}
		logger.exiting(CLASS_NAME, "actionProcessResponseFeatureRequest");
	}

  /** Temporary member to pass the system information response from one method to the next. */
  private SystemInformationResponse responseSysInfo = null;

  /** Transaction response waiting to be notified to the backend. */
  private TransactionResponse timResponseTransaction = null;

  /**
   * Converts the hardware information response into a HardwareInformationResponse and reports it.
   */
  @Override
  public void actionProcessResponseHardwareInformation() throws Exception {
    final String M_NAME = "actionProcessResponseHardwareInformation";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_HardwareInformation msgHWInfo = new Response_HardwareInformation(lastReceivedMessage);

      List<com.velneria.timapi.Hardware> newHardwareList = new ArrayList<>();
      for (Hardware oldHardware :
          msgHWInfo.getHardwareList().getHardware()) {
        // Hardware entries whose type HardwareType does not recognise are left out of the result
        // instead of failing it.
        if (HardwareType.convertIfValid(oldHardware.getHardwareType()) == null) {
          // ignore hardware types which are currently not handled by the statemachine
          continue;
        }

        newHardwareList.add(
            new com.velneria.timapi.Hardware(
                HardwareType.convert(oldHardware.getHardwareType()),
                oldHardware.getSerialNumber(),
                ConvertSIXml2TimApi.convertTimeDateOrNull(oldHardware.getProductionDate()),
                oldHardware.getProductVersion(),
                oldHardware.getFirmwareVersion(),
                SecurityStatus.convertIfValid(oldHardware.getSecurityStatus()),
                ConvertSIXml2TimApi.convertTimeDateOrNull(oldHardware.getLastCleaningDate()),
                oldHardware.getImsi(),
                oldHardware.getImei(),
                oldHardware.getIccid(),
                oldHardware.getHardwareAddress(),
                oldHardware.getHardwareDescription()));
      }

      Map<KernelType, String> kernelVersions = new HashMap<>();
      if (msgHWInfo.getKernelVersionList() != null) {
        // Kernel versions are keyed by kernel type. Unrecognised types are skipped, and a repeated
        // type keeps the last value.
        for (KernelVersion oldVer : msgHWInfo.getKernelVersionList().getKernelVersion()) {
          KernelType timKernelType =
              com.velneria.timapi.protocol.constants.sixml.KernelType.convertIfValid(
                  oldVer.getKernelType());
          if (timKernelType != null) {
            kernelVersions.put(timKernelType, oldVer.getValue());
          }
        }
      }

      Map<com.velneria.timapi.constants.SettingType, String> newSettings = new HashMap<>();
      if (msgHWInfo.getSettingsList() != null) {
        // Settings use SettingType.convert without a validity check, so an unknown setting type
        // fails the whole response as an invalid answer.
        for (Setting oldSetting : msgHWInfo.getSettingsList().getSetting()) {
          newSettings.put(
              SettingType.convert(
                  oldSetting.getSettingType()),
              oldSetting.getValue());
        }
      }

      // Statistics are passed on only when the unattended guide is enabled locally. Otherwise the
      // map stays empty even if the terminal sent statistics.
      Map newStatistics = new HashMap<>();
      if (backend.getTerminal().getSettings().getGuides().contains(Guides.UNATTENDED)
          && msgHWInfo.getStatisticsList() != null) {
        for (Statistic oldStat : msgHWInfo.getStatisticsList().getStatistic()) {
          newStatistics.put(oldStat.getStatisticType(), oldStat.getValue());
        }
      }

      // Without battery information, the response reports a full battery of 100 that is charging.
      int batteryLevel = 100;
      boolean batteryCharging = true;
      if (msgHWInfo.getBatteryInformation() != null) {
        batteryLevel = msgHWInfo.getBatteryInformation().getBatteryLevel().intValue();
        batteryCharging = msgHWInfo.getBatteryInformation().getBatteryChargingFlag();
      }

      result =
          new HardwareInformationResponse(
              newHardwareList,
              kernelVersions,
              newSettings,
              newStatistics,
              batteryLevel,
              batteryCharging);

    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyHardwareInformationCompleted(null, (HardwareInformationResponse) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseInitTransaction() throws Exception {
    final String M_NAME = "actionProcessResponseInitTransaction";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      // The init-transaction response contributes only its optional card data, which is null when
      // absent.
      Response_InitTransaction msgInitTrans =
          new Response_InitTransaction(lastReceivedMessage);
      result = ConvertSIXml2TimApi.convertCardDataOrNull(msgInitTrans.getCardData());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyInitTransactionCompleted(null, (CardData) result);

    logger.exiting(CLASS_NAME, M_NAME, result);
  }

  @Override
  public void actionProcessResponseInitTransactionWithDialog() throws Exception {
    final String M_NAME = "actionProcessResponseInitTransactionWithDialog";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_InitTransaction msgInitTrans =
          new Response_InitTransaction(lastReceivedMessage);
      // With a dialog, the response also carries a reason, converted with Reason.convert, next to
      // the optional card data.
      result =
          new InitTransactionResponse(
              Reason.convert(msgInitTrans.getReason()),
              ConvertSIXml2TimApi.convertCardDataOrNull(msgInitTrans.getCardData()));
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyInitTransactionWithDialogCompleted(null, (InitTransactionResponse) result);

    logger.exiting(CLASS_NAME, M_NAME, result);
  }

  /**
   * A login response carries no data. Completion is reported separately by
   * actionNotifyLoginCompleted.
   */
  @Override
  public void actionProcessResponseLogin() throws Exception {
    final String M_NAME = "actionProcessResponseLogin";
    logger.entering(CLASS_NAME, M_NAME);

    // there is no response with data

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseLogout() throws Exception {
    final String M_NAME = "actionProcessResponseLogout";
    logger.entering(CLASS_NAME, M_NAME);

    // A logout response carries no data, so completion is reported without parsing.
    backend.notifyLogoutCompleted(null);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseReboot() throws Exception {
    final String M_NAME = "actionProcessResponseReboot";
    logger.entering(CLASS_NAME, M_NAME);

    backend.notifyRebootCompleted(null);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseRollback() throws Exception {
    final String M_NAME = "actionProcessResponseRollback";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      // Only the optional print data is taken from the rollback response.
      Response_Rollback msgRollback = new Response_Rollback(lastReceivedMessage);
      result = ConvertSIXml2TimApi.convertPrintDataOrNull(msgRollback.getPrintData());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyRollbackCompleted(null, (PrintData) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseReceiptRequest() throws Exception {
    final String M_NAME = "actionProcessResponseReceiptRequest";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_ReceiptRequest msgReceiptRequest = new Response_ReceiptRequest(lastReceivedMessage);

      // The receipt response also tells whether more receipts remain, so the caller can request
      // the next one.
      result =
          new ReceiptRequestResponse(
              ConvertSIXml2TimApi.convertPrintDataOrNull(msgReceiptRequest.getPrintData()),
              msgReceiptRequest.getHasMoreReceipts());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyReceiptRequestCompleted(null, (ReceiptRequestResponse) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  /**
   * Reports what the terminal knows about the last transaction. When no original transaction is
   * included, only the last status receipt is reported.
   */
  @Override
  public void actionProcessResponseTransactionInfoRequest() throws Exception {
    final String M_NAME = "actionProcessResponseTransactionInfoRequest";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      final Response_TransactionInfoRequest msgTransInfo =
          new Response_TransactionInfoRequest(lastReceivedMessage);

      final OriginalTransactionResponse origTransResp =
          msgTransInfo.getOriginalTransactionResponse();

      // The last status receipt is copied into a new PrintData holding the same receipt list, so
      // it can be converted like any other print data.
      com.velneria.timapi.protocol.sixml.PrintData lastStatusReceipt = null;
      if (msgTransInfo.getLastStatusReceipt() != null) {
        lastStatusReceipt = new com.velneria.timapi.protocol.sixml.PrintData();
        lastStatusReceipt.getReceipt().addAll(msgTransInfo.getLastStatusReceipt().getReceipt());
      }

      if (origTransResp != null) {

        TransactionType timTransType = null;
        // Maps the original transaction's function to the API transaction type. Functions without
        // a mapping, such as mobile top-up, throw and are reported as an invalid answer.
        switch (Function.withValue(origTransResp.getFunction())) {
          case CREDIT:
            timTransType = TransactionType.CREDIT;
            break;
          case COMBINED:
            timTransType = TransactionType.COMBINED;
            break;
          case GIRO:
            timTransType = TransactionType.GIRO;
            break;
          case FINALIZE_PURCHASE:
            timTransType = TransactionType.FINALIZE_PURCHASE;
            break;
          case PURCHASE:
            timTransType = TransactionType.PURCHASE;
            break;
          case PURCHASE_FORCED_ACCEPTANCE:
            timTransType = TransactionType.PURCHASE_FORCED_ACCEPTANCE;
            break;
          case PURCHASE_PHONE_AUTHORIZED:
            timTransType = TransactionType.PURCHASE_PHONE_AUTHORIZED;
            break;
          case PURCHASE_PHONE_ORDERED:
            timTransType = TransactionType.PURCHASE_PHONE_ORDERED;
            break;
          case PURCHASE_MAIL_ORDERED:
            timTransType = TransactionType.PURCHASE_MAIL_ORDERED;
            break;
          case PURCHASE_RESERVATION:
            timTransType = TransactionType.PURCHASE_RESERVATION;
            break;
          case PURCHASE_WITH_CASHBACK:
            timTransType = TransactionType.PURCHASE_WITH_CASHBACK;
            break;
          case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
            timTransType = TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED;
            break;
          case CASH_ADVANCE:
            timTransType = TransactionType.CASH_ADVANCE;
            break;
          case COLLECT_POINTS:
            timTransType = TransactionType.COLLECT_POINTS;
            break;
          case LOAD_VOUCHER:
            timTransType = TransactionType.LOAD_VOUCHER;
            break;
          case DEBT_RECOVERY:
            timTransType = TransactionType.DEBT_RECOVERY;
            break;
          case ACTIVATE_CARD:
            timTransType = TransactionType.ACTIVATE_CARD;
            break;
          case FUNDING:
            timTransType = TransactionType.FUNDING;
            break;
          case LOAD:
            timTransType = TransactionType.LOAD;
            break;
          case REFUNDING:
            timTransType = TransactionType.REFUNDING;
            break;
          case UNLOAD:
            timTransType = TransactionType.UNLOAD;
            break;
          case AUTHORIZE_CREDIT:
            timTransType = TransactionType.AUTHORIZE_CREDIT;
            break;
          case AUTHORIZE_DEPOSIT:
            timTransType = TransactionType.AUTHORIZE_DEPOSIT;
            break;
          case ADJUST_RESERVATION:
            timTransType = TransactionType.ADJUST_RESERVATION;
            break;
          case CANCEL_RESERVATION:
            timTransType = TransactionType.CANCEL_RESERVATION;
            break;
          case PRE_AUTHORIZATION:
            timTransType = TransactionType.PRE_AUTHORIZATION;
            break;
          case RESERVATION:
            timTransType = TransactionType.RESERVATION;
            break;
          case REVERSAL:
            timTransType = TransactionType.REVERSAL;
            break;
          case ACCOUNT_VERIFICATION:
            timTransType = TransactionType.ACCOUNT_VERIFICATION;
            break;
          default:
            throw new IllegalArgumentException();
        }

        // Result code 0 is a successful original transaction. It is reported with its outcome and
        // a full TransactionResponse, while the error slot stays null.
        if (origTransResp.getResultCode().longValue() == 0L) {

          TransactionInfoRequestResponse transInfoResp =
              new TransactionInfoRequestResponse(
                  timTransType,
                  Outcome.convert(origTransResp.getOutcome()),
                  new TransactionResponse(
                      timTransType,
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getAmount()),
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getAmountOther()),
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getAmountDue()),
                      ConvertSIXml2TimApi.convertAmountDccOrNull(origTransResp.getAmountDcc()),
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getAmountSaldo()),
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(
                        getBackend().getTerminalId(), origTransResp.getTransactionInformation(), true, origTransResp.getCardData()),
                      origTransResp.getDccDisclaimer(),
                      ConvertSIXml2TimApi.convertCardDataOrNull(origTransResp.getCardData()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(this.getTerminal(), origTransResp.getPrintData()),
                      ConvertSIXml2TimApi.convertAmountTipOrNull(origTransResp.getAmountTip()),
                      ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(origTransResp.getAdditionalInfoList()),
                      ConvertSIXml2TimApi.convertBasketOrNull(origTransResp.getBasket()),
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getLoyaltyCashbackAmount()),
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getAmountSurcharge())
                  ),
                  null,
                  ConvertSIXml2TimApi.convertPrintDataOrNull(lastStatusReceipt));

          result = transInfoResp;

        } else {
          // A non-zero result code is reported with outcome FAILED and a TimException built from
          // the original's error details instead of a TransactionResponse.
          final ResultCode resultCode =
              com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(
                  origTransResp.getResultCode().intValue());

          TransactionInfoRequestResponse transInfoResp =
              new TransactionInfoRequestResponse(
                  timTransType,
                  com.velneria.timapi.constants.Outcome.FAILED,
                  null,
                  new TimException(
                      resultCode,
                      origTransResp.getErrorMessage(),
                      ConvertSIXml2TimApi.convertNativeErrorOrNull(
                          origTransResp.getNativeError()),
                      ConvertSIXml2TimApi.convertPpInfoOrNull(origTransResp.getPpInfo()),
                      ConvertSIXml2TimApi.convertAdditionalErrorInfoOrNull(
                          origTransResp.getAdditionalErrorInfoList()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(origTransResp.getPrintData()),
                      ConvertSIXml2TimApi.convertBasketOrNull(origTransResp.getBasket())),
                  ConvertSIXml2TimApi.convertPrintDataOrNull(lastStatusReceipt));
          result = transInfoResp;

        }
      } else {
        // no original transaction response: only the last status receipt is reported

        final TransactionInfoRequestResponse transInfoResp =
            new TransactionInfoRequestResponse(
                null,
                null,
                null,
                null,
                ConvertSIXml2TimApi.convertPrintDataOrNull(lastStatusReceipt));
        result = transInfoResp;
      }

    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyTransactionInfoRequestCompleted(null, (TransactionInfoRequestResponse) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseReconciliation() throws Exception {
    final String M_NAME = "actionProcessResponseReconciliation";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      final Response_Reconciliation msgRecon = new Response_Reconciliation(lastReceivedMessage);

      // Both the counters and the print data of a reconciliation are optional.
      result =
          new ReconciliationResponse(
              ConvertSIXml2TimApi.convertCountersOrNull(msgRecon.getCounters()),
              ConvertSIXml2TimApi.convertPrintDataOrNull(msgRecon.getPrintData()));

    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyReconciliationCompleted(null, (ReconciliationResponse) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseReconfig() throws Exception {
    final String M_NAME = "actionProcessResponseReconfig";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_Reconfig msgReconf = new Response_Reconfig(lastReceivedMessage);
      result = ConvertSIXml2TimApi.convertPrintDataOrNull(msgReconf.getPrintData());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyReconfigCompleted(null, (PrintData) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseSoftwareUpdate() throws Exception {
    final String M_NAME = "actionProcessResponseSoftwareUpdate";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_SoftwareUpdate msgSwUp = new Response_SoftwareUpdate(lastReceivedMessage);
      // The software update response contributes only its update status.
      result =
          com.velneria.timapi.protocol.constants.sixml.UpdateStatus.convert(
              msgSwUp.getUpdateStatus());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifySoftwareUpdateCompleted(null, (UpdateStatus) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  /**
   * Stores the terminal's configuration data on the backend and prepares the system information
   * result. Reporting it to the caller is left to actionNotifySystemInformationCompleted.
   */
  @Override
  public void actionProcessResponseSystemInformation() throws Exception {
    final String M_NAME = "actionProcessResponseSystemInformation";
    logger.entering(CLASS_NAME, M_NAME);

    try {
      Response_SystemInformation msgSysInfo = new Response_SystemInformation(lastReceivedMessage);

      // merge response lines and leave missing lines empty

      final List<String> receiptHeaderContent = new ArrayList<>();

      if (msgSysInfo.getConfigData().getReceiptHeader() != null) {
        for (ReceiptHeader receiptHeader :
            msgSysInfo.getConfigData().getReceiptHeader()) {

          // fill up the list with empty strings until the receiptHeaderLineNum is reached
          while (receiptHeaderContent.size() < receiptHeader.getLineNum().intValue()) {
            // Padding makes set below valid for any positive line number, whatever the order the
            // lines arrive in.
            receiptHeaderContent.add("");
          }

          // A repeated line number overwrites the earlier text. A line number of 0 makes set(-1)
          // throw, which is reported as an invalid answer.
          receiptHeaderContent.set(receiptHeader.getLineNum().intValue() - 1, receiptHeader.getValue());
        }
      }

      // The language comes from the same configuration data, so configuration data must be present
      // in the response; otherwise the call above throws.
      backend.setConfigData(
          new ConfigData(
              receiptHeaderContent,
              msgSysInfo.getConfigData().getLanguage()));

      if (msgSysInfo.getNetworkInformation() != null) {
        // Built now but reported later. responseSysInfo holds the result until
        // actionNotifySystemInformationCompleted runs.
        responseSysInfo =
          new SystemInformationResponse(
            new NetworkInformation(
                    msgSysInfo.getNetworkInformation().getTerminalIp(),
                    msgSysInfo.getNetworkInformation().getTerminalIpMask(),
                    msgSysInfo.getNetworkInformation().getTerminalIpGw(),
                    msgSysInfo.getNetworkInformation().getTerminalIpDns()
            )
        );
      } else {
        // Without network information, fixed placeholder addresses are reported instead of null.
        responseSysInfo = new SystemInformationResponse(new NetworkInformation(
                "0.0.0.0", "255.255.255.255", "0.0.0.0", "0.0.0.0"));
      }
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionNotifySystemInformationCompleted() throws Exception {
    final String M_NAME = "actionNotifySystemInformationCompleted";
    logger.entering(CLASS_NAME, M_NAME);

    // Hands over the result prepared by actionProcessResponseSystemInformation and then clears it,
    // so each result is reported once. If no response was processed, null is passed.
    backend.notifySystemInformationCompleted(null, responseSysInfo);
    responseSysInfo = null;

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionNotifyTransactionCompleted() throws Exception {
    // The transaction result built by actionProcessResponseTransaction is reported and cleared, so
    // a second call without a new response does nothing.
    if (timResponseTransaction != null) {
      backend.notifyTransactionCompleted(null, timResponseTransaction);
      timResponseTransaction = null;
    }
  }



  /** Action: processResponseTransaction. */
  @Override
  public void actionProcessResponseTransaction() throws Exception {
    // Builds the transaction result from the response whose function matches the sent request, but
    // keeps it in timResponseTransaction instead of reporting it. actionNotifyTransactionCompleted
    // reports it when the state machine reaches that step.
    logger.entering(CLASS_NAME, "actionProcessResponseTransaction");

    try {
      // The guides are read once because several cases include the tip amount only under the
      // gastro guide.
      EnumSet<Guides> guides = getBackend().getTerminal().getSettings().getGuides();

      // The response class is chosen from the message's Function attribute, not from the request
      // that was sent.
      Function function = Function.withValue(lastReceivedMessage.getAttributes().get("Function"));

      switch (function) {
        case CREDIT: {
          // Credit adds signature receipt items to the print data before converting it, and passes
          // an empty additional-info map.
          Response_Credit sixml = new Response_Credit(lastReceivedMessage);
          timResponseTransaction = new TransactionResponse(
              TransactionType.CREDIT,
              ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmount()),
              null,
              null,
              ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
              ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
              ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                        sixml.getTransactionInformation(),
                                                        true,
                                                        sixml.getCardData()),
              sixml.getDccDisclaimer(),
              ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
              ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(),
                      ConvertSIXml2TimApi.addSignatureReceiptItems(Function.CREDIT,
                              sixml.getTransactionInformation(),
                              sixml.getPrintData())),
              null,
              new HashMap<>(),
              ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
              null,
              null);
          }
          break;

        case PRE_AUTHORIZATION: {
          // Pre-authorisation uses convertAmount and convertTransactionInformation rather than
          // their OrNull variants, and includes additional info and basket.
          Response_PreAuthorization sixml = new Response_PreAuthorization(lastReceivedMessage);
          timResponseTransaction = new TransactionResponse(
              TransactionType.PRE_AUTHORIZATION,
              ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
              null,
              null,
              ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
              ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
              ConvertSIXml2TimApi.convertTransactionInformation(getBackend().getTerminalId(),
                                                      sixml.getTransactionInformation(),
                                                      true,
                                                      sixml.getCardData()),
              sixml.getDccDisclaimer(),
              ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
              ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
              null,
              ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(sixml.getAdditionalInfoList()),
              ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
              null,
              null);
          }
          break;

        case RESERVATION: {
          // A reservation reports amount due and DCC amount but no saldo.
          Response_Reservation sixml = new Response_Reservation(lastReceivedMessage);
          timResponseTransaction = new TransactionResponse(
              TransactionType.RESERVATION,
              ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
              null,
              ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
              ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
              null,
              ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                        sixml.getTransactionInformation(),
                                                        true,
                                                        sixml.getCardData()),
              sixml.getDccDisclaimer(),
              ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
              ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
              null,
              new HashMap<>(),
              null,
              null,
              null);
          }
          break;

          case FUNDING: {
            // Funding reports amount, amount due, DCC and saldo with an empty additional-info map
            // and no basket.
            Response_Funding sixml = new Response_Funding(lastReceivedMessage);
            timResponseTransaction = new TransactionResponse(
                TransactionType.FUNDING,
                ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                null,
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                          sixml.getTransactionInformation(),
                                                          true,
                                                          sixml.getCardData()),
                                                          sixml.getDccDisclaimer(),
                ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                null,
                new HashMap<>(),
                null,
                null,
                null);
            }
            break;

          case CASH_ADVANCE: {
            // Cash advance also adds signature receipt items and includes the basket.
            Response_CashAdvance sixml = new Response_CashAdvance(lastReceivedMessage);
            timResponseTransaction = new TransactionResponse(
                TransactionType.CASH_ADVANCE,
                ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                null,
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                          sixml.getTransactionInformation(),
                                                          true,
                                                          sixml.getCardData()),
                                                          sixml.getDccDisclaimer(),
                ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(),
                        ConvertSIXml2TimApi.addSignatureReceiptItems(Function.CASH_ADVANCE,
                                sixml.getTransactionInformation(),
                                sixml.getPrintData())),
                null,
                new HashMap<>(),
                ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                null,
                null);
            }
            break;

            case ADJUST_RESERVATION: {
              // An adjusted reservation reports amount due and DCC but no saldo or basket.
              Response_AdjustReservation sixml = new Response_AdjustReservation(lastReceivedMessage);
              timResponseTransaction = new TransactionResponse(
                  TransactionType.ADJUST_RESERVATION,
                  ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                  null,
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                  ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                  null,
                  ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                            sixml.getTransactionInformation(),
                                                            true,
                                                            sixml.getCardData()),
                                                            sixml.getDccDisclaimer(),
                  ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                  ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                  null,
                  new HashMap<>(),
                  null,
                  null,
                  null);
              }
              break;

              case CANCEL_RESERVATION: {
                // Cancelling a reservation reports no card data. Null card data is also passed to
                // the transaction information conversion.
                Response_CancelReservation sixml = new Response_CancelReservation(lastReceivedMessage);
                timResponseTransaction = new TransactionResponse(
                    TransactionType.CANCEL_RESERVATION,
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                    null,
                    null,
                    null,
                    null,
                    ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                              sixml.getTransactionInformation(),
                                                              true,
                                                              null),
                                                              null,
                    null,
                    ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                    null,
                    new HashMap<>(),
                    null,
                    null,
                    null);
                }
                break;

              case PURCHASE_RESERVATION:{
                Response_PurchaseReservation sixml = new Response_PurchaseReservation(lastReceivedMessage);
                // The tip is taken from the response only when the gastro guide is enabled
                // locally; otherwise it is reported as null.
                Amount amountTip = null;
                if (guides.contains(Guides.GASTRO)) {
                  amountTip = ConvertSIXml2TimApi.convertAmountTipOrNull(sixml.getAmountTip());
                }
                  timResponseTransaction = new TransactionResponse(
                      TransactionType.PURCHASE_RESERVATION,
                      ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                      null,
                      ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                      ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                      null,
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                sixml.getTransactionInformation(),
                                                                true,
                                                                sixml.getCardData()),
                                                                sixml.getDccDisclaimer(),
                      ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                      amountTip,
                      new HashMap<>(),
                      null,
                      null,
                      null);
                  }
                  break;

              case PURCHASE:{
                  // Purchase fills the most fields: tip under the gastro guide, signature receipt
                  // items, additional info, basket, loyalty cashback and surcharge.
                  Response_Purchase sixml = new Response_Purchase(lastReceivedMessage);
                  Amount amountTip = null;
                  if (guides.contains(Guides.GASTRO)) {
                    amountTip = ConvertSIXml2TimApi.convertAmountTipOrNull(sixml.getAmountTip());
                  }
                    timResponseTransaction = new TransactionResponse(
                        TransactionType.PURCHASE,
                        ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                        null,
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                  sixml.getTransactionInformation(),
                                                                  true,
                                                                  sixml.getCardData()),
                                                                  sixml.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(),
                                ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE,
                                        sixml.getTransactionInformation(),
                                        sixml.getPrintData())),
                        amountTip,
                        ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(sixml.getAdditionalInfoList()),
                        ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getLoyaltyCashbackAmount()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSurcharge()));
                    }
                    break;

                case COLLECT_POINTS: {
                  // Collect points converts the saldo with convertAmount, not the OrNull variant,
                  // and reports no DCC disclaimer and a null additional-info map.
                  Response_CollectPoints sixml = new Response_CollectPoints(lastReceivedMessage);
                  timResponseTransaction = new TransactionResponse(
                      TransactionType.COLLECT_POINTS,
                      ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                      null,
                      null,
                      null,
                      ConvertSIXml2TimApi.convertAmount(sixml.getAmountSaldo()),
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                sixml.getTransactionInformation(),
                                                                true,
                                                                sixml.getCardData()),
                                                                null,
                      ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                      null,
                      null,
                      null,
                      null,
                      null);
                  }
                  break;

                case PURCHASE_FORCED_ACCEPTANCE:{
                    // Forced acceptance mirrors a purchase without tip, signature items, loyalty
                    // cashback or surcharge.
                    Response_PurchaseForcedAcceptance sixml = new Response_PurchaseForcedAcceptance(lastReceivedMessage);
                    timResponseTransaction = new TransactionResponse(
                        TransactionType.PURCHASE_FORCED_ACCEPTANCE,
                        ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                        null,
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                  sixml.getTransactionInformation(),
                                                                  true,
                                                                  sixml.getCardData()),
                                                                  sixml.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                        null,
                        new HashMap<>(),
                        ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                        null,
                        null);
                    }
                    break;

                case DEBT_RECOVERY: {
                      // Debt recovery reports no DCC data and a null additional-info map.
                      Response_DebtRecovery sixml = new Response_DebtRecovery(lastReceivedMessage);
                      timResponseTransaction = new TransactionResponse(
                          TransactionType.DEBT_RECOVERY,
                          ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                          null,
                          ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                          null,
                          ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                          ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                    sixml.getTransactionInformation(),
                                                                    true,
                                                                    sixml.getCardData()),
                                                                    null,
                          ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                          ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                          null,
                          null,
                          null,
                          null,
                          null);
                      }
                      break;

                case LOAD_VOUCHER:{
                   // Voucher loading converts the saldo with convertAmount and reports no DCC
                   // data.
                   Response_LoadVoucher sixml = new Response_LoadVoucher(lastReceivedMessage);
                   timResponseTransaction = new TransactionResponse(
                       TransactionType.LOAD_VOUCHER,
                       ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                       null,
                       null,
                       null,
                       ConvertSIXml2TimApi.convertAmount(sixml.getAmountSaldo()),
                       ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                 sixml.getTransactionInformation(),
                                                                 true,
                                                                 sixml.getCardData()),
                                                                 null,
                       ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                       ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                       null,
                       null,
                       null,
                       null,
                       null);
                   }
                   break;

            case PURCHASE_WITH_CASHBACK:{
                // A purchase with cashback reports the cashback in the amountOther slot, converted
                // with convertAmount, and also reports the surcharge.
                Response_PurchaseWithCashback sixml = new Response_PurchaseWithCashback(lastReceivedMessage);
                timResponseTransaction = new TransactionResponse(
                    TransactionType.PURCHASE_WITH_CASHBACK,
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmountOther()),
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                    ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                    ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                              sixml.getTransactionInformation(),
                                                              true,
                                                              sixml.getCardData()),
                                                              sixml.getDccDisclaimer(),
                    ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                    ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(),
                            ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE_WITH_CASHBACK,
                                    sixml.getTransactionInformation(),
                                    sixml.getPrintData())),
                    null,
                    new HashMap<>(),
                    ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                    null,
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSurcharge()));
                }
                break;

             case PURCHASE_PHONE_ORDERED: {
                // Phone-ordered purchase includes DCC and basket but no signature items.
                Response_PurchasePhoneOrdered sixml = new Response_PurchasePhoneOrdered(lastReceivedMessage);
                timResponseTransaction = new TransactionResponse(
                    TransactionType.PURCHASE_PHONE_ORDERED,
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                    null,
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                    ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                    ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                              sixml.getTransactionInformation(),
                                                              true,
                                                              sixml.getCardData()),
                                                              sixml.getDccDisclaimer(),
                    ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                    ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                    null,
                    new HashMap<>(),
                    ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                    null,
                    null);
                }
                break;

             case PURCHASE_MAIL_ORDERED: {
                // Mail-ordered purchase is converted exactly like the phone-ordered one apart from
                // its transaction type.
                Response_PurchaseMailOrdered sixml = new Response_PurchaseMailOrdered(lastReceivedMessage);
                timResponseTransaction = new TransactionResponse(
                    TransactionType.PURCHASE_MAIL_ORDERED,
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                    null,
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                    ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                    ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                              sixml.getTransactionInformation(),
                                                              true,
                                                              sixml.getCardData()),
                                                              sixml.getDccDisclaimer(),
                    ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                    ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                    null,
                    new HashMap<>(),
                    ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                    null,
                    null);
                }
                break;

             case PURCHASE_PHONE_AUTHORIZED: {
                // Phone-authorised purchase adds signature receipt items using the PURCHASE
                // function rather than its own.
                Response_PurchasePhoneAuthorized sixml = new Response_PurchasePhoneAuthorized(lastReceivedMessage);
                timResponseTransaction = new TransactionResponse(
                    TransactionType.PURCHASE_PHONE_AUTHORIZED,
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                    null,
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                    ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                    ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                              sixml.getTransactionInformation(),
                                                              true,
                                                              sixml.getCardData()),
                                                              sixml.getDccDisclaimer(),
                    ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                    ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(),
                            ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE,
                                    sixml.getTransactionInformation(),
                                    sixml.getPrintData())),
                    null,
                    new HashMap<>(),
                    ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                    null,
                    null);
                }
                break;

                case GIRO: {
                  // Giro reports amount, saldo and print data without DCC or basket.
                  Response_Giro sixml = new Response_Giro(lastReceivedMessage);
                  timResponseTransaction = new TransactionResponse(
                      TransactionType.GIRO,
                      ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                      null,
                      null,
                      null,
                      ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                sixml.getTransactionInformation(),
                                                                true,
                                                                sixml.getCardData()),
                                                                null,
                      ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                      null,
                      new HashMap<>(),
                      null,
                      null,
                      null);
                  }
                  break;

                case ACCOUNT_VERIFICATION: {
                  // Account verification moves no money, so all five amount slots are null.
                  Response_AccountVerification sixml = new Response_AccountVerification(lastReceivedMessage);
                  timResponseTransaction = new TransactionResponse(
                      TransactionType.ACCOUNT_VERIFICATION,
                      null,
                      null,
                      null,
                      null,
                      null,
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                sixml.getTransactionInformation(),
                                                                true,
                                                                sixml.getCardData()),
                                                                null,
                      ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                      null,
                      null,
                      null,
                      null,
                      null);
                  }
                  break;

                case FINALIZE_PURCHASE: {
                  // Finalise purchase passes null card data and includes the basket.
                  Response_FinalizePurchase sixml = new Response_FinalizePurchase(lastReceivedMessage);
                  timResponseTransaction = new TransactionResponse(
                      TransactionType.FINALIZE_PURCHASE,
                      ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                      null,
                      null,
                      null,
                      null,
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                sixml.getTransactionInformation(),
                                                                true,
                                                                null),
                                                                null,
                      null,
                      ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                      null,
                      new HashMap<>(),
                      ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                      null,
                      null);
                  }
                  break;

                case REFUNDING:{
                    // Refunding converts the amount with the OrNull variant, so a missing amount
                    // gives null.
                    Response_Refunding sixml = new Response_Refunding(lastReceivedMessage);
                    timResponseTransaction = new TransactionResponse(
                        TransactionType.REFUNDING,
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmount()),
                        null,
                        null,
                        ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                  sixml.getTransactionInformation(),
                                                                  true,
                                                                  sixml.getCardData()),
                                                                  sixml.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                        null,
                        new HashMap<>(),
                        null,
                        null,
                        null);
                    }
                    break;

                case UNLOAD:{
                    // Unload reports amount due, DCC and saldo like funding.
                    Response_Unload sixml = new Response_Unload(lastReceivedMessage);
                    timResponseTransaction = new TransactionResponse(
                        TransactionType.UNLOAD,
                        ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                        null,
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                  sixml.getTransactionInformation(),
                                                                  true,
                                                                  sixml.getCardData()),
                                                                  sixml.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                        null,
                        new HashMap<>(),
                        null,
                        null,
                        null);
                    }
                    break;

                case LOAD: {
                   // Load converts the amount with the OrNull variant and reports no amount due.
                   Response_Load sixml = new Response_Load(lastReceivedMessage);
                   timResponseTransaction = new TransactionResponse(
                       TransactionType.LOAD,
                       ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmount()),
                       null,
                       null,
                       ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                       ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                       ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                 sixml.getTransactionInformation(),
                                                                 true,
                                                                 sixml.getCardData()),
                                                                 sixml.getDccDisclaimer(),
                       ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                       ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                       null,
                       new HashMap<>(),
                       null,
                       null,
                       null);
                    }
                    break;

          case ACTIVATE_CARD:{
              // Card activation reports the same amount fields as unload.
              Response_ActivateCard sixml = new Response_ActivateCard(lastReceivedMessage);
              timResponseTransaction = new TransactionResponse(
                  TransactionType.ACTIVATE_CARD,
                  ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                  null,
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                  ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                  ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                            sixml.getTransactionInformation(),
                                                            true,
                                                            sixml.getCardData()),
                                                            sixml.getDccDisclaimer(),
                  ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                  ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                  null,
                  new HashMap<>(),
                  null,
                  null,
                  null);
              }
              break;

          case AUTHORIZE_DEPOSIT:{
              // Authorise deposit reports amount and saldo without DCC.
              Response_AuthorizeDeposit sixml = new Response_AuthorizeDeposit(lastReceivedMessage);
              timResponseTransaction = new TransactionResponse(
                  TransactionType.AUTHORIZE_DEPOSIT,
                  ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                  null,
                  null,
                  null,
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                  ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                            sixml.getTransactionInformation(),
                                                            true,
                                                            sixml.getCardData()),
                                                            null,
                  ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                  ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                  null,
                  new HashMap<>(),
                  null,
                  null,
                  null);
              }
              break;

        case PURCHASE_RESERVATION_PHONE_AUTHORIZED:{
            // Phone-authorised reservation purchase takes the tip under the gastro guide, like the
            // other reservation purchase.
            Response_PurchaseReservationPhoneAuthorized sixml = new Response_PurchaseReservationPhoneAuthorized(lastReceivedMessage);
            Amount amountTip = null;
            if (guides.contains(Guides.GASTRO)) {
              amountTip = ConvertSIXml2TimApi.convertAmountTipOrNull(sixml.getAmountTip());
            }
            timResponseTransaction = new TransactionResponse(
                TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED,
                ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                null,
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                null,
                ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                          sixml.getTransactionInformation(),
                                                          true,
                                                          sixml.getCardData()),
                                                          sixml.getDccDisclaimer(),
                ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                amountTip,
                new HashMap<>(),
                null,
                null,
                null);
            }
            break;

            case REVERSAL:{
              // Reversal reports no card data, and its transaction information is converted
              // without card data.
              Response_Reversal sixml = new Response_Reversal(lastReceivedMessage);
              timResponseTransaction = new TransactionResponse(
                  TransactionType.REVERSAL,
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmount()),
                  null,
                  null,
                  ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                  ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                            sixml.getTransactionInformation(),
                                                            true,
                                                            null),
                                                            sixml.getDccDisclaimer(),
                  null,
                  ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                  null,
                  new HashMap<>(),
                  null,
                  null,
                  null);
              }
              break;

        case AUTHORIZE_CREDIT: {
              // Authorise credit is converted like authorise deposit.
              Response_AuthorizeCredit sixml = new Response_AuthorizeCredit(lastReceivedMessage);
              timResponseTransaction = new TransactionResponse(
                  TransactionType.AUTHORIZE_CREDIT,
                  ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                  null,
                  null,
                  null,
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                  ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                            sixml.getTransactionInformation(),
                                                            true,
                                                            sixml.getCardData()),
                                                            null,
                  ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                  ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                  null,
                  new HashMap<>(),
                  null,
                  null,
                  null);
              }
              break;

          case COMBINED: {
            // Combined reports amount and saldo without DCC or basket.
            Response_Combined sixml = new Response_Combined(lastReceivedMessage);
            timResponseTransaction = new TransactionResponse(
                TransactionType.COMBINED,
                ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                null,
                null,
                null,
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                          sixml.getTransactionInformation(),
                                                          true,
                                                          sixml.getCardData()),
                                                          null,
                ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                null,
                new HashMap<>(),
                null,
                null,
                null);
            }
            break;

        default:
            // Functions without a case here, such as mobile top-up, throw. The catch below reports
            // them as an invalid answer.
            throw new IllegalArgumentException();
      }
    } catch (Exception e) {
      // On any failure the stored result from an earlier response is not cleared; only the running
      // request is failed.
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    logger.exiting(CLASS_NAME, "actionProcessResponseTransaction");
  }

	@Override
	public void actionProcessResponseClientIdentification() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseClientIdentification");
		
		// Client identification reports saldo, transaction information and card data. The
		// transaction information is converted with the flag false, whereas transaction responses
		// pass true.
		ClientIdentificationResponse r;
		
		try {
			Response_ClientIdentification resp = new Response_ClientIdentification(this.lastReceivedMessage);
			r = new ClientIdentificationResponse(
				ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()),
				ConvertSIXml2TimApi.convertTransactionInformationOrNull(this.getBackend().getTerminalId(),
						resp.getTransactionInformation(), false, resp.getCardData()),
				ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()));
		} catch(Exception e) {
			// Conversion errors fail the running request as an invalid answer, as in the other
			// processors.
			this.backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			
			throw e;
		}
		
		this.backend.notifyClientIdentificationCompleted(null, r);

		logger.exiting(CLASS_NAME, "actionProcessResponseClientIdentification");
	}
	
	/**
	 * Updates the backend's terminal status from an unsolicited status notification and reacts to
	 * sleep and wake-up reports. It runs without the try block of the response processors, so
	 * parsing errors propagate unchanged.
	 */
	@Override
	public void actionProcessNotificationStatusChanged() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationStatusChanged");
		
		Notification_TerminalStatus st = new Notification_TerminalStatus(this.lastReceivedMessage);
		
		List<String> l = new ArrayList<String>();
		
		if(st.getDisplayContent() != null) {
			for(DisplayLine dl : st.getDisplayContent().getDisplayLine()) {
				int lineNum = dl.getLineNum().intValue();
				
				while(l.size() < lineNum) {
					l.add("");
				}
				
				l.set(lineNum - 1, dl.getValue());
			}
		}
		
		TerminalStatus oldTerminalStatus = this.backend.getTerminalStatus();
		TerminalStatus newTerminalStatus;
		
		// A transaction status that is not recognised is reported as PROCESSING. Receipt
		// information, update availability and the second own-risk activation default to false
		// when absent.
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
		
		// Example: with a request pending, no queued message, a previous status of BUSY and a new
		// status of IDLE, the flag becomes true. A missing previous status or a new status that is
		// still BUSY makes it false.
		this.trxStateChangedBusyToIdle = (this.pendingRequest != null) && !this.backend.hasPendingMessage() && (oldTerminalStatus != null) && (oldTerminalStatus.getTransactionStatus() == com.velneria.timapi.constants.TransactionStatus.BUSY) && (newTerminalStatus.getTransactionStatus() != com.velneria.timapi.constants.TransactionStatus.BUSY);
		
		// The new status is stored before listeners are notified, so they read the updated value.
		this.backend.setTerminalStatus(newTerminalStatus);
		
		this.backend.notifyTerminalStatusChanged();
		
		// A notification with no sleep mode status leaves sleepModeActive unchanged.
		if(newTerminalStatus.getSleepModeStatus() != null) {
			switch(newTerminalStatus.getSleepModeStatus()) {
			case ENTERING_SLEEP:
				// Entering sleep only sets the flag. Running keep-alive tasks then skip their
				// events, and the periodic check stops rearming itself.
				this.sleepModeActive = true;
				break;

			case WAKING_UP:
				// event: the terminal reports that it has been woken up
				this.actionClearSleepState();
				// On wake-up, the sleep flag and wake-up timer are cleared, the periodic
				// keep-alive check is restarted, and only then is the woke-up event raised, so the
				// handler sees an awake machine.
				this.armKeepAliveTimer();
				this.eventWokeUp();
				break;
			}
		}
		
		logger.exiting(CLASS_NAME, "actionProcessNotificationStatusChanged");
	}
	
	@Override
	public void actionProcessNotificationLicenseChanged() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationLicenseChanged");
		
		// The license value is unboxed, so a notification without it throws out of this action.
		backend.setLicense(new Notification_LicenseChanged(lastReceivedMessage).getLicense().intValue());
		
		logger.exiting(CLASS_NAME, "actionProcessNotificationLicenseChanged");
	}
	
	@Override
	public void actionProcessNotificationDeferredAuth() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationDeferredAuth");
		
		Notification_DeferredAuth auth = new Notification_DeferredAuth(this.lastReceivedMessage);
		
		// A deferred authorisation is always reported as a PURCHASE transaction, with no DCC data,
		// tip, additional info or basket.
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
		
		// The key is reported as the converted reason only.
		this.backend.notifyKeyPressed(Reason.convert(press.getReason()));
		
		logger.exiting(CLASS_NAME, "actionProcessNotificationKeyPress");
	}
	
	@Override
	public void actionProcessNotificationScreenshot() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationScreenshot");
		
		Notification_Screenshot s = new Notification_Screenshot(this.lastReceivedMessage);
		
		// The screenshot is passed on with its format, width, height and image data as received.
		ScreenshotInformation r = new ScreenshotInformation(ImageFileFormat.convert(s.getScreenshotInformation().getImageFileFormat()),
				s.getScreenshotInformation().getImageWidth().intValue(),
				s.getScreenshotInformation().getImageHeight().intValue(),
				s.getScreenshotInformation().getValue());
		
		this.backend.notifyScreenshot(r);
		
		logger.exiting(CLASS_NAME, "actionProcessNotificationScreenshot");
	}
	
	/**
	 * Reports an asynchronous error to listeners without failing the running request.
	 */
	@Override
	public void actionProcessNotificationError() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationError");
		
		Notification_Error err = new Notification_Error(this.lastReceivedMessage);
		
		// An unknown result code becomes SIXML_GENERAL_ERROR, as in actionProcessResponseError.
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
		
		// The pending login is cleared, and so is a pending system information request issued
		// while a login is running. The same completion therefore ends both steps of a login.
		if((this.pendingRequest == RequestType.LOGIN) || ((this.pendingRequest == RequestType.SYSTEM_INFORMATION) && (this.backend.getRunningRequest() == RequestType.LOGIN))) {
			this.pendingRequest = null;
		}
		
		// Login completion is reported even when neither case matched and pendingRequest was kept.
		this.backend.notifyLoginCompleted(null);
		
		logger.exiting(CLASS_NAME, "actionNotifyLoginCompleted");
	}
	
	@Override
	public void actionSimulateLogoutCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateLogoutCompleted");
		
		// The simulate actions report a completion without any exchange with the terminal, for
		// states where the result is already known locally.
		this.backend.notifyLogoutCompleted(null);
		
		logger.exiting(CLASS_NAME, "actionSimulateLogoutCompleted");
	}
	
	@Override
	public void actionSimulateCommitCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateCommitCompleted");
		
		this.backend.notifyCommitCompleted(null, null);
		
		logger.exiting(CLASS_NAME, "actionSimulateCommitCompleted");
	}
	
	@Override
	public void actionSimulateCloseDialogModeCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateCloseDialogModeCompleted");
		
		this.backend.notifyCloseDialogModeCompleted(null);
		
		logger.exiting(CLASS_NAME, "actionSimulateCloseDialogModeCompleted");
	}
	
	@Override
	public void actionSimulateConnectCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateConnectCompleted");
		
		this.backend.notifyConnectCompleted(null);
		
		logger.exiting(CLASS_NAME, "actionSimulateConnectCompleted");
	}
	
	@Override
	public void actionSimulateDisconnectCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateDisconnectCompleted");
		
		this.backend.notifyDisconnected(null);
		
		logger.exiting(CLASS_NAME, "actionSimulateDisconnectCompleted");
	}
	
	@Override
	public void actionSimulateTerminalstatusBusy() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateTerminalstatusBusy");
		
		// Marks the stored status as BUSY and notifies listeners. Without a stored status it does
		// nothing.
		TerminalStatus st = this.backend.getTerminalStatus();
		
		if(st != null) {
			// Every other field is copied from the current status, so only the transaction status
			// changes.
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
		// Forgets the pending request. Staged messages stay in their slots.
		pendingRequest = null;		
		logger.exiting(CLASS_NAME, "actionClearPendingEvent");
	}
	
	@Override
	public void actionClearPendingCancel() throws Exception {
		logger.entering(CLASS_NAME, "actionClearPendingCancel");
		hasPendingCancel = false;
		logger.exiting(CLASS_NAME, "actionClearPendingCancel");
	}
	
	@Override
	public void actionSetPendingActivate() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingActivate");
		// Each actionSetPending* method overwrites pendingRequest with its own kind, so a previous
		// pending request is dropped without notice.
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
		// Only sets the flag; the cancel notification itself is sent by actionCancel.
		hasPendingCancel = true;
		logger.exiting(CLASS_NAME, "actionSetPendingCancel");
	}
	
	@Override
	public void actionErrorConnectionLost() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorConnectionLost");
		// Fails the running request with a connection-lost error but leaves the connection and
		// timers as they are.
		this.backend.failRunningRequest(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));
		logger.exiting(CLASS_NAME, "actionErrorConnectionLost");
	}
	
	@Override
	public void actionErrorInvalidResponse() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorInvalidResponse");
		// Fails the running request with API_INVALID_ANSWER without parsing anything.
		this.backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
		logger.exiting(CLASS_NAME, "actionErrorInvalidResponse");
	}
	/**
	 * Length in milliseconds of the timeout armed by the last request, transaction or dialog arm.
	 * actionCancelTimeout resets it to 0, and actionRearmTimeoutTransaction reuses it.
	 */
	private long lastRequestTimeout = 0;
	
	/* Custom request timeout in seconds, used instead of the terminal setting when set */
	public Long customRequestTimeout = null;
	
	
	/************* State machine actions *********************************/

	@Override
	public void actionErrorRequestInProgress() throws Exception {
		// Rejects a new request by throwing REQUEST_PENDING to the caller instead of failing the
		// running request, so the request already in progress continues.
		logger.entering(CLASS_NAME, "actionErrorRequestInProgress");
		throw new TimException(ResultCode.REQUEST_PENDING);
	}

	@Override
	public void actionErrorWrongState() throws Exception {
		// Throws SIXML_WRONG_STATE to the caller of the event.
		logger.entering(CLASS_NAME, "actionErrorWrongState");
		throw new TimException(ResultCode.SIXML_WRONG_STATE);
	}

	@Override
	public void actionErrorTimeout() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorTimeout");
		// A request or transaction timeout fails the running request with
		// TIM_COMMUNICATION_FAILURE.
		backend.failRunningRequest(new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));
		logger.exiting(CLASS_NAME, "actionErrorTimeout");
	}

	@Override
	public void actionErrorBusy() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorBusy");
		// Reported when the terminal stays busy; the running request fails with BUSY_MAINTENANCE.
		backend.failRunningRequest(new TimException(ResultCode.BUSY_MAINTENANCE));
		logger.exiting(CLASS_NAME, "actionErrorBusy");
	}

	@Override
	public void actionErrorDisabledFeature() throws Exception {
		// Throws API_DISABLED_FEATURE to the caller rather than failing a running request.
		logger.entering(CLASS_NAME, "actionErrorDisabledFeature");
		throw new TimException(ResultCode.API_DISABLED_FEATURE);
	}

	@Override
	public void actionErrorCancelledByEcr() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorCancelledByEcr");
		// Fails the running request as cancelled by the ECR.
		backend.failRunningRequest(new TimException(ResultCode.API_CANCEL_ECR));
		logger.exiting(CLASS_NAME, "actionErrorCancelledByEcr");
	}

	@Override
	public void actionErrorGeneralError() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorGeneralError");
		// Fails the running request with SIXML_GENERAL_ERROR.
		backend.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
		logger.exiting(CLASS_NAME, "actionErrorGeneralError");
	}

	/**
	 * Arms the fixed transaction timeout of 1000 × 120 = 120000 ms, two minutes.
	 */
	@Override
	public void actionArmTimeoutTransaction() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutTransaction");
		// actionCancelTimeout also cancels the dead timer and zeroes lastRequestTimeout, which is
		// set again right after.
		actionCancelTimeout();
		taskTimeout = new TaskTimeout();
		lastRequestTimeout = 1000l * 120;
		Backend.sharedTimerSchedule(taskTimeout, lastRequestTimeout);
		nextRunTaskTimeout = System.currentTimeMillis() + lastRequestTimeout;
		logger.exiting(CLASS_NAME, "actionArmTimeoutTransaction");
	}

	/**
	 * Arms the request timeout from the terminal setting in seconds; a setting of 30 gives 30000
	 * ms.
	 */
	@Override
	public void actionArmTimeoutRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutRequest");
		
		// Only the timeout task is cancelled here. Unlike the other arm methods, a running dead
		// timer stays armed.
		cancelTaskTimeout();
		taskTimeout = new TaskTimeout();
		lastRequestTimeout = 1000l * getTerminal().getSettings().getSIXmlRequestTimeout();
		Backend.sharedTimerSchedule(taskTimeout, lastRequestTimeout);
		nextRunTaskTimeout = System.currentTimeMillis() + lastRequestTimeout;
		logger.exiting(CLASS_NAME, "actionArmTimeoutRequest");
	}

	/**
	 * Uses the same configured duration as actionArmTimeoutRequest, but clears the dead timer
	 * through actionCancelTimeout.
	 */
	@Override
	public void actionArmTimeoutLongRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutLongRequest");
		actionCancelTimeout();
		taskTimeout = new TaskTimeout();
		lastRequestTimeout = 1000l * getTerminal().getSettings().getSIXmlRequestTimeout();
		Backend.sharedTimerSchedule(taskTimeout, lastRequestTimeout);
		nextRunTaskTimeout = System.currentTimeMillis() + lastRequestTimeout;
		logger.exiting(CLASS_NAME, "actionArmTimeoutLongRequest");
	}
	/**
	 * Arms the dialog timeout from customRequestTimeout when it is set, otherwise from the request
	 * timeout setting, both in seconds. A custom value of 45 gives 45000 ms.
	 */
	@Override
	public void actionArmTimeoutDialog() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutDialog");
		
		actionCancelTimeout();
		taskTimeout = new TaskTimeout();
		lastRequestTimeout = 1000l * ((customRequestTimeout!=null)?customRequestTimeout:getTerminal().getSettings().getSIXmlRequestTimeout());
		// A value of zero or less schedules nothing, so the dialog waits without a timeout. The
		// new task object is kept in taskTimeout but never runs.
		if (lastRequestTimeout>0) {
			Backend.sharedTimerSchedule(taskTimeout, lastRequestTimeout);
			nextRunTaskTimeout = System.currentTimeMillis() + lastRequestTimeout;
		}
		logger.exiting(CLASS_NAME, "actionArmTimeoutDialog");
	}

	/**
	 * Restarts the last armed request timeout with its full length. If none is armed, because
	 * lastRequestTimeout is 0, nothing happens.
	 */
	@Override
	public void actionRearmTimeoutTransaction() throws Exception {
		logger.entering(CLASS_NAME, "actionRearmTimeoutTransaction");
		if (lastRequestTimeout>0) {
			// The length is saved first because actionCancelTimeout resets lastRequestTimeout to
			// 0. For example, 30000 ms is kept and used again.
			long requestTimeout = this.lastRequestTimeout;
			actionCancelTimeout();
			taskTimeout = new TaskTimeout();
			lastRequestTimeout = requestTimeout; 
			Backend.sharedTimerSchedule(taskTimeout, requestTimeout);
			nextRunTaskTimeout = System.currentTimeMillis() + requestTimeout;
		}
		logger.exiting(CLASS_NAME, "actionRearmTimeoutTransaction");
	}
	
	/**
	 * Arms a fixed 30-second timeout, 30000 ms, while waiting for the terminal to leave the busy
	 * state.
	 */
	@Override
	public void actionArmTimeoutBusy() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutBusy");
		actionCancelTimeout();
		taskTimeout = new TaskTimeout();
		Backend.sharedTimerSchedule(taskTimeout, 30*1000l);
		nextRunTaskTimeout = System.currentTimeMillis() + 30*1000l;
		logger.exiting(CLASS_NAME, "actionArmTimeoutBusy");
	}
	
	/**
	 * Arms the short retry delay of busyRetryTimeout seconds, 2000 ms, between busy checks.
	 */
	@Override
	public void actionArmTimeoutBusyRetry() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutBusyRetry");
		
		actionCancelTimeout();
		taskTimeout = new TaskTimeout();
		Backend.sharedTimerSchedule(taskTimeout, busyRetryTimeout*1000l);
		nextRunTaskTimeout = System.currentTimeMillis() + busyRetryTimeout*1000l;
		logger.exiting(CLASS_NAME, "actionArmTimeoutBusyRetry");
	}
	

	/**
	 * Stops the timeout and the dead timer and forgets the last request timeout, so a later rearm
	 * does nothing until a new timeout is armed.
	 */
	@Override
	public void actionCancelTimeout() throws Exception {
		logger.entering(CLASS_NAME, "actionCancelTimeout");
		lastRequestTimeout = 0;
		cancelTaskTimeout();
		cancelTaskDeadTimeout();
		logger.exiting(CLASS_NAME, "actionCancelTimeout");
	}

	@Override
	public void actionRunAwayProtection() throws Exception {
		// Records the current time. conditionRunAwayProtection is true for the next second.
		runAwayTime = new Date().getTime();
	}

	@Override
	public boolean conditionHasGuideUnattended() {
		// Guide conditions read the locally configured guides, not the terminal's features.
		return backend.getTerminal().getSettings().getGuides().contains(Guides.UNATTENDED);
	}

	@Override
	public boolean conditionHasPendingCloseReader() {
		return pendingRequest == RequestType.CLOSE_READER;
	}

	@Override
	public boolean conditionHasPendingOpenReader() {
		return pendingRequest == RequestType.OPEN_READER;
	}

	@Override
	public boolean conditionHasPendingEjectCard() {
		return pendingRequest == RequestType.EJECT_CARD;
	}

	@Override
	public boolean conditionHasPendingOpenMaintenanceWindow() {
		return pendingRequest == RequestType.OPEN_MAINTENANCE_WINDOW;
	}

	@Override
	public boolean conditionHasPendingCloseMaintenanceWindow() {
		return pendingRequest == RequestType.CLOSE_MAINTENANCE_WINDOW;
	}
	
	@Override
	public boolean conditionHasPendingActivateServiceMenu() {
		return pendingRequest == RequestType.ACTIVATE_SERVICE_MENU;
	}
	
	@Override
	public boolean conditionHasGuideAdvancedRetail() {
		return backend.getTerminal().getSettings().getGuides().contains(Guides.ADVANCED_RETAIL);
	}

	@Override
	public boolean conditionHasGuideBanking() {
		return backend.getTerminal().getSettings().getGuides().contains(Guides.BANKING);
	}

	@Override
	public boolean conditionHasGuideValueAddedServices() {
		return backend.getTerminal().getSettings().getGuides().contains(Guides.VALUE_ADDED_SERVICES);
	}

	@Override
	public boolean conditionHasPendingBalanceInquiry() {
		return pendingRequest == RequestType.BALANCE_INQUIRY;
	}
	
	/******************************** CloseReader *********************************/
	
	@Override
	public void actionCloseReader() throws Exception {
		// Reader and maintenance requests take no parameters. Each builds a fresh message, numbers
		// and remembers it, sends it and restarts the keep-alive check.
		logger.entering(CLASS_NAME, "actionCloseReader");
		Request_CloseReader request = new Request_CloseReader();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionCloseReader");
	}

	/******************************** OpenReader *********************************/
	
	@Override
	public void actionOpenReader() throws Exception {
		logger.entering(CLASS_NAME, "actionOpenReader");
		
		Request_OpenReader request = new Request_OpenReader();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		
		logger.exiting(CLASS_NAME, "actionOpenReader");
	}

	/******************************** EjectCard *********************************/
	
	@Override
	public void actionEjectCard() throws Exception {
		logger.entering(CLASS_NAME, "actionEjectCard");
		
		Request_EjectCard request = new Request_EjectCard();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		
		logger.exiting(CLASS_NAME, "actionEjectCard");
	}

	/******************************** OpenMaintenanceWindow *********************************/
	
	@Override
	public void actionOpenMaintenanceWindow() throws Exception {
		logger.entering(CLASS_NAME, "actionOpenMaintenanceWindow");
		
		Request_OpenMaintenanceWindow request = new Request_OpenMaintenanceWindow();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		
		logger.exiting(CLASS_NAME, "actionOpenMaintenanceWindow");
	}
	
	/******************************** CloseMaintenanceWindow *********************************/
	
	@Override
	public void actionCloseMaintenanceWindow() throws Exception {
		logger.entering(CLASS_NAME, "actionCloseMaintenanceWindow");
		
		Request_CloseMaintenanceWindow request = new Request_CloseMaintenanceWindow();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		
		logger.exiting(CLASS_NAME, "actionCloseMaintenanceWindow");
	}
	
	/******************************** HoldCommit *********************************/
	@Override
	public void actionHoldCommit() throws Exception {
		// Hold commit is a notification, so it has no sequence number and is not remembered for
		// recovery. The keep-alive check is still restarted.
		logger.entering(CLASS_NAME, "actionHoldCommit");
		
		Notification_HoldCommit notification = new Notification_HoldCommit();
		backend.sendNotification(notification);
		armKeepAliveTimer();
		
		logger.exiting(CLASS_NAME, "actionHoldCommit");
	}

	/******************************** ActivateServiceMenu *********************************/
	@Override
	public void actionActivateServiceMenu() throws Exception {
		logger.entering(CLASS_NAME, "actionActivateServiceMenu");
		
		Request_ActivateServiceMenu request = new Request_ActivateServiceMenu();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		
		logger.exiting(CLASS_NAME, "actionActivateServiceMenu");
	}
	
	/******************************** AmtAdjustment *********************************/
	@Override
	public void actionAmtAdjustment() throws Exception {
		logger.entering(CLASS_NAME, "actionAmtAdjustment");
		
		// The adjustment must have been staged with setNotificationAmtAdjustment; the slot is
		// emptied before sending.
		Notification_AmtAdjustment notification = this.notificationAmtAdjustment;
		this.notificationAmtAdjustment = null;
		
		backend.sendNotification(notification);
		armKeepAliveTimer();
		
		logger.exiting(CLASS_NAME, "actionAmtAdjustment");
	}

	
	/******************************** ChangeLanguage *********************************/
	@Override
	public void actionChangeLanguage() throws Exception {
		logger.entering(CLASS_NAME, "actionChangeLanguage");
		
		// The language change must have been staged. Like other notifications, it is not
		// remembered for recovery.
		Notification_ChangeLanguage notification = this.notificationChangeLanguage;
		this.notificationChangeLanguage = null;
		
		backend.sendNotification(notification);
		armKeepAliveTimer();
		
		logger.exiting(CLASS_NAME, "actionChangeLanguage");
	}

	
	
	/***************************** Response processing ******************************/
	
	@Override
	public void actionProcessResponseCloseReader() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseCloseReader");
		// These responses carry no data, so completion is reported without parsing
		// lastReceivedMessage.
		backend.notifyCloseReaderCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseCloseReader");
	}

	@Override
	public void actionProcessResponseOpenReader() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseOpenReader");
		backend.notifyOpenReaderCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseOpenReader");
	}

	@Override
	public void actionProcessResponseEjectCard() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseEjectCard");
		backend.notifyEjectCardCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseEjectCard");
	}

	@Override
	public void actionProcessResponseOpenMaintenanceWindow() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");
		backend.notifyOpenMaintenanceWindowCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");
	}

	@Override
	public void actionProcessResponseCloseMaintenanceWindow() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseCloseMaintenanceWindow");
		backend.notifyCloseMaintenanceWindowCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseCloseMaintenanceWindow");
	}
	
	@Override
	public void actionProcessResponseActivateServiceMenu() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseActivateServiceMenu");
		backend.notifyActivateServiceMenuCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseActivateServiceMenu");
	}
	/******************************** SetPending *********************************/
	
	@Override
	public void actionSetPendingCloseReader() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingCloseReader");
		pendingRequest = RequestType.CLOSE_READER;
		logger.exiting(CLASS_NAME, "actionSetPendingCloseReader");
	}

	@Override
	public void actionSetPendingOpenReader() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingOpenReader");
		pendingRequest = RequestType.OPEN_READER;
		logger.exiting(CLASS_NAME, "actionSetPendingOpenReader");
	}
	
	@Override
	public void actionSetPendingEjectCard() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingEjectCard");
		pendingRequest = RequestType.EJECT_CARD;
		logger.exiting(CLASS_NAME, "actionSetPendingEjectCard");
	}
	
	@Override
	public void actionSetPendingOpenMaintenanceWindow() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingOpenMaintenanceWindow");
		pendingRequest = RequestType.OPEN_MAINTENANCE_WINDOW;
		logger.exiting(CLASS_NAME, "actionSetPendingOpenMaintenanceWindow");
	}
	
	@Override
	public void actionSetPendingCloseMaintenanceWindow() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingCloseMaintenanceWindow");
		pendingRequest = RequestType.CLOSE_MAINTENANCE_WINDOW;
		logger.exiting(CLASS_NAME, "actionSetPendingCloseMaintenanceWindow");
	}
	
	@Override
	public void actionSetPendingActivateServiceMenu() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingActivateServiceMenu");
		pendingRequest = RequestType.ACTIVATE_SERVICE_MENU;
		logger.exiting(CLASS_NAME, "actionSetPendingActivateServiceMenu");
	}

	
	/******************************** BalanceInquiry *********************************/
	@Override
	public void actionBalanceInquiry() throws Exception {
		logger.entering(CLASS_NAME, "actionBalanceInquiry");
		
		// requestBalanceInquiry must have been staged; a null slot throws NullPointerException
		// before sending.
		Request_BalanceInquiry request = this.requestBalanceInquiry;
		this.requestBalanceInquiry = null;
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		
		logger.exiting(CLASS_NAME, "actionBalanceInquiry");
	}
	
	@Override
	public void actionProcessResponseBalanceInquiry() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseBalanceInquiry");
		
		// Parsing and conversion errors in this processor propagate directly. No
		// failRunningRequest call is made before them.
		Response_BalanceInquiry response = new Response_BalanceInquiry(lastReceivedMessage);
		
		// The transaction information is converted with the flag false, as for client
		// identification.
		BalanceInquiryResponse result = new BalanceInquiryResponse(
				ConvertSIXml2TimApi.convertAmountOrNull(response.getAmountSaldo()),
				ConvertSIXml2TimApi.convertPrintDataOrNull(response.getPrintData()),
				ConvertSIXml2TimApi.convertCardDataOrNull(response.getCardData()),
				response.getDisclaimer(),
				ConvertSIXml2TimApi.convertTransactionInformationOrNull(
						backend.getTerminalId(),
						response.getTransactionInformation(),
						false,
						response.getCardData()
						)
					);
		
		backend.notifyBalanceInquiryCompleted(null,result);
		
		logger.exiting(CLASS_NAME, "actionProcessResponseBalanceInquiry");
	}

	@Override
	public void actionSetPendingBalanceInquiry() throws Exception {
		logger.entering(CLASS_NAME, "actionSetPendingBalanceInquiry");
		pendingRequest = RequestType.BALANCE_INQUIRY;
		logger.exiting(CLASS_NAME, "actionSetPendingBalanceInquiry");
	}
	
	
	/******************************** LoyaltyData *********************************/
	@Override
	public void actionLoyaltyData() throws Exception {
		logger.entering(CLASS_NAME, "actionLoyaltyData");
		// The local variable shadows the field. The field is cleared, and the local copy is
		// numbered and sent.
		Request_LoyaltyData requestLoyaltyData = this.requestLoyaltyData;
		this.requestLoyaltyData = null;
		requestLoyaltyData.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = requestLoyaltyData;
		backend.sendMessage(requestLoyaltyData);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionLoyaltyData");
	}

	@Override
	public void actionProcessResponseLoyaltyData() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseLoyaltyData");

		Response_LoyaltyData responseLoyaltyData = new Response_LoyaltyData(lastReceivedMessage);

		// The loyalty data response is reduced to its card data, converted with convertCardData.
		backend.notifyLoyaltyDataCompleted(null, ConvertSIXml2TimApi.convertCardData(responseLoyaltyData.getCardData()));

		logger.exiting(CLASS_NAME, "actionProcessResponseLoyaltyData");
	}
	@Override
	public void actionStartCheckout() throws Exception {
		logger.entering(CLASS_NAME, "actionStartCheckout");

		// Start and finish checkout carry no parameters, so fresh requests are built each time.
		Request_StartCheckout requestStartCheckout = new Request_StartCheckout();
		requestStartCheckout.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = requestStartCheckout;
		backend.sendMessage(requestStartCheckout);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionStartCheckout");
	}
	@Override
	public void actionProcessResponseStartCheckout() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseStartCheckout");

		// The response is parsed before completion is reported, but none of its content is passed
		// on.
		Response_StartCheckout responseStartCheckout = new Response_StartCheckout(lastReceivedMessage);
		backend.notifyStartCheckoutCompleted(null);

		logger.exiting(CLASS_NAME, "actionProcessResponseStartCheckout");
	}
	@Override
	public void actionFinishCheckout() throws Exception {
		logger.entering(CLASS_NAME, "actionFinishCheckout");

		Request_FinishCheckout requestFinishCheckout = new Request_FinishCheckout();
		requestFinishCheckout.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = requestFinishCheckout;
		backend.sendMessage(requestFinishCheckout);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionFinishCheckout");
	}
	@Override
	public void actionProcessResponseFinishCheckout() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseFinishCheckout");

		Response_FinishCheckout responseFinishCheckout = new Response_FinishCheckout(lastReceivedMessage);
		// The finish result is the converted VAS checkout information.
		backend.notifyFinishCheckoutCompleted(null,
				ConvertSIXml2TimApi.convertCheckoutInformation(responseFinishCheckout.getVasCheckoutInformation()));

		logger.exiting(CLASS_NAME, "actionProcessResponseFinishCheckout");
	}
	@Override
	public void actionProvideLoyaltyBasket() throws Exception {
		logger.entering(CLASS_NAME, "actionProvideLoyaltyBasket");

		// requestProvideLoyaltyBasket must have been staged; a null slot throws
		// NullPointerException.
		Request_ProvideLoyaltyBasket message = requestProvideLoyaltyBasket;
		requestProvideLoyaltyBasket = null;
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionProvideLoyaltyBasket");
	}
	@Override
	public void actionProvideVasResult() throws Exception {
		logger.entering(CLASS_NAME, "actionProvideVasResult");

		// The VAS result request must have been staged; the field is cleared before sending.
		Request_ProvideVasResult requestProvideVasResult = this.requestProvideVasResult;
		this.requestProvideVasResult = null;
		requestProvideVasResult.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = requestProvideVasResult;
		backend.sendMessage(requestProvideVasResult);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionProvideVasResult");
	}
	@Override
	public void actionMobileTopupIssuerInfo() throws Exception {
		logger.entering(CLASS_NAME, "actionMobileTopupIssuerInfo");

		// The issuer info request has no parameters, so a new one is built each time.
		Request_MobileTopupIssuerInfo requestMobileTopupIssuerInfo = new Request_MobileTopupIssuerInfo();
		requestMobileTopupIssuerInfo.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = requestMobileTopupIssuerInfo;
		backend.sendMessage(requestMobileTopupIssuerInfo);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionMobileTopupIssuerInfo");
	}
	@Override
	public void actionMobileTopup() throws Exception {
		logger.entering(CLASS_NAME, "actionMobileTopup");

		// The staged top-up is either a purchase or a reversal. A null slot reaches the else
		// branch and throws NullPointerException on the cast message.
		SixmlMessage message = requestMobileTopup;
		requestMobileTopup = null;
		// The two request types share no setter, so each cast reaches its own setSequenceNumber.
		if (message instanceof Request_MobileTopupPurchase) {
			((Request_MobileTopupPurchase)message).setSequenceNumber(backend.consumeNextSequenceNumber());
		}
		else {
			((Request_MobileTopupReversal)message).setSequenceNumber(backend.consumeNextSequenceNumber());
		}

		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionMobileTopup");
	}
	@Override
	public void actionThirdPartyAppData() throws Exception {
		logger.entering(CLASS_NAME, "actionThirdPartyAppData");

		// Third-party app data is sent with sendMessage, unlike the other notifications, and is
		// not remembered for recovery.
		Notification_ThirdPartyAppData notificationThirdPartyAppData = this.notificationThirdPartyAppData;
		this.notificationThirdPartyAppData = null;
		backend.sendMessage(notificationThirdPartyAppData);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionThirdPartyAppData");
	}
	@Override
	public void actionProcessNotificationThirdPartyAppData() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationThirdPartyAppData");

		Notification_ThirdPartyAppData notificationThirdPartyAppData = new Notification_ThirdPartyAppData(lastReceivedMessage);
		// The app id is converted with ThirdPartyAppId.convert and the payload value is passed on
		// unchanged.
		backend.notifyThirdPartyAppData(new ThirdPartyAppPayload(ThirdPartyAppId.convert(notificationThirdPartyAppData.getThirdPartyAppPayload().getThirdPartyAppId()), notificationThirdPartyAppData.getThirdPartyAppPayload().getValue()));

		logger.exiting(CLASS_NAME, "actionProcessNotificationThirdPartyAppData");
	}
	@Override
	public void actionProcessResponseProvideLoyaltyBasket() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");

		Response_ProvideLoyaltyBasket responseProvideLoyaltyBasket = new Response_ProvideLoyaltyBasket(lastReceivedMessage);
		List<com.velneria.timapi.LoyaltyItem> loyaltyItems = new ArrayList<>();
		// Each loyalty item in the response becomes one API item, in the same order.
		for (LoyaltyItem loyaltyItem: responseProvideLoyaltyBasket.getLoyaltyBasket().getLoyaltyItem()) {
			loyaltyItems.add(ConvertSIXml2TimApi.convertLoyaltyItem(loyaltyItem));
		}
		backend.notifyProvideLoyaltyBasketCompleted(null, loyaltyItems);

		logger.exiting(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");
	}
	@Override
	public void actionProcessResponseProvideVasResult() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseProvideVasResult");

		Response_ProvideVasResult responseProvideVasResult = new Response_ProvideVasResult(lastReceivedMessage);
		// The list stays null when the response holds no VAS information lists. Entries that
		// convert to null are left out.
		List<com.velneria.timapi.VasInformationList> vasInformationList = null;
		if (!responseProvideVasResult.getVasInformationList().isEmpty()) {
			vasInformationList = new ArrayList<>();
			for (VasInformationList vasInformationListTmp: responseProvideVasResult.getVasInformationList()) {
				com.velneria.timapi.VasInformationList vasInformationListItem = ConvertSIXml2TimApi.convertVasInformationList(vasInformationListTmp);
				if (vasInformationListItem != null) {
					vasInformationList.add(vasInformationListItem);
				}
			}
		}
		backend.notifyProvideVasResultCompleted(null, new VasResult(vasInformationList));

		logger.exiting(CLASS_NAME, "actionProcessResponseProvideVasResult");
	}
	@Override
	public void actionProcessNotificationVasInfo() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationVasInfo");

		Notification_VasInfo notificationVasInfo = new Notification_VasInfo(lastReceivedMessage);
		// Reports the VAS checkout information carried by the notification.
		backend.notifyVasInfo(ConvertSIXml2TimApi.convertCheckoutInformation(notificationVasInfo.getVasCheckoutInformation()));

		logger.exiting(CLASS_NAME, "actionProcessNotificationVasInfo");
	}
	@Override
	public void actionProcessNotificationConfigurationChanged() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationConfigurationChanged");

		Notification_ConfigurationChanged notificationConfigurationChanged = new Notification_ConfigurationChanged(lastReceivedMessage);
		// Only log provider configuration is taken from this notification, and only when present.
		if (notificationConfigurationChanged.getLogProviders() != null) {
			ConvertSIXml2TimApi.convertLogProviders(notificationConfigurationChanged.getLogProviders());
		}

		logger.exiting(CLASS_NAME, "actionProcessNotificationConfigurationChanged");
	}
	@Override
	public void actionProcessResponseMobileTopupIssuerInfo() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseMobileTopupIssuerInfo");

		Response_MobileTopupIssuerInfo responseMobileTopupIssuerInfo = new Response_MobileTopupIssuerInfo(lastReceivedMessage);
		List<com.velneria.timapi.MobileTopupValue> mobileTopupValueList = null;
		// The value list is null when the response has no list or an empty one, never an empty
		// list.
		if ((responseMobileTopupIssuerInfo.getMobileTopupValueList() != null) && (!responseMobileTopupIssuerInfo.getMobileTopupValueList().getMobileTopupValue().isEmpty())) {
			mobileTopupValueList = new ArrayList<>();
			for (MobileTopupValue mobileTopupValue: responseMobileTopupIssuerInfo.getMobileTopupValueList().getMobileTopupValue()) {
				mobileTopupValueList.add(ConvertSIXml2TimApi.convertMobileTopupValue(mobileTopupValue));
			}
		}
		backend.notifyMobileTopupIssuerInfoCompleted(null, mobileTopupValueList);

		logger.exiting(CLASS_NAME, "actionProcessResponseMobileTopupIssuerInfo");
	}
	@Override
	public void actionProcessResponseMobileTopup() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseMobileTopup");

		TimeDate expiryDate = null;
		String brandName = null;
		String mobileTopupSerialNumber = null;
		String mobileTopupRefillCode = null;
		PrintData printData;

		// The generic Response is parsed first only to read the Function, which selects the
		// specific response class.
		switch (Function.withValue(new Response(lastReceivedMessage).getFunction())) {
			case MOBILE_TOPUP_PURCHASE:
				Response_MobileTopupPurchase responseMobileTopupPurchase = new Response_MobileTopupPurchase(lastReceivedMessage);
				// A purchase reports expiry date, brand, serial number, refill code and print data
				// from the top-up data element.
				expiryDate = ConvertSIXml2TimApi.convertTimeDateOrNull(responseMobileTopupPurchase.getMobileTopupData().getCardExpiryDate());
				brandName = responseMobileTopupPurchase.getMobileTopupData().getBrandName();
				mobileTopupSerialNumber = responseMobileTopupPurchase.getMobileTopupData().getMobileTopupSerialNumber();
				mobileTopupRefillCode = responseMobileTopupPurchase.getMobileTopupData().getMobileTopupRefillCode();
				printData = ConvertSIXml2TimApi.convertPrintDataOrNull(responseMobileTopupPurchase.getPrintData());
				break;
			case MOBILE_TOPUP_REVERSAL:
				// A reversal reports only print data; the other fields stay null.
				Response_MobileTopupReversal responseMobileTopupReversal = new Response_MobileTopupReversal(lastReceivedMessage);
				printData = ConvertSIXml2TimApi.convertPrintDataOrNull(responseMobileTopupReversal.getPrintData());
				break;
			default:
				// Any other function throws API_INVALID_ANSWER to the caller directly instead of
				// failing the running request.
				throw new TimException(ResultCode.API_INVALID_ANSWER);
		}
		backend.notifyMobileTopupCompleted(null, new MobileTopupData(expiryDate, brandName, mobileTopupSerialNumber, mobileTopupRefillCode, printData));

		logger.exiting(CLASS_NAME, "actionProcessResponseMobileTopup");
	}
	@Override
	public boolean conditionHasGuideDialog() {
		return backend.getTerminal().getSettings().getGuides().contains(Guides.DIALOG);
	}
	@Override
	public boolean conditionHasPendingOpenDialogMode() {
		return pendingRequest == RequestType.OPEN_DIALOG_MODE;
	}
	@Override
	public boolean conditionHasPendingCloseDialogMode() {
		return pendingRequest == RequestType.CLOSE_DIALOG_MODE;
	}
	@Override
	public boolean conditionHasPendingShowSignatureCapture() {
		return pendingRequest == RequestType.SHOW_SIGNATURE_CAPTURE;
	}
	@Override
	public boolean conditionHasPendingShowDialog() {
		return pendingRequest == RequestType.SHOW_DIALOG;
	}
	@Override
	public boolean conditionHasPendingSendCardCommand() {
		return pendingRequest == RequestType.SEND_CARD_COMMAND;
	}
	@Override
	public boolean conditionHasPendingPrintOnTerminal() {
		return pendingRequest == RequestType.PRINT_ON_TERMINAL;
	}
	@Override
	public void actionOpenDialogMode() throws Exception {
		logger.entering(CLASS_NAME, "actionOpenDialogMode");

		// Sends the staged open-dialog request, or a default one when none was staged.
		Request_OpenDialogMode requestOpenDialogMode = this.requestOpenDialogMode;
		this.requestOpenDialogMode = null;
		if (requestOpenDialogMode == null) {
			requestOpenDialogMode = new Request_OpenDialogMode();
		}
		requestOpenDialogMode.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = requestOpenDialogMode;
		backend.sendMessage(requestOpenDialogMode);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionOpenDialogMode");
	}
	@Override
	public void actionCloseDialogMode() throws Exception {
		logger.entering(CLASS_NAME, "actionCloseDialogMode");

		// Close-dialog takes no parameters, so a new request is built each time.
		Request_CloseDialogMode requestCloseDialogMode = new Request_CloseDialogMode();
		requestCloseDialogMode.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = requestCloseDialogMode;
		backend.sendMessage(requestCloseDialogMode);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionCloseDialogMode");
	}
	@Override
	public void actionShowSignatureCapture() throws Exception {
		logger.entering(CLASS_NAME, "actionShowSignatureCapture");

		// The signature capture, dialog, card command and print requests must all have been
		// staged. Each slot is cleared before its message is sent.
		Request_ShowSignatureCapture showSignatureCapture = requestShowSignatureCapture;
		requestShowSignatureCapture = null;
		showSignatureCapture.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = showSignatureCapture;
		backend.sendMessage(showSignatureCapture);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionShowSignatureCapture");
	}
	@Override
	public void actionShowDialog() throws Exception {
		logger.entering(CLASS_NAME, "actionShowDialog");

		Request_ShowDialog showDialog = requestShowDialog;
		requestShowDialog = null;
		showDialog.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = showDialog;
		backend.sendMessage(showDialog);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionShowDialog");
	}
	@Override
	public void actionSendCardCommand() throws Exception {
		logger.entering(CLASS_NAME, "actionSendCardCommand");

		Request_SendCardCommand sendCardCommand = requestSendCardCommand;
		requestSendCardCommand = null;
		sendCardCommand.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = sendCardCommand;
		backend.sendMessage(sendCardCommand);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionSendCardCommand");
	}
	@Override
	public void actionPrintOnTerminal() throws Exception {
		logger.entering(CLASS_NAME, "actionPrintOnTerminal");

		Request_PrintOnTerminal printOnTerminal = requestPrintOnTerminal;
		requestPrintOnTerminal = null;
		printOnTerminal.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = printOnTerminal;
		backend.sendMessage(printOnTerminal);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionPrintOnTerminal");
	}
	@Override
	public void actionProcessResponseOpenDialogMode() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseOpenDialogMode");

		backend.notifyOpenDialogModeCompleted(null);

		logger.exiting(CLASS_NAME, "actionProcessResponseOpenDialogMode");
	}
	@Override
	public void actionProcessResponseCloseDialogMode() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseCloseDialogMode");

		backend.notifyCloseDialogModeCompleted(null);

		logger.exiting(CLASS_NAME, "actionProcessResponseCloseDialogMode");
	}
	@Override
	public void actionProcessResponseShowSignatureCapture() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseShowSignatureCapture");

		// The signature is reported with its reason, image format, width, height and data. The
		// width and height are unboxed and must be present.
		Response_ShowSignatureCapture responseShowSignatureCapture = new Response_ShowSignatureCapture(lastReceivedMessage);
		SignatureInformation signatureInformation = responseShowSignatureCapture.getSignatureInformation();
		backend.notifyShowSignatureCaptureCompleted(null, new ShowSignatureCaptureResponse(
				Reason.convert(signatureInformation.getReason()),
				ImageFileFormat.convert(signatureInformation.getImageFileFormat()),
				signatureInformation.getImageWidth().intValue(),
				signatureInformation.getImageHeight().intValue(),
				signatureInformation.getValue()
				));

		logger.exiting(CLASS_NAME, "actionProcessResponseShowSignatureCapture");
	}
	@Override
	public void actionProcessResponseShowDialog() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseShowDialog");

		// The dialog result is the reason, the entered value and optional card data.
		Response_ShowDialog responseShowDialog = new Response_ShowDialog(lastReceivedMessage);
		ResourceInformation resourceInformation = responseShowDialog.getResourceInformation();
		backend.notifyShowDialogCompleted(null, new ShowDialogResponse(
				Reason.convert(resourceInformation.getReason()),
				resourceInformation.getInputValue(),
				ConvertSIXml2TimApi.convertCardDataOrNull(resourceInformation.getCardData())
				));

		logger.exiting(CLASS_NAME, "actionProcessResponseShowDialog");
	}

	/**
	 * Set and cleared by actions while the machine recovers from a wrong-state answer; reported by
	 * conditionIsRecoveringWrongState.
	 */
	private boolean recoveringWrongState = false;
	/**
	 * Counts busy retries since the last reset. It is compared with maxBusyRetries.
	 */
	private int busyCounter = 0;

	@Override
	public void actionProcessResponseSendCardCommand() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionProcessResponseSendCardCommand");
		Response_SendCardCommand s = new Response_SendCardCommand(lastReceivedMessage);

		// The command responses are converted into a raw List and passed on as they are.
		List response = ConvertSIXml2TimApi.convertCommandResponseList(s.getCommandResponseList());

		// notify backend
		backend.notifySendCardCommandCompleted(null, response);
		logger.exiting(StateMachine.CLASS_NAME, "actionProcessResponseSendCardCommand");
	}

	@Override
	public void actionProcessResponsePrintOnTerminal() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionProcessResponsePrintOnTerminal");
		// The print response is parsed, but its content is not passed on; only completion is
		// reported.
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
		// Remote guide availability is taken from the local guides, like the other guide
		// conditions.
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
		// requestDeviceMaintenance must have been staged; the slot is cleared before sending.
		Request_DeviceMaintenance r = requestDeviceMaintenance;
		requestDeviceMaintenance = null;

		// send request
		r.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = r;

		backend.sendMessage(r);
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
		// A screenshot is requested with an empty notification. The picture arrives later as a
		// notification handled by actionProcessNotificationScreenshot.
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
		// The slot is cleared before sending, so the same age check is not sent twice.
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
		// The age check result is the transaction information, converted with the flag false and
		// the terminal id from getTerminal.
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
		// The management status is read from the stored terminal status, which must be non-null
		// when this condition is evaluated.
		return backend.getTerminalStatus().getManagementStatus() == ManagementStatus.DIALOG;
	}

	@Override
	public boolean conditionIsStateOpen()
	{
		// Same as conditionIsStateDialog, but tests for OPEN.
		return backend.getTerminalStatus().getManagementStatus() == ManagementStatus.OPEN;
	}

	@Override
	public boolean conditionIsRecoveringWrongState()
	{
		// Reflects the flag set by actionSetRecoveringWrongState and cleared by
		// actionClearRecoveringWrongState.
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
		// The status request is not stored in recoverWrongStateLastRequest, so the previous
		// request remains the one a recovery would restore.
		backend.sendMessage(r);
		armKeepAliveTimer();
		logger.exiting(StateMachine.CLASS_NAME, "actionTerminalStatus");
	}

	@Override
	public void actionProcessResponseTerminalStatus() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionProcessResponseTerminalStatus");
		// Applies a status response like a status notification. Final amount is always null here,
		// and sleep mode and busy-to-idle tracking are not evaluated.
		Response_TerminalStatus r = new Response_TerminalStatus(lastReceivedMessage);

		// init display content
		// (Unlike TIM-API, a SIXml-display has no backlight, instead empty
		// strings indicate non existent lines)
		List<String> displayContent = new ArrayList<>();
		// Display lines are placed at their 1-based positions, with empty strings padding any
		// gaps.
		if (r.getDisplayContent() != null) {
			for (DisplayLine l : r.getDisplayContent().getDisplayLine()) {
				int index = l.getLineNum().intValue();
				while (displayContent.size() < index) {
					// append dummy strings
					displayContent.add("");
				}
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
		// Marks a rollback as pending. Unlike the other setters, it does not log entry and exit.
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

	/**
	 * Puts the last sent message back in the staging slot of its type, so the next action of that
	 * kind sends it again with a new sequence number. It does nothing when no message is
	 * remembered.
	 */
	@Override
	public void actionRestorePendingMessage() throws Exception {

		if(recoverWrongStateLastRequest==null) {
			return;
		}
		// The checks run in this order. A type not listed here, including requests that their
		// actions always build fresh, such as Request_Balance, lands in requestTransaction.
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
			requestProvideLoyaltyBasket = (Request_ProvideLoyaltyBasket) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_ProvideVasResult) {
			requestProvideVasResult = (Request_ProvideVasResult) recoverWrongStateLastRequest;
		} else if (recoverWrongStateLastRequest instanceof Request_MobileTopupPurchase || recoverWrongStateLastRequest instanceof Request_MobileTopupReversal) {
			requestMobileTopup = recoverWrongStateLastRequest;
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
		// Cleared so that a second restore does nothing until another request is sent.
		recoverWrongStateLastRequest = null;
	}

	@Override
	public void actionBusycounterReset() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionBusycounterReset");
		// Starts a new series of busy retries.
		busyCounter = 0;
		logger.exiting(StateMachine.CLASS_NAME, "actionBusycounterReset");
	}

	@Override
	public void actionBusycounterIncrement() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionBusycounterIncrement", busyCounter);
		// One more busy retry has been used.
		busyCounter += 1;
		logger.exiting(StateMachine.CLASS_NAME, "actionBusycounterIncrement");
	}

	@Override
	public boolean conditionBusycounterLessMaxretries()
	{
		// With maxBusyRetries 30, this is true for counts 0 to 29, allowing 30 retries. With 0
		// retries, it is never true.
		return busyCounter < maxBusyRetries;
	}

	@Override
	public boolean conditionIsStateBusy()
	{
		// The transaction status must be available in the stored terminal status; a null status
		// throws.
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
		// Without known features, wake-up is treated as unsupported.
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
		// The wake-up notification goes through sendMessage and has no sequence number. The
		// keep-alive check is not rearmed here.
		backend.sendMessage(new Notification_WakeUp());

		// disarm default message timer and add new task timeout timer
		actionCancelTimeout();
		taskTimeout = new TaskTimeout();
		Backend.sharedTimerSchedule(taskTimeout, 2000L);
		nextRunTaskTimeout = System.currentTimeMillis() + 2000L;
		logger.exiting(StateMachine.CLASS_NAME, "actionSendWakeupNotification");
	}

	@Override
	public void actionArmTimeoutWakeupDisconnect() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionArmTimeoutWakeupDisconnect");
		// Delegates to armTimeoutWakeUpDisconnect, which arms the timer only when keep-alive is
		// enabled.
		armTimeoutWakeUpDisconnect();
		logger.exiting(StateMachine.CLASS_NAME, "actionArmTimeoutWakeupDisconnect");
	}

	@Override
	public void actionArmDeadTimer() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionArmDeadTimer");
		// Delegates to armDeadTimer, which always arms the 10-second dead timer.
		armDeadTimer();
		logger.exiting(StateMachine.CLASS_NAME, "actionArmDeadTimer");
	}

	@Override
	public void actionClearSleepState() throws Exception
	{
		logger.entering(StateMachine.CLASS_NAME, "actionClearSleepState");
		// Ends sleep mode locally and stops the wake-up disconnect timer. It does not restart the
		// keep-alive check; the WAKING_UP handling does that separately.
		sleepModeActive = false;
		cancelTaskWakeUpDisconnect();
		logger.exiting(StateMachine.CLASS_NAME, "actionClearSleepState");
	}

	@Override
	public boolean conditionIsNotificationErrorCommitTimeout() {
		// True only for a notification named sixml:Notification in the STATUS function group with
		// function ERROR whose result code converts to TRX_COMMIT_TIMEOUT. Any other message or a
		// null message gives false.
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
		// Like conditionIsStateBusy, this reads the transaction status from the stored terminal
		// status.
		return backend.getTerminalStatus().getTransactionStatus() == com.velneria.timapi.constants.TransactionStatus.IDLE;
	}
	
	@Override
	public boolean conditionCanRestorePendingMessage() {
		// True while a sent request is remembered, which means actionRestorePendingMessage has
		// something to restore.
		return recoverWrongStateLastRequest != null;
	}
	
	@Override
	public void actionErrorNotificationCommitTimeout() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorNotificationCommitTimeout");
		// Listeners get a commit-timeout error with its localised message and an empty
		// additional-info map; no running request is failed.
		backend.notifyErrorNotification(new TimException(ResultCode.TRX_COMMIT_TIMEOUT, ErrorMessages.getErrorMessage(ResultCode.TRX_COMMIT_TIMEOUT, getTerminal()), null, null, new HashMap<>(), null, null));
		logger.exiting(CLASS_NAME, "actionErrorNotificationCommitTimeout");
	}

	@Override
	public Terminal getTerminal() {
		// Every terminal lookup in this class goes through the backend, so the terminal cannot
		// differ from the backend's.
		return backend.getTerminal();
	}

	/**
	 * The deadline is cleared before the task, so createSavedState never saves a deadline for a
	 * cancelled timer. Calling any cancel method twice is harmless, because a null handle is
	 * skipped.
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
	
	/**
	 * The dead timer has no deadline field, so only the task is cancelled.
	 */
	public void cancelTaskDeadTimeout() {
		if (taskDeadTimeout != null) {
			taskDeadTimeout.cancel();
			taskDeadTimeout = null;
		}
	}	
	
	/**
	 * Arms the 22-second keep-alive disconnect when keep-alive is enabled locally and the terminal
	 * either has not reported features yet or lists KEEP_ALIVE among its status functions. An
	 * existing one is cancelled first in either case.
	 */
	public void armKeepAliveTimeout() {
		logger.entering(CLASS_NAME, "armKeepAliveTimeout");
		
		cancelTaskKeepAliveDisconnect();
		if ((backend.getTerminal().getSettings().isEnabledKeepAlive()) && 
				((backend.getFeatures() == null) || (backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.KEEP_ALIVE)))) {
			taskKeepAliveDisconnect = new TaskKeepAliveDisconnect();
			Backend.sharedTimerSchedule(taskKeepAliveDisconnect, 22 * 1000L);
			// The deadline is 22000 ms after now and is kept for createSavedState.
			nextRunTaskKeepAliveDisconnect = System.currentTimeMillis() + 22 * 1000L;			
		}
		
		logger.exiting(CLASS_NAME, "armKeepAliveTimeout");
	}
	
	/**
	 * Restarts the 10-second keep-alive check under the same condition as armKeepAliveTimeout.
	 * Each call pushes the next check a full 10 seconds from now.
	 */
	public void armKeepAliveTimer() {
		logger.entering(CLASS_NAME, "armKeepAliveTimer");
		
		cancelTaskKeepAliveCheck();
		if ((backend.getTerminal().getSettings().isEnabledKeepAlive()) &&
				((backend.getFeatures() == null) || (backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.KEEP_ALIVE)))) {
			taskKeepAliveCheck = new TaskKeepAliveCheck();
			Backend.sharedTimerSchedule(taskKeepAliveCheck, 10 * 1000L);
			nextRunTaskKeepAliveCheck = System.currentTimeMillis() + 10 * 1000L;
		}
		
		logger.exiting(CLASS_NAME, "armKeepAliveTimer");
	}	
	
	/**
	 * Arms the wake-up disconnect when keep-alive is enabled locally and the terminal has no
	 * features yet or supports WAKE_UP. The timeout setting is in seconds, so 60 gives 60000 ms.
	 */
	public void armTimeoutWakeUpDisconnect() {
		logger.entering(CLASS_NAME, "armWakeUpDisconnect");
		
		cancelTaskWakeUpDisconnect();
		if ((backend.getTerminal().getSettings().isEnabledKeepAlive()) && 
				((backend.getFeatures() == null) || (backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.WAKE_UP)))) {
			taskWakeUpDisconnect = new TaskWakeUpDisconnect();
			Backend.sharedTimerSchedule(taskWakeUpDisconnect, backend.getTerminal().getSettings().getWakeupTimeout() * 1000L);
			nextRunTaskWakeUpDisconnect = System.currentTimeMillis() + backend.getTerminal().getSettings().getWakeupTimeout() * 1000L;
		}
		
		logger.exiting(CLASS_NAME, "armWakeUpDisconnect");
	}	
	
	/**
	 * Arms the 10-second dead timer unconditionally, replacing any running one. It stores no
	 * deadline, so it is not saved.
	 */
	public void armDeadTimer() {
		logger.entering(CLASS_NAME, "armDeadTimer");
		
		cancelTaskDeadTimeout();
		taskDeadTimeout = new TaskDeadTimer();
		Backend.sharedTimerSchedule(taskDeadTimeout, 10 * 1000L);
		
		logger.exiting(CLASS_NAME, "armDeadTimer");
	}

	/**
	 * Resends the kept commit or rollback with its Repeat counter raised by one. The same sequence
	 * number is sent again, because none is taken here.
	 */
	@Override
	public void actionRepeatRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionRepeatRequest");
		// Calling this without a kept message throws SIXML_GENERAL_ERROR;
		// conditionCanRepeatRequest should be checked first.
		if (repeatMessage == null) {
			throw new TimException(ResultCode.SIXML_GENERAL_ERROR);
		}
		
		long repeatCounter = 0;
		if (repeatMessage instanceof Request_Commit) {		
			Request_Commit nextRequest = (Request_Commit)repeatMessage;
			// A missing Repeat value counts as 0, so the first repeat sends 1, the next sends 2,
			// and so on.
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
		armKeepAliveTimer();
		// With a repetition setting of 3, repeats 1, 2 and 3 are sent, and after the third the
		// message is dropped, so conditionCanRepeatRequest becomes false.
		if (repeatCounter == getBackend().getTerminal().getSettings().getRequestRepetition()) {
			repeatMessage = null;
		}
		logger.exiting(CLASS_NAME, "actionRepeatRequest");
	}	
	public RequestType getPendingRequest() {
		// Exposes the pending request kind for code outside the state machine.
		return pendingRequest;		
	}	
	/**
	 * Handle of the dead timer. It is only cancelled and armed, never saved.
	 */
	private TimerTask taskDeadTimeout = null;
	
	public void setRequestOpenDialogMode(
			Request_OpenDialogMode requestOpenDialogMode) {
		this.requestOpenDialogMode = requestOpenDialogMode;
	}
	
	public void setRequestAgeCheck(Request_AgeCheck requestAgeCheck) {
		this.requestAgeCheck = requestAgeCheck;
	}
	
	/**
	 * Stages an activation used once by actionActivate instead of the default one built there.
	 */
	public void setRequestActivate(Request_Activate requestActivate) {
		this.requestActivate = requestActivate;
	}


	
	/**
	 * Captures the pending request, the cancel flag, the staged messages, the timer deadlines and
	 * the current state, using the same keys the constructor reads back. Fields not written here,
	 * such as repeatMessage, lastReceivedMessage and recoverWrongStateLastRequest, are not carried
	 * across a restore.
	 */
	public TimSavedState createSavedState() {
		TimSavedState timSavedState = new TimSavedState("stateMachine");
		// One writer serialises every staged message to an XML string.
		XmlWriter writer = new XmlWriter();
		
		timSavedState.addEnum("pendingRequest", pendingRequest);
		timSavedState.addBoolean("hasPendingCancel", hasPendingCancel);
		// Empty slots are skipped, so the constructor finds no key and leaves them null.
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
		if (requestProvideLoyaltyBasket != null) {
			// Written under the key "requestProvideLoyaltyData", which is the key the constructor
			// reads for this slot.
			timSavedState.addString("requestProvideLoyaltyData", writer.writeXml(requestProvideLoyaltyBasket.toXmlNode()));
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
		if (requestAgeCheck != null) {
			timSavedState.addString("requestAgeCheck", writer.writeXml(requestAgeCheck.toXmlNode()));
		}

		// Messages whose class varies are saved as a nested state with their simple class name and
		// XML. The constructor uses that name to pick the right message factory.
		if (requestTransaction != null) {
			TimSavedState timSavedStateRequest = new TimSavedState("requestTransaction");
			timSavedStateRequest.addString("class", requestTransaction.getClass().getSimpleName());
			timSavedStateRequest.addString("xml", writer.writeXml(requestTransaction.toXmlNode()));
			timSavedState.addSavedState(timSavedStateRequest);
		}
		if (requestMobileTopup != null) {
			// The nested state is named "requestMobilePopup", matching the name the constructor
			// looks up.
			TimSavedState timSavedStateRequest = new TimSavedState("requestMobilePopup");
			timSavedStateRequest.addString("class", requestMobileTopup.getClass().getSimpleName());
			timSavedStateRequest.addString("xml", writer.writeXml(requestMobileTopup.toXmlNode()));
			timSavedState.addSavedState(timSavedStateRequest);
		}	
		
		// Deadlines are saved as absolute epoch milliseconds. The constructor adds one second
		// before rescheduling any that were present.
		timSavedState.addLong("nextRunTaskTimeout", nextRunTaskTimeout);
		timSavedState.addLong("nextRunTaskKeepAliveDisconnect", nextRunTaskKeepAliveDisconnect);
		timSavedState.addLong("nextRunTaskKeepAliveCheck", nextRunTaskKeepAliveCheck);
		timSavedState.addLong("nextRunTaskWakeUpDisconnect", nextRunTaskWakeUpDisconnect);
		
		// The simple class name of the current state is what SixmlStateFactories.named receives
		// when restoring, so state class names must stay stable between saving and restoring.
		timSavedState.addString("state", this.state.getClass().getSimpleName());
		
		return timSavedState;
	}
}
