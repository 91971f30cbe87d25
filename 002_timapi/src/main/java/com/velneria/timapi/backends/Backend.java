/*
 * Base class for terminal backends: it keeps each terminal's state (ID, status, brands, features,
 * activation sequence counter, config data), tracks the one request that is running, and passes
 * results to registered listeners. A synchronous operation goes through runSynchronous: it refuses
 * to start while a request is running, arms the built-in SynchronousTerminalListener for the
 * request type, calls the subclass's asynchronous method, then blocks until that listener sees the
 * completion. It then either throws the stored exception or returns the stored result. Each
 * notify…Completed method clears runningRequest only when the type matches, then builds one
 * TimEvent and hands it to every listener in the order they were added. failRunningRequest maps
 * the running type to its notify method, so a pending request can be ended with an exception and
 * no result.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Brands;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.Features;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.InitTransactionResponse;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.MobileTopupData;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ReconfigParameters;
import com.velneria.timapi.ScreenshotInformation;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalListener;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimEvent;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionInfoRequestResponse;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.constants.CardReaderStatus;
import com.velneria.timapi.constants.ConnectionStatus;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.MaintenanceType;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.MobileTopupType;
import com.velneria.timapi.constants.Reason;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.internal.TimSavedState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Logger;

/**
 * Base of every backend. {@link Terminal} hands each operation to one backend. A subclass implements
 * the asynchronous form of each operation; the synchronous form here starts it and waits for its
 * completion. Completions reach the registered listeners through the notify methods, which the
 * state machines call.
 */
public abstract class Backend {

	/**
	 * Used as the source-class argument of the logger's entering/exiting traces, so traces from
	 * every subclass name this base class.
	 */
	public static final String CLASS_NAME = Backend.class.getCanonicalName();

	/**
	 * Timer shared by all backends and state machines. Its thread is a daemon, so a pending task
	 * never keeps the program alive.
	 */
	public static final Timer sharedTimer = new Timer("TimApiSharedTimer", true);

	/**
	 * Runs the task once on the shared timer.
	 * 
	 * @param task
	 *            the task to run
	 * @param delay
	 *            delay in milliseconds
	 */
	public static void sharedTimerSchedule(TimerTask task, long delay) {
		// A TimerTask can be scheduled only once: passing the same instance again throws
		// IllegalStateException, so callers need a new task each time. A negative delay throws
		// IllegalArgumentException. Every task from every backend runs in turn on the single timer
		// thread, so a slow task delays all the others.
		sharedTimer.schedule(task, delay);
	}

	/**
	 * An asynchronous operation started by a synchronous one.
	 */
	private interface AsyncCall {
		/**
		 * Declared to throw TimException so that a failure while starting the request reaches the
		 * synchronous caller directly from runSynchronous, before any waiting begins.
		 */
		void call() throws TimException;
	}

	/**
	 * The terminal is fixed for the life of the backend. It supplies the logger name, the
	 * transaction data and merchant options for built requests, and the source of every event.
	 */
	public Backend(Terminal terminal) {
		// The logger name joins the terminal's logger name with whatever follows
		// Terminal.LOGGER_NAME's length in the runtime subclass's package name. If that prefix
		// were com.velneria.timapi and the subclass lived in com.velneria.timapi.backends.x, the
		// suffix would be .backends.x. A package name shorter than the prefix would make substring
		// throw.
		this.terminal = terminal;
		// Loggers nest under the terminal's own logger, as in RoutingLogic.
		logger = Logger.getLogger(terminal.getLoggerName()
				+ getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
		// The synchronous listener is added before anyone else can register, so it is first in the
		// list and hears every completion before other listeners do. The synchronous operations
		// depend on it receiving each completion.
		addListener(synchronousListener);
	}

	/**
	 * Releases the resources of the backend. Subclasses release theirs and call this.
	 */
	public void dispose() {
		// The base only traces the call. It does not clear the listeners, and it does not cancel
		// sharedTimer, which is shared by every backend.
		logger.entering(CLASS_NAME, "dispose");
		logger.exiting(CLASS_NAME, "dispose");
	}

	// ---------------------- state ----------------------

	public Terminal getTerminal() {
		// The terminal given to the constructor; createTransactionRequest reads transaction data
		// and merchant options from it.
		return terminal;
	}

	public String getTerminalId() {
		// Null until set or restored from saved state; updateSavedState writes it as it is, null
		// included.
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public TerminalStatus getTerminalStatus() {
		// Null until a subclass sets it or setDisconnectedTerminalStatus runs.
		return terminalStatus;
	}

	public void setTerminalStatus(TerminalStatus terminalStatus) {
		// Setting the status does not notify listeners; callers fire notifyTerminalStatusChanged
		// themselves when they need to.
		this.terminalStatus = terminalStatus;
	}

	/**
	 * Sets the status a terminal has without a connection.
	 */
	public void setDisconnectedTerminalStatus() {
		// Each call builds a new status with an empty list, the disconnected, closed,
		// card-reader-closed and idle constants, and null or false for the remaining arguments. No
		// listener is notified here.
		terminalStatus = new TerminalStatus(new ArrayList<String>(), ConnectionStatus.DISCONNECTED,
				ManagementStatus.CLOSED, CardReaderStatus.CARD_READER_CLOSED, TransactionStatus.IDLE, null, false,
				null, false);
	}

	public List<Brands> getBrands() {
		// Starts as an empty list, so it is non-null unless setBrands(null) is called. The list
		// itself is returned, so a caller that changes it changes the backend's list.
		return brands;
	}

	public void setBrands(List<Brands> brands) {
		this.brands = brands;
	}

	public Features getFeatures() {
		// Null until set or restored; updateSavedState leaves features out of the saved state
		// while it is null.
		return features;
	}

	public void setFeatures(Features features) {
		this.features = features;
	}

	public int getActSeqCounter() {
		// Starts at 0 and is written to and read back from the saved state under the key
		// actSeqCounter.
		return actSeqCounter;
	}

	public void setActSeqCounter(int actSeqCounter) {
		this.actSeqCounter = actSeqCounter;
	}

	public ConfigData getConfigData() {
		// Null until a subclass sets it; it is not part of the saved state.
		return configData;
	}

	public void setConfigData(ConfigData configData) {
		this.configData = configData;
	}

	/**
	 * The terminal reported a new license. Only the change is passed on; {@link Terminal#getLicense()}
	 * does not read it.
	 */
	public void setLicense(int license) {
		// The value passed in is ignored. Every call fires the notification, even when the same
		// license is reported twice.
		notifyLicenseChanged();
	}

	// ---------------------- running request ----------------------

	public void setRunningRequest(RequestType runningRequest) {
		// This single slot is what runSynchronous checks and what completeRequest clears. Setting
		// a new type while another request runs replaces the old one without notifying anyone.
		this.runningRequest = runningRequest;
	}

	public RequestType getRunningRequest() {
		return runningRequest;
	}

	public boolean hasRunningRequest() {
		// True from setRunningRequest until the matching notify…Completed or failRunningRequest
		// clears the slot.
		return runningRequest != null;
	}

	/**
	 * The transaction type reported when a running transaction fails.
	 */
	public void setFailTransactionType(TransactionType failTransactionType) {
		// Read only by the TRANSACTION case of failRunningRequest. Completion does not reset it,
		// so a value from an earlier transaction stays until it is set again.
		this.failTransactionType = failTransactionType;
	}

	/**
	 * The transaction type of the running transaction, as set for its failure report.
	 */
	public TransactionType getFailTransactionType() {
		// May be null, in which case a failed transaction is reported with a null response.
		return failTransactionType;
	}

	/**
	 * Completes the running request with the exception. Does nothing when no request is running.
	 */
	public void failRunningRequest(TimException exception) {
		// Without a running request there is no listener call to make, so a stray failure is
		// dropped silently.
		if (runningRequest == null) {
			return;
		}
		// Each case calls the notify method of the same type, passing null for any result.
		// completeRequest then sees a matching type and clears runningRequest. A RequestType
		// constant without a case here passes through the switch and leaves runningRequest set.
		switch (runningRequest) {
		case ACTIVATE: notifyActivateCompleted(exception, null); break;
		case ACTIVATE_SERVICE_MENU: notifyActivateServiceMenuCompleted(exception); break;
		case AGE_CHECK: notifyAgeCheckCompleted(exception, null); break;
		case APPLICATION_INFORMATION: notifyApplicationInformationCompleted(exception); break;
		case BALANCE: notifyBalanceCompleted(exception, null); break;
		case BALANCE_INQUIRY: notifyBalanceInquiryCompleted(exception, null); break;
		case CHANGE_SETTINGS: notifyChangeSettingsCompleted(exception); break;
		case CLIENT_IDENTIFICATION: notifyClientIdentificationCompleted(exception, null); break;
		case CLOSE_DIALOG_MODE: notifyCloseDialogModeCompleted(exception); break;
		case CLOSE_MAINTENANCE_WINDOW: notifyCloseMaintenanceWindowCompleted(exception); break;
		case CLOSE_READER: notifyCloseReaderCompleted(exception); break;
		case COMMIT: notifyCommitCompleted(exception, null); break;
		// Connect carries no result, so only the exception goes out.
		case CONNECT: notifyConnectCompleted(exception); break;
		case COUNTER_REQUEST: notifyCounterRequestCompleted(exception, null); break;
		case DCC_RATES: notifyDccRatesCompleted(exception, null); break;
		case DEACTIVATE: notifyDeactivateCompleted(exception, null); break;
		case DEVICE_MAINTENANCE: notifyDeviceMaintenanceCompleted(exception); break;
		case EJECT_CARD: notifyEjectCardCompleted(exception); break;
		case FINISH_CHECKOUT: notifyFinishCheckoutCompleted(exception, null); break;
		case HARDWARE_INFORMATION: notifyHardwareInformationCompleted(exception, null); break;
		case INIT_TRANSACTION: notifyInitTransactionCompleted(exception, null); break;
		case INIT_TRANSACTION_WITH_DIALOG: notifyInitTransactionWithDialogCompleted(exception, null); break;
		case LOGIN: notifyLoginCompleted(exception); break;
		case LOGOUT: notifyLogoutCompleted(exception); break;
		case LOYALTY_DATA: notifyLoyaltyDataCompleted(exception, null); break;
		case MOBILE_TOPUP: notifyMobileTopupCompleted(exception, null); break;
		case MOBILE_TOPUP_ISSUER_INFO: notifyMobileTopupIssuerInfoCompleted(exception, null); break;
		case OPEN_DIALOG_MODE: notifyOpenDialogModeCompleted(exception); break;
		case OPEN_MAINTENANCE_WINDOW: notifyOpenMaintenanceWindowCompleted(exception); break;
		case OPEN_READER: notifyOpenReaderCompleted(exception); break;
		case PRINT_ON_TERMINAL: notifyPrintOnTerminalCompleted(exception); break;
		// The listener receives a null basket here, not the items that were sent.
		case PROVIDE_LOYALTY_BASKET: notifyProvideLoyaltyBasketCompleted(exception, null); break;
		case PROVIDE_VAS_RESULT: notifyProvideVasResultCompleted(exception, null); break;
		case REBOOT: notifyRebootCompleted(exception); break;
		case RECEIPT_REQUEST: notifyReceiptRequestCompleted(exception, null); break;
		case RECONCILIATION: notifyReconciliationCompleted(exception, null); break;
		case RECONFIG: notifyReconfigCompleted(exception, null); break;
		case REQUEST_ALIAS: notifyRequestAliasCompleted(exception, null); break;
		case ROLLBACK: notifyRollbackCompleted(exception, null); break;
		case SEND_CARD_COMMAND: notifySendCardCommandCompleted(exception, null); break;
		case SHOW_DIALOG: notifyShowDialogCompleted(exception, null); break;
		case SHOW_SIGNATURE_CAPTURE: notifyShowSignatureCaptureCompleted(exception, null); break;
		case SOFTWARE_UPDATE: notifySoftwareUpdateCompleted(exception, null); break;
		// Start checkout carries no result, unlike finish checkout, which passes null
		// VasCheckoutInformation.
		case START_CHECKOUT: notifyStartCheckoutCompleted(exception); break;
		case SYSTEM_INFORMATION: notifySystemInformationCompleted(exception, null); break;
		case TRANSACTION:
			// The response of a failed transaction carries only its transaction type.
			notifyTransactionCompleted(exception, failTransactionType == null ? null
					: new TransactionResponse(failTransactionType, null, null, null, null, null, null, null, null,
							null, null, null));
			// The event's exception marks the failure; the response, when present, only tells
			// listeners which transaction type failed.
			break;
		case TRANSACTION_INFO_REQUEST: notifyTransactionInfoRequestCompleted(exception, null); break;
		}
	}

	// ---------------------- listeners ----------------------

	public void addListener(TerminalListener listener) {
		// CopyOnWriteArrayList.add always appends, so a listener added twice receives every
		// callback twice.
		listeners.add(listener);
	}

	public void removeListener(TerminalListener listener) {
		// Removes only the first occurrence of the listener; a listener added twice stays
		// registered once.
		listeners.remove(listener);
	}

	/**
	 * Ends the request if it is the running one and creates the event for its listeners.
	 */
	private TimEvent completeRequest(RequestType requestType, TimException exception) {
		// The slot is cleared only for the same type. If TRANSACTION is running and a late COMMIT
		// completion arrives, TRANSACTION stays running, but commit listeners are still called.
		if (runningRequest == requestType) {
			runningRequest = null;
		}
		// A new event is built for each completion, and the exception is passed on as received;
		// null marks success.
		return new TimEvent(terminal, requestType, exception);
	}

	/**
	 * Iterates a snapshot of the CopyOnWriteArrayList, so listeners added or removed during a
	 * callback do not change this round. A RuntimeException from one listener stops the rest and
	 * propagates to whoever called the notify method.
	 */
	private void notifyListeners(Consumer<TerminalListener> call) {
		for (TerminalListener listener : listeners) {
			call.accept(listener);
		}
	}

	public void notifyConnectCompleted(TimException exception) {
		// runningRequest is cleared before any listener runs, so a listener can start the next
		// request from inside its callback without getting REQUEST_PENDING.
		TimEvent event = completeRequest(RequestType.CONNECT, exception);
		notifyListeners(listener -> listener.connectCompleted(event));
	}

	public void notifyActivateCompleted(TimException exception, ActivateResponse activateResponse) {
		TimEvent event = completeRequest(RequestType.ACTIVATE, exception);
		// The response may be null, as it is when failRunningRequest calls this method.
		notifyListeners(listener -> listener.activateCompleted(event, activateResponse));
	}

	public void notifyApplicationInformationCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.APPLICATION_INFORMATION, exception);
		// The application information result is not passed to listeners; it presumably reaches
		// them through the state the subclass updates.
		notifyListeners(listener -> listener.applicationInformationCompleted(event));
	}

	public void notifyBalanceCompleted(TimException exception, BalanceResponse balanceResponse) {
		TimEvent event = completeRequest(RequestType.BALANCE, exception);
		notifyListeners(listener -> listener.balanceCompleted(event, balanceResponse));
	}

	public void notifyChangeSettingsCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.CHANGE_SETTINGS, exception);
		notifyListeners(listener -> listener.changeSettingsCompleted(event));
	}

	public void notifyCommitCompleted(TimException exception, PrintData printData) {
		TimEvent event = completeRequest(RequestType.COMMIT, exception);
		// Both commit forms complete here, so commit() and commit(Amount) produce the same event
		// type.
		notifyListeners(listener -> listener.commitCompleted(event, printData));
	}

	public void notifyCounterRequestCompleted(TimException exception, Counters counters) {
		TimEvent event = completeRequest(RequestType.COUNTER_REQUEST, exception);
		notifyListeners(listener -> listener.counterRequestCompleted(event, counters));
	}

	public void notifyDeactivateCompleted(TimException exception, DeactivateResponse deactivateResponse) {
		TimEvent event = completeRequest(RequestType.DEACTIVATE, exception);
		notifyListeners(listener -> listener.deactivateCompleted(event, deactivateResponse));
	}

	public void notifyDccRatesCompleted(TimException exception, PrintData printData) {
		TimEvent event = completeRequest(RequestType.DCC_RATES, exception);
		notifyListeners(listener -> listener.dccRatesCompleted(event, printData));
	}

	public void notifyHardwareInformationCompleted(TimException exception,
			HardwareInformationResponse hardwareInformationResponse) {
		TimEvent event = completeRequest(RequestType.HARDWARE_INFORMATION, exception);
		notifyListeners(listener -> listener.hardwareInformationCompleted(event, hardwareInformationResponse));
	}

	public void notifyInitTransactionCompleted(TimException exception, CardData cardData) {
		TimEvent event = completeRequest(RequestType.INIT_TRANSACTION, exception);
		// Shares CardData with loyaltyDataCompleted, but the request type tells listeners which
		// operation finished.
		notifyListeners(listener -> listener.initTransactionCompleted(event, cardData));
	}

	public void notifyInitTransactionWithDialogCompleted(TimException exception,
			InitTransactionResponse initTransactionResponse) {
		TimEvent event = completeRequest(RequestType.INIT_TRANSACTION_WITH_DIALOG, exception);
		notifyListeners(listener -> listener.initTransactionWithDialogCompleted(event, initTransactionResponse));
	}

	public void notifyLoginCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.LOGIN, exception);
		notifyListeners(listener -> listener.loginCompleted(event));
	}

	public void notifyLogoutCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.LOGOUT, exception);
		notifyListeners(listener -> listener.logoutCompleted(event));
	}

	public void notifyRebootCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.REBOOT, exception);
		// Reboot, like the other completions without a result, passes only the event.
		notifyListeners(listener -> listener.rebootCompleted(event));
	}

	public void notifyReconciliationCompleted(TimException exception,
			ReconciliationResponse reconciliationResponse) {
		TimEvent event = completeRequest(RequestType.RECONCILIATION, exception);
		notifyListeners(listener -> listener.reconciliationCompleted(event, reconciliationResponse));
	}

	public void notifyReceiptRequestCompleted(TimException exception,
			ReceiptRequestResponse receiptRequestResponse) {
		TimEvent event = completeRequest(RequestType.RECEIPT_REQUEST, exception);
		notifyListeners(listener -> listener.receiptRequestCompleted(event, receiptRequestResponse));
	}

	public void notifyTransactionInfoRequestCompleted(TimException exception,
			TransactionInfoRequestResponse transactionInfoRequestResponse) {
		TimEvent event = completeRequest(RequestType.TRANSACTION_INFO_REQUEST, exception);
		notifyListeners(listener -> listener.transactionInfoRequestCompleted(event, transactionInfoRequestResponse));
	}

	public void notifyReconfigCompleted(TimException exception, PrintData printData) {
		TimEvent event = completeRequest(RequestType.RECONFIG, exception);
		notifyListeners(listener -> listener.reconfigCompleted(event, printData));
	}

	public void notifyRollbackCompleted(TimException exception, PrintData printData) {
		TimEvent event = completeRequest(RequestType.ROLLBACK, exception);
		notifyListeners(listener -> listener.rollbackCompleted(event, printData));
	}

	public void notifySoftwareUpdateCompleted(TimException exception, UpdateStatus updateStatus) {
		TimEvent event = completeRequest(RequestType.SOFTWARE_UPDATE, exception);
		notifyListeners(listener -> listener.softwareUpdateCompleted(event, updateStatus));
	}

	public void notifySystemInformationCompleted(TimException exception,
			SystemInformationResponse systemInformationResponse) {
		TimEvent event = completeRequest(RequestType.SYSTEM_INFORMATION, exception);
		notifyListeners(listener -> listener.systemInformationCompleted(event, systemInformationResponse));
	}

	public void notifyTransactionCompleted(TimException exception, TransactionResponse transactionResponse) {
		TimEvent event = completeRequest(RequestType.TRANSACTION, exception);
		// Called both with a full response from the subclass and with the reduced response that
		// failRunningRequest builds.
		notifyListeners(listener -> listener.transactionCompleted(event, transactionResponse));
	}

	public void notifyClientIdentificationCompleted(TimException exception,
			ClientIdentificationResponse clientIdentificationResponse) {
		TimEvent event = completeRequest(RequestType.CLIENT_IDENTIFICATION, exception);
		notifyListeners(listener -> listener.clientIdentificationCompleted(event, clientIdentificationResponse));
	}

	public void notifyCloseReaderCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.CLOSE_READER, exception);
		notifyListeners(listener -> listener.closeReaderCompleted(event));
	}

	public void notifyOpenReaderCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.OPEN_READER, exception);
		notifyListeners(listener -> listener.openReaderCompleted(event));
	}

	public void notifyEjectCardCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.EJECT_CARD, exception);
		notifyListeners(listener -> listener.ejectCardCompleted(event));
	}

	public void notifyOpenMaintenanceWindowCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.OPEN_MAINTENANCE_WINDOW, exception);
		notifyListeners(listener -> listener.openMaintenanceWindowCompleted(event));
	}

	public void notifyCloseMaintenanceWindowCompleted(TimException exception) {
		// Maintenance window and service menu completions carry no result, only the event.
		TimEvent event = completeRequest(RequestType.CLOSE_MAINTENANCE_WINDOW, exception);
		notifyListeners(listener -> listener.closeMaintenanceWindowCompleted(event));
	}

	public void notifyActivateServiceMenuCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.ACTIVATE_SERVICE_MENU, exception);
		notifyListeners(listener -> listener.activateServiceMenuCompleted(event));
	}

	public void notifyOpenDialogModeCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.OPEN_DIALOG_MODE, exception);
		notifyListeners(listener -> listener.openDialogModeCompleted(event));
	}

	public void notifyCloseDialogModeCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.CLOSE_DIALOG_MODE, exception);
		notifyListeners(listener -> listener.closeDialogModeCompleted(event));
	}

	public void notifyShowSignatureCaptureCompleted(TimException exception,
			ShowSignatureCaptureResponse showSignatureCaptureResponse) {
		TimEvent event = completeRequest(RequestType.SHOW_SIGNATURE_CAPTURE, exception);
		notifyListeners(listener -> listener.showSignatureCaptureCompleted(event, showSignatureCaptureResponse));
	}

	public void notifyShowDialogCompleted(TimException exception, ShowDialogResponse showDialogResponse) {
		TimEvent event = completeRequest(RequestType.SHOW_DIALOG, exception);
		// The dialog response may be null when the request failed through failRunningRequest.
		notifyListeners(listener -> listener.showDialogCompleted(event, showDialogResponse));
	}

	public void notifySendCardCommandCompleted(TimException exception, List<CommandResponse> commandResponses) {
		TimEvent event = completeRequest(RequestType.SEND_CARD_COMMAND, exception);
		// The list given to listeners is the one supplied by the caller of this method; it is
		// passed on as is.
		notifyListeners(listener -> listener.sendCardCommandCompleted(event, commandResponses));
	}

	public void notifyPrintOnTerminalCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.PRINT_ON_TERMINAL, exception);
		// The listener callback for this request is printOnTerminal, not a …Completed name.
		notifyListeners(listener -> listener.printOnTerminal(event));
	}

	public void notifyBalanceInquiryCompleted(TimException exception,
			BalanceInquiryResponse balanceInquiryResponse) {
		TimEvent event = completeRequest(RequestType.BALANCE_INQUIRY, exception);
		notifyListeners(listener -> listener.balanceInquiryCompleted(event, balanceInquiryResponse));
	}

	public void notifyLoyaltyDataCompleted(TimException exception, CardData cardData) {
		TimEvent event = completeRequest(RequestType.LOYALTY_DATA, exception);
		notifyListeners(listener -> listener.loyaltyDataCompleted(event, cardData));
	}

	public void notifyStartCheckoutCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.START_CHECKOUT, exception);
		// Completes START_CHECKOUT only; FINISH_CHECKOUT is a separate request with its own
		// completion.
		notifyListeners(listener -> listener.startCheckoutCompleted(event));
	}

	public void notifyFinishCheckoutCompleted(TimException exception,
			VasCheckoutInformation vasCheckoutInformation) {
		TimEvent event = completeRequest(RequestType.FINISH_CHECKOUT, exception);
		notifyListeners(listener -> listener.finishCheckoutCompleted(event, vasCheckoutInformation));
	}

	public void notifyProvideLoyaltyBasketCompleted(TimException exception, List<LoyaltyItem> loyaltyItems) {
		TimEvent event = completeRequest(RequestType.PROVIDE_LOYALTY_BASKET, exception);
		// The list passed here is the terminal's answer, which provideLoyaltyBasket then returns
		// to its caller.
		notifyListeners(listener -> listener.provideLoyaltyBasketCompleted(event, loyaltyItems));
	}

	public void notifyProvideVasResultCompleted(TimException exception, VasResult vasResult) {
		TimEvent event = completeRequest(RequestType.PROVIDE_VAS_RESULT, exception);
		notifyListeners(listener -> listener.provideVasResultCompleted(event, vasResult));
	}

	public void notifyMobileTopupIssuerInfoCompleted(TimException exception,
			List<MobileTopupValue> mobileTopupValues) {
		TimEvent event = completeRequest(RequestType.MOBILE_TOPUP_ISSUER_INFO, exception);
		notifyListeners(listener -> listener.mobileTopupIssuerInfoCompleted(event, mobileTopupValues));
	}

	public void notifyMobileTopupCompleted(TimException exception, MobileTopupData mobileTopupData) {
		TimEvent event = completeRequest(RequestType.MOBILE_TOPUP, exception);
		notifyListeners(listener -> listener.mobileTopupCompleted(event, mobileTopupData));
	}

	public void notifyRequestAliasCompleted(TimException exception, String alias) {
		TimEvent event = completeRequest(RequestType.REQUEST_ALIAS, exception);
		// The alias is a plain String and may be null when the request failed.
		notifyListeners(listener -> listener.requestAliasCompleted(event, alias));
	}

	public void notifyDeviceMaintenanceCompleted(TimException exception) {
		TimEvent event = completeRequest(RequestType.DEVICE_MAINTENANCE, exception);
		notifyListeners(listener -> listener.deviceMaintenanceCompleted(event));
	}

	public void notifyAgeCheckCompleted(TimException exception, TransactionInformation transactionInformation) {
		TimEvent event = completeRequest(RequestType.AGE_CHECK, exception);
		// Age check results arrive as TransactionInformation, which ageCheck then returns.
		notifyListeners(listener -> listener.ageCheckCompleted(event, transactionInformation));
	}

	// Notifications that end no request.

	public void notifyTerminalStatusChanged() {
		// This and the following notifications do not touch runningRequest, so they can fire at
		// any time, even while a request is pending.
		notifyListeners(listener -> listener.terminalStatusChanged(terminal));
	}

	public void notifyDisconnected(TimException exception) {
		// The exception given describes why the connection dropped; runningRequest is left as it
		// was.
		notifyListeners(listener -> listener.disconnected(terminal, exception));
	}

	public void notifyDeferredAuth(TransactionResponse transactionResponse) {
		notifyListeners(listener -> listener.deferredAuth(terminal, transactionResponse));
	}

	public void notifyKeyPressed(Reason reason) {
		notifyListeners(listener -> listener.keyPressed(terminal, reason));
	}

	public void notifyScreenshot(ScreenshotInformation screenshotInformation) {
		notifyListeners(listener -> listener.screenshot(terminal, screenshotInformation));
	}

	public void notifyErrorNotification(TimException exception) {
		// An error notification does not end the running request; callers use failRunningRequest
		// for that.
		notifyListeners(listener -> listener.errorNotification(terminal, exception));
	}

	public void notifyLicenseChanged() {
		notifyListeners(listener -> listener.licenseChanged(terminal));
	}

	public void notifyVasInfo(VasCheckoutInformation vasCheckoutInformation) {
		notifyListeners(listener -> listener.vasInfo(terminal, vasCheckoutInformation));
	}

	public void notifyThirdPartyAppData(ThirdPartyAppPayload payload) {
		notifyListeners(listener -> listener.thirdPartyAppData(terminal, payload));
	}

	// ---------------------- synchronous operations ----------------------

	/**
	 * Starts the asynchronous operation and waits until the request completes. A failed request is
	 * thrown.
	 */
	private void runSynchronous(RequestType requestType, AsyncCall asyncCall) throws TimException {
		// Refused before prepareWait, which would make the caller waiting for the running request
		// wait for this one instead.
		if (hasRunningRequest()) {
			// Thrown before anything is armed or sent, so the running request and its waiter are
			// left as they were.
			throw new TimException(ResultCode.REQUEST_PENDING);
		}
		// Armed before the asynchronous call, so a completion that arrives before call returns,
		// even on the same thread, is not missed.
		synchronousListener.prepareWait(requestType);
		// A TimException thrown while starting propagates from here, and the wait is skipped.
		asyncCall.call();
		// Blocks the calling thread, so calling a synchronous operation from a listener callback
		// would wait on the thread that is delivering completions.
		synchronousListener.waitForRequestCompleted();
		if (synchronousListener.getLastException() != null) {
			// The exception delivered with the completion is rethrown as it is, so synchronous
			// callers see the same object that listeners received.
			throw synchronousListener.getLastException();
		}
	}

	public ActivateResponse activate() throws TimException {
		runSynchronous(RequestType.ACTIVATE, this::activateAsync);
		// Read after the wait returns; it is the response the synchronous listener stored from the
		// completion.
		return synchronousListener.getLastActivateResponse();
	}

	public void applicationInformation() throws TimException {
		runSynchronous(RequestType.APPLICATION_INFORMATION, this::applicationInformationAsync);
	}

	public BalanceResponse balance() throws TimException {
		runSynchronous(RequestType.BALANCE, this::balanceAsync);
		return synchronousListener.getLastBalanceResponse();
	}

	public void changeSettings(Map<SettingType, String> changeSettings) throws TimException {
		// The settings map goes to the asynchronous form without being changed; only failure or
		// success comes back.
		runSynchronous(RequestType.CHANGE_SETTINGS, () -> changeSettingsAsync(changeSettings));
	}

	public void commit() throws TimException {
		// This form returns nothing, though the completion carries PrintData; commit(Amount)
		// returns it.
		runSynchronous(RequestType.COMMIT, this::commitAsync);
	}

	public PrintData commit(Amount payedAmount) throws TimException {
		runSynchronous(RequestType.COMMIT, () -> commitAsync(payedAmount));
		return synchronousListener.getLastPrintData();
	}

	public void connect() throws TimException {
		// Connecting goes through the same REQUEST_PENDING check as every other request.
		runSynchronous(RequestType.CONNECT, this::connectAsync);
	}

	public Counters counterRequest(CounterType counterType) throws TimException {
		runSynchronous(RequestType.COUNTER_REQUEST, () -> counterRequestAsync(counterType));
		// Returns the counters stored for this completion; the counter type only selects what the
		// terminal reports.
		return synchronousListener.getLastCounters();
	}

	public DeactivateResponse deactivate() throws TimException {
		runSynchronous(RequestType.DEACTIVATE, this::deactivateAsync);
		return synchronousListener.getLastDeactivateResponse();
	}

	/**
	 * Disconnecting is no request of its own: it ends with the disconnected notification, so there
	 * is nothing to wait for.
	 */
	public void disconnect() throws TimException {
		// There is no REQUEST_PENDING check here, so a disconnect can be started while another
		// request is running.
		disconnectAsync();
	}

	public PrintData dccRates() throws TimException {
		runSynchronous(RequestType.DCC_RATES, this::dccRatesAsync);
		return synchronousListener.getLastPrintData();
	}

	public HardwareInformationResponse hardwareInformation() throws TimException {
		runSynchronous(RequestType.HARDWARE_INFORMATION, this::hardwareInformationAsync);
		return synchronousListener.getLastHardwareInformationResponse();
	}

	public CardData initTransaction(boolean isShowCurrencyConversionDialog, Amount paymentAmount,
			Amount paymentAmountOther, FunctionHint functionHint) throws TimException {
		// All four arguments go to the asynchronous form unchanged; the card data comes back
		// through the synchronous listener.
		runSynchronous(RequestType.INIT_TRANSACTION, () -> initTransactionAsync(isShowCurrencyConversionDialog,
				paymentAmount, paymentAmountOther, functionHint));
		return synchronousListener.getLastCardData();
	}

	public InitTransactionResponse initTransactionWithDialog(Amount amount, Amount totalAmountOther,
			FunctionHint functionHint, ShowDialogRequest showDialog) throws TimException {
		runSynchronous(RequestType.INIT_TRANSACTION_WITH_DIALOG,
				() -> initTransactionWithDialogAsync(amount, totalAmountOther, functionHint, showDialog));
		return synchronousListener.getLastInitTransactionResponse();
	}

	public void login() throws TimException {
		runSynchronous(RequestType.LOGIN, this::loginAsync);
	}

	public void logout() throws TimException {
		runSynchronous(RequestType.LOGOUT, this::logoutAsync);
	}

	public void reboot() throws TimException {
		// Reboot returns nothing; success is known only because no exception is thrown.
		runSynchronous(RequestType.REBOOT, this::rebootAsync);
	}

	public ReconciliationResponse reconciliation() throws TimException {
		runSynchronous(RequestType.RECONCILIATION, this::reconciliationAsync);
		return synchronousListener.getLastReconciliationResponse();
	}

	public ReceiptRequestResponse receiptRequest(ReceiptRequestType type) throws TimException {
		// The request type selects which receipts the terminal returns; the response is read from
		// the synchronous listener.
		runSynchronous(RequestType.RECEIPT_REQUEST, () -> receiptRequestAsync(type));
		return synchronousListener.getLastReceiptRequestResponse();
	}

	public TransactionInfoRequestResponse transactionInfoRequest() throws TimException {
		runSynchronous(RequestType.TRANSACTION_INFO_REQUEST, this::transactionInfoRequestAsync);
		return synchronousListener.getLastTransactionInfoRequestResponse();
	}

	public PrintData reconfig() throws TimException {
		runSynchronous(RequestType.RECONFIG, () -> reconfigAsync());
		// Both reconfig forms complete as RECONFIG and return the PrintData stored for it.
		return synchronousListener.getLastPrintData();
	}

	public PrintData reconfig(ReconfigParameters reconfigParameters) throws TimException {
		runSynchronous(RequestType.RECONFIG, () -> reconfigAsync(reconfigParameters));
		return synchronousListener.getLastPrintData();
	}

	public PrintData rollback() throws TimException {
		runSynchronous(RequestType.ROLLBACK, this::rollbackAsync);
		return synchronousListener.getLastPrintData();
	}

	public UpdateStatus softwareUpdate() throws TimException {
		runSynchronous(RequestType.SOFTWARE_UPDATE, this::softwareUpdateAsync);
		return synchronousListener.getLastUpdateStatus();
	}

	public SystemInformationResponse systemInformation() throws TimException {
		runSynchronous(RequestType.SYSTEM_INFORMATION, this::systemInformationAsync);
		return synchronousListener.getLastSystemInformationResponse();
	}

	/**
	 * The amount forms build a request from the terminal's transaction data and merchant options.
	 */
	public TransactionResponse transaction(TransactionType transactionType, Amount amount) throws TimException {
		// Same path as the request form; the request is built once, before the REQUEST_PENDING
		// check runs.
		return transaction(transactionType, createTransactionRequest(amount));
	}

	public TransactionResponse transaction(TransactionType transactionType, TransactionRequest transactionRequest)
			throws TimException {
		// The transaction type goes to the asynchronous form separately from the request and is
		// not stored in the request here.
		runSynchronous(RequestType.TRANSACTION, () -> transactionAsync(transactionType, transactionRequest));
		return synchronousListener.getLastTransactionResponse();
	}

	public TransactionResponse transactionTip(TransactionType transactionType, Amount amount, Amount amountTip)
			throws TimException {
		TransactionRequest request = createTransactionRequest(amount);
		// The tip is added on top of the built request. For example, amount 10.00 with tip 1.50
		// sends one request that holds both amounts.
		request.setAmountTip(amountTip);
		return transaction(transactionType, request);
	}

	public TransactionResponse transactionCashback(TransactionType transactionType, Amount amount,
			Amount amountCashback) throws TimException {
		TransactionRequest request = createTransactionRequest(amount);
		// The cashback amount is stored in the request's amountOther field. For example, amount
		// 20.00 with cashback 5.00 gives amount 20.00 and amountOther 5.00.
		request.setAmountOther(amountCashback);
		return transaction(transactionType, request);
	}

	public ClientIdentificationResponse clientIdentification() throws TimException {
		runSynchronous(RequestType.CLIENT_IDENTIFICATION, this::clientIdentificationAsync);
		return synchronousListener.getLastClientIdentificationResponse();
	}

	public void closeReader() throws TimException {
		runSynchronous(RequestType.CLOSE_READER, this::closeReaderAsync);
	}

	public void openReader() throws TimException {
		runSynchronous(RequestType.OPEN_READER, this::openReaderAsync);
	}

	public void ejectCard() throws TimException {
		runSynchronous(RequestType.EJECT_CARD, this::ejectCardAsync);
	}

	public void openMaintenanceWindow() throws TimException {
		runSynchronous(RequestType.OPEN_MAINTENANCE_WINDOW, this::openMaintenanceWindowAsync);
	}

	public void closeMaintenanceWindow() throws TimException {
		runSynchronous(RequestType.CLOSE_MAINTENANCE_WINDOW, this::closeMaintenanceWindowAsync);
	}

	public void activateServiceMenu() throws TimException {
		runSynchronous(RequestType.ACTIVATE_SERVICE_MENU, this::activateServiceMenuAsync);
	}

	public CardData loyaltyData(LoyaltyFunctionType loyaltyFunctionType, String requestData, byte[] cardRequestData,
			boolean assumptionOfGoodWill) throws TimException {
		// The raw card request bytes are passed on without being changed, and the answer comes
		// back as CardData, as for initTransaction.
		runSynchronous(RequestType.LOYALTY_DATA,
				() -> loyaltyDataAsync(loyaltyFunctionType, requestData, cardRequestData, assumptionOfGoodWill));
		return synchronousListener.getLastCardData();
	}

	public void startCheckout() throws TimException {
		runSynchronous(RequestType.START_CHECKOUT, this::startCheckoutAsync);
	}

	public VasCheckoutInformation finishCheckout() throws TimException {
		runSynchronous(RequestType.FINISH_CHECKOUT, this::finishCheckoutAsync);
		return synchronousListener.getLastVasCheckoutInformation();
	}

	public List<LoyaltyItem> provideLoyaltyBasket(List<LoyaltyItem> loyaltyItems) throws TimException {
		runSynchronous(RequestType.PROVIDE_LOYALTY_BASKET, () -> provideLoyaltyBasketAsync(loyaltyItems));
		// Returns the items the terminal sent back, not the list the caller passed in.
		return synchronousListener.getLastLoyaltyItems();
	}

	public VasResult provideVasResult(VasResult vasResult) throws TimException {
		runSynchronous(RequestType.PROVIDE_VAS_RESULT, () -> provideVasResultAsync(vasResult));
		return synchronousListener.getLastVasResult();
	}

	public void openDialogMode(boolean forceUpdate) throws TimException {
		// The forceUpdate flag is passed through; only success or failure comes back.
		runSynchronous(RequestType.OPEN_DIALOG_MODE, () -> openDialogModeAsync(forceUpdate));
	}

	public void closeDialogMode() throws TimException {
		runSynchronous(RequestType.CLOSE_DIALOG_MODE, this::closeDialogModeAsync);
	}

	public ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest request)
			throws TimException {
		runSynchronous(RequestType.SHOW_SIGNATURE_CAPTURE, () -> showSignatureCaptureAsync(request));
		// Returns the captured signature response stored by the synchronous listener.
		return synchronousListener.getLastShowSignatureCaptureResponse();
	}

	public ShowDialogResponse showDialog(ShowDialogRequest request) throws TimException {
		runSynchronous(RequestType.SHOW_DIALOG, () -> showDialogAsync(request));
		return synchronousListener.getLastShowDialogResponse();
	}

	public List<CommandResponse> sendCardCommand(List<CommandRequest> commandRequests) throws TimException {
		runSynchronous(RequestType.SEND_CARD_COMMAND, () -> sendCardCommandAsync(commandRequests));
		// One response list comes back for the whole batch of commands sent.
		return synchronousListener.getLastCommandResponses();
	}

	public void printOnTerminal(String text) throws TimException {
		// The text goes to the terminal as given, and nothing is returned on success.
		runSynchronous(RequestType.PRINT_ON_TERMINAL, () -> printOnTerminalAsync(text));
	}

	public BalanceInquiryResponse balanceInquiry() throws TimException {
		runSynchronous(RequestType.BALANCE_INQUIRY, this::balanceInquiryAsync);
		return synchronousListener.getLastBalanceInquiryResponse();
	}

	public String requestAlias(String requestText) throws TimException {
		runSynchronous(RequestType.REQUEST_ALIAS, () -> requestAliasAsync(requestText));
		// Returns the alias string the completion carried; it may be null.
		return synchronousListener.getLastAlias();
	}

	public void deviceMaintenance(MaintenanceType maintenanceType) throws TimException {
		runSynchronous(RequestType.DEVICE_MAINTENANCE, () -> deviceMaintenanceAsync(maintenanceType));
	}

	public List<MobileTopupValue> mobileTopupIssuerInfo() throws TimException {
		runSynchronous(RequestType.MOBILE_TOPUP_ISSUER_INFO, this::mobileTopupIssuerInfoAsync);
		return synchronousListener.getLastMobileTopupValues();
	}

	public MobileTopupData mobileTopup(MobileTopupType mobileTopupType, MobileTopupValue mobileTopupValue)
			throws TimException {
		runSynchronous(RequestType.MOBILE_TOPUP, () -> mobileTopupAsync(mobileTopupType, mobileTopupValue));
		// The type and the chosen value, typically one entry from mobileTopupIssuerInfo, go to the
		// asynchronous form unchanged.
		return synchronousListener.getLastMobileTopupData();
	}

	public TransactionInformation ageCheck(long minimumAge) throws TimException {
		runSynchronous(RequestType.AGE_CHECK, () -> ageCheckAsync(minimumAge));
		// The minimum age travels as a long; the result is the TransactionInformation stored for
		// AGE_CHECK.
		return synchronousListener.getLastTransactionInformation();
	}

	// ---------------------- asynchronous operations ----------------------

	public abstract void activateAsync() throws TimException;

	public abstract void applicationInformationAsync() throws TimException;

	public abstract void balanceAsync() throws TimException;

	/**
	 * Both cancel forms, like holdCommit, amtAdjustment, changeLanguageForRequest, screenshot and
	 * thirdPartyAppData, have no synchronous wrapper and no case in failRunningRequest.
	 */
	public abstract void cancel() throws TimException;

	public abstract void cancel(boolean storno, boolean toServer) throws TimException;

	public abstract void changeSettingsAsync(Map<SettingType, String> changeSettings) throws TimException;

	public abstract void commitAsync() throws TimException;

	public abstract void commitAsync(Amount payedAmount) throws TimException;

	public abstract void connectAsync() throws TimException;

	public abstract void counterRequestAsync(CounterType counterType) throws TimException;

	public abstract void deactivateAsync() throws TimException;

	/**
	 * Called directly by disconnect without a running-request check; a subclass reports the end
	 * through notifyDisconnected.
	 */
	public abstract void disconnectAsync() throws TimException;

	public abstract void dccRatesAsync() throws TimException;

	public abstract void hardwareInformationAsync() throws TimException;

	public abstract void initTransactionAsync(boolean isShowCurrencyConversionDialog, Amount paymentAmount,
			Amount paymentAmountOther, FunctionHint functionHint) throws TimException;

	public abstract void initTransactionWithDialogAsync(Amount amount, Amount totalAmountOther,
			FunctionHint functionHint, ShowDialogRequest showDialog) throws TimException;

	public abstract void loginAsync() throws TimException;

	public abstract void logoutAsync() throws TimException;

	public abstract void rebootAsync() throws TimException;

	public abstract void reconciliationAsync() throws TimException;

	public abstract void receiptRequestAsync(ReceiptRequestType type) throws TimException;

	public abstract void transactionInfoRequestAsync() throws TimException;

	public abstract void reconfigAsync() throws TimException;

	public abstract void reconfigAsync(ReconfigParameters reconfigParameters) throws TimException;

	public abstract void rollbackAsync() throws TimException;

	public abstract void softwareUpdateAsync() throws TimException;

	public abstract void systemInformationAsync() throws TimException;

	public void transactionAsync(TransactionType transactionType, Amount amount) throws TimException {
		// The amount form builds the request from terminal data, and subclasses implement only the
		// request form.
		transactionAsync(transactionType, createTransactionRequest(amount));
	}

	public abstract void transactionAsync(TransactionType transactionType, TransactionRequest transactionRequest)
			throws TimException;

	public void transactionTipAsync(TransactionType transactionType, Amount amount, Amount amountTip)
			throws TimException {
		// Same building steps as transactionTip, without the synchronous wait.
		TransactionRequest request = createTransactionRequest(amount);
		request.setAmountTip(amountTip);
		transactionAsync(transactionType, request);
	}

	public void transactionCashbackAsync(TransactionType transactionType, Amount amount, Amount amountCashback)
			throws TimException {
		// As in transactionCashback, the cashback goes into amountOther before the request is
		// handed over.
		TransactionRequest request = createTransactionRequest(amount);
		request.setAmountOther(amountCashback);
		transactionAsync(transactionType, request);
	}

	public abstract void clientIdentificationAsync() throws TimException;

	public abstract void closeReaderAsync() throws TimException;

	public abstract void openReaderAsync() throws TimException;

	public abstract void ejectCardAsync() throws TimException;

	public abstract void openMaintenanceWindowAsync() throws TimException;

	public abstract void closeMaintenanceWindowAsync() throws TimException;

	/**
	 * Takes no request type and returns nothing, so any effect shows up only through later
	 * notifications or state.
	 */
	public abstract void holdCommit() throws TimException;

	public abstract void activateServiceMenuAsync() throws TimException;

	public abstract void amtAdjustment(Amount adjustedAmount) throws TimException;

	public abstract void amtAdjustment(Amount adjustedAmount, AmountDiscount approvedDiscount,
			List<LoyaltyCoupon> loyaltyCoupons, List<LoyaltyInformation> loyaltyInformations) throws TimException;

	public abstract void changeLanguageForRequest(String language) throws TimException;

	public abstract void loyaltyDataAsync(LoyaltyFunctionType loyaltyFunctionType, String requestData,
			byte[] cardRequestData, boolean assumptionOfGoodWill) throws TimException;

	public abstract void startCheckoutAsync() throws TimException;

	public abstract void finishCheckoutAsync() throws TimException;

	public abstract void provideLoyaltyBasketAsync(List<LoyaltyItem> loyaltyItems) throws TimException;

	public abstract void provideVasResultAsync(VasResult vasResult) throws TimException;

	public abstract void openDialogModeAsync(boolean forceUpdate) throws TimException;

	public abstract void closeDialogModeAsync() throws TimException;

	public abstract void showSignatureCaptureAsync(ShowSignatureCaptureRequest request) throws TimException;

	public abstract void showDialogAsync(ShowDialogRequest request) throws TimException;

	public abstract void sendCardCommandAsync(List<CommandRequest> commandRequests) throws TimException;

	public abstract void printOnTerminalAsync(String text) throws TimException;

	public abstract void balanceInquiryAsync() throws TimException;

	public abstract void requestAliasAsync(String requestText) throws TimException;

	public abstract void deviceMaintenanceAsync(MaintenanceType maintenanceType) throws TimException;

	public abstract void screenshot() throws TimException;

	public abstract void mobileTopupIssuerInfoAsync() throws TimException;

	public abstract void mobileTopupAsync(MobileTopupType mobileTopupType, MobileTopupValue mobileTopupValue)
			throws TimException;

	public abstract void thirdPartyAppData(ThirdPartyAppPayload payload) throws TimException;

	public abstract void ageCheckAsync(long minimumAge) throws TimException;

	private TransactionRequest createTransactionRequest(Amount amount) {
		// A new request is built on every call, so settings made on one request never carry over
		// to the next.
		TransactionRequest request = new TransactionRequest();
		// Transaction data and merchant options are read from the terminal at call time, so
		// changes made on the terminal before a call reach that request.
		request.setTransactionData(getTerminal().getTransactionData());
		request.setMerchantOptions(getTerminal().getMerchantOptions());
		request.setAmount(amount);
		return request;
	}

	// ---------------------- saved state ----------------------

	/**
	 * Creates the saved state of this backend, a node named after the backend that
	 * {@link #updateSavedState(TimSavedState)} fills.
	 */
	public abstract TimSavedState createSavedState();

	/**
	 * Adds the state every backend keeps: terminal ID, activation sequence counter and features.
	 */
	protected void updateSavedState(TimSavedState savedState) {
		// The keys written here are the ones restoreSavedState reads; renaming one loses that
		// value on restore.
		savedState.addString("terminalId", terminalId);
		savedState.addInteger("actSeqCounter", actSeqCounter);
		// restoreSavedState looks up the nested node under "features", so restoring depends on
		// Features.createSavedState giving its node that name.
		if (features != null) {
			savedState.addSavedState(features.createSavedState());
		}
	}

	/**
	 * Reads back what {@link #updateSavedState(TimSavedState)} wrote.
	 */
	protected void restoreSavedState(TimSavedState savedState) {
		// The current value is the default, so a missing key leaves the field unchanged instead of
		// clearing it.
		terminalId = savedState.getString("terminalId", terminalId);
		actSeqCounter = savedState.getInteger("actSeqCounter", actSeqCounter);
		// Features are replaced only when the node exists; otherwise the current features,
		// possibly null, remain.
		if (savedState.getSavedState("features") != null) {
			features = new Features(savedState.getSavedState("features"));
		}
	}

	/**
	 * Final and set once in the constructor; every event names this terminal as its source.
	 */
	private final Terminal terminal;
	/**
	 * Lets notifyListeners iterate a snapshot while other threads add or remove listeners; writes
	 * are costly, but they are rare next to notifications.
	 */
	private final List<TerminalListener> listeners = new CopyOnWriteArrayList<>();
	/** Waits for the requests started by the synchronous operations. */
	private final SynchronousTerminalListener synchronousListener = new SynchronousTerminalListener();
	private String terminalId = null;
	private TerminalStatus terminalStatus = null;
	/**
	 * The only state field that starts non-null; the others start as null, 0 or false.
	 */
	private List<Brands> brands = new ArrayList<>();
	private Features features = null;
	/**
	 * Starts at 0; only setActSeqCounter and restoreSavedState change it.
	 */
	private int actSeqCounter = 0;
	private ConfigData configData = null;
	/**
	 * At most one request is tracked; runSynchronous refuses to start while it is non-null.
	 */
	private RequestType runningRequest = null;
	/**
	 * Kept apart from runningRequest because completing a request does not reset it.
	 */
	private TransactionType failTransactionType = null;
	/**
	 * Set in the constructor from the terminal's logger name; subclasses log through it.
	 */
	protected Logger logger;
}
