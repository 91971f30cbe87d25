/*
 * Adapts the terminal backend operations to a SIXml state machine and carries the messages between
 * it and the communication endpoint. Outgoing operations take the state machine's lock, record the
 * running request and fire the matching event. Any request or notification the state machine wants
 * sent is serialised to XML and written to the endpoint. Incoming bytes are parsed into an
 * XmlNode, stored as the last received message, and mapped to a response or notification event.
 * The sequence counter, the pending flag and the connect-failure code are shared with the state
 * machine, and are saved and restored with its own state.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.ReconfigParameters;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.VasInformationList;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.MaintenanceType;
import com.velneria.timapi.constants.MobileTopupType;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.constants.sixml.ThirdPartyAppId;
import com.velneria.timapi.protocol.sixml.LoyaltyBasket;
import com.velneria.timapi.protocol.sixml.LoyaltyData;
import com.velneria.timapi.protocol.sixml.Notification;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_ChangeLanguage;
import com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData;
import com.velneria.timapi.protocol.sixml.Request_AgeCheck;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_DeviceMaintenance;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Request_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.protocol.sixml.Response;
import com.velneria.timapi.protocol.sixml.TransactionData;
import com.velneria.timapi.settings.RequestChangeSettingsHelper;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Backend of a terminal that speaks SIXml over the connection of {@link BackendComm}. Each operation
 * becomes an event of the SIXml state machine; received messages and connection events become the
 * state machine's events as well. All access to the state machine is serialised on it, as its timer
 * tasks do.
 */
public class BackendSixml extends BackendComm {

	/**
	 * Passed as the source class to the logger's entering and exiting calls.
	 */
	public static final String CLASS_NAME = BackendSixml.class.getCanonicalName();

	/**
	 * One event of the state machine, fired while holding its lock.
	 */
	private interface StateMachineEvent {
		/**
		 * Implementations run inside synchronized (stateMachine). A TimException thrown here is
		 * the state machine refusing the event in its current state, and each caller decides
		 * whether to log it or rethrow it.
		 */
		void fire() throws TimException;
	}

	/**
	 * @param terminal
	 *            the terminal
	 * @param savedState
	 *            the state saved by {@link #createSavedState()}, or null
	 */
	public BackendSixml(Terminal terminal, TimSavedState savedState) {
		super(terminal);
		// The same logger as the one of Backend, which the logger of BackendComm hides here.
		logger = Logger.getLogger(terminal.getLoggerName()
				+ getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
		// Sets the status before any saved state is applied, so a restored backend can still
		// overwrite it in restoreSavedState.
		setDisconnectedTerminalStatus();
		if (savedState != null) {
			restoreSavedState(savedState);
			// Falls back to the current value, 1 on a new object, when the saved state has no
			// counter. This keeps numbering going after a restore instead of starting again at 1.
			nextSequenceNumber = savedState.getLong("nextSequenceNumber", nextSequenceNumber);
		}
		// The nested state is looked up under the name "stateMachine". A state saved by
		// updateSavedState must be found under that name, or the machine starts fresh.
		TimSavedState savedStateMachine = (savedState != null ? savedState.getSavedState("stateMachine") : null);
		// Created only after the backend's own state is restored, so the machine sees the restored
		// backend when it is built.
		stateMachine = new StateMachine(this, savedStateMachine);
		// A restored state machine continues in its saved state; a new one starts from the
		// beginning.
		if (savedStateMachine == null) {
			stateMachine.start();
		}
	}

	@Override
	public void dispose() {
		logger.entering(CLASS_NAME, "dispose");
		// Holding the lock means no endpoint event or operation can run against the state machine
		// while the connection and the machine are being torn down. The backend is disposed first,
		// then the state machine.
		synchronized (stateMachine) {
			super.dispose();
			stateMachine.dispose();
		}
		logger.exiting(CLASS_NAME, "dispose");
	}

	// ---------------------- used by the state machine ----------------------

	/**
	 * @return the sequence number for the next request sent
	 */
	public long consumeNextSequenceNumber() {
		// Post-increment: on a new backend the first call returns 1 and the next returns 2. The
		// counter is only read and written here, in updateSavedState and in the constructor.
		return nextSequenceNumber++;
	}

	/**
	 * Sends a request. It is pending until a response arrives.
	 */
	public void sendMessage(SixmlMessage message) throws IOException {
		// Only requests carry a sequence number, and only they are answered.
		if (message.getSequenceNumber() != null) {
			// Stays true until messageReceived sees any sixml:Response, whatever that response's
			// result code is.
			pendingMessage = true;
		}
		send(message);
	}

	/**
	 * Sends a notification, which the terminal does not answer.
	 */
	public void sendNotification(SixmlMessage message) throws IOException {
		send(message);
	}

	private void send(SixmlMessage message) throws IOException {
		// The same text is logged and sent, so the log shows exactly the XML written to the
		// endpoint.
		String text = new XmlWriter().writeXml(message.toXmlNode());
		logger.info("Send message: " + text);
		// The length passed on is the UTF-8 byte count, not the character count. For example, "ü"
		// is one character but two bytes.
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		getCommEndpoint().sendMessage(data.length, data);
	}

	/**
	 * @return true while a request sent is not answered yet
	 */
	public boolean hasPendingMessage() {
		return pendingMessage;
	}

	/**
	 * Every request is passed on to the terminal, which refuses what it does not support.
	 */
	public boolean isPendingRequestAllowed() {
		return true;
	}

	/**
	 * @return auto commit support of the terminal, null while its features are unknown
	 */
	public FeaturesSixml.Support getSupportAutoCommit() {
		// Returns null instead of throwing while getFeatures() is still null, for example before
		// the terminal has reported its features.
		return getFeatures() != null ? getFeatures().getSixml().getAutoCommit() : null;
	}

	/**
	 * While a failed connect is handled, the running request fails with the result code the
	 * endpoint reported.
	 */
	@Override
	public void failRunningRequest(TimException exception) {
		// connectFailedResultCode is only non-null while connectionFailed is firing its event. A
		// failure raised in that window carries the endpoint's code, and at any other time the
		// given exception is passed through unchanged.
		super.failRunningRequest(connectFailedResultCode != null ? new TimException(connectFailedResultCode) : exception);
	}

	// ---------------------- endpoint events ----------------------

	@Override
	public void connected() {
		// Runs on the endpoint's thread. A refusal is only logged by fireReceivedEvent and never
		// reaches the caller.
		fireReceivedEvent(stateMachine::eventConnected);
	}

	@Override
	public void connectionFailed(ResultCode resultCode) {
		// Setting the code, firing the event and clearing the code all happen under one lock. No
		// other thread can fail a request with the stale code in between.
		synchronized (stateMachine) {
			// Read by failRunningRequest if the state machine fails the running request while
			// handling eventConnectFailed.
			connectFailedResultCode = resultCode;
			try {
				fireReceivedEvent(stateMachine::eventConnectFailed);
			} finally {
				// Cleared in finally, so later failures use their own exception even if the event
				// throws at runtime.
				connectFailedResultCode = null;
			}
		}
	}

	@Override
	public void disconnected() {
		// Like connected(), this only logs a refusal.
		fireReceivedEvent(stateMachine::eventDisconnected);
	}

	/**
	 * Turns a received message into the state machine event for it. The state machine reads the
	 * message itself as its last received message.
	 */
	@Override
	public void messageReceived(byte[] data) {
		// The endpoint delivers raw bytes, which are decoded as UTF-8, matching the encoding used
		// in send.
		String text = new String(data, StandardCharsets.UTF_8);
		logger.info("Received message: " + text);
		// The whole parse-and-dispatch sequence holds the lock. The last received message set
		// below therefore cannot be replaced by another thread before the matching event reads it.
		// The lock is reentrant, so the nested fireReceivedEvent calls can take it again.
		synchronized (stateMachine) {
			XmlNode node;
			try {
				// Any exception from parsing, not only TimException, is treated as an unreadable
				// message.
				node = new XmlReader().readXml(text);
			} catch (Exception e) {
				logger.log(Level.WARNING, "Received message can not be read", e);
				// Returns right after firing, so an unparsable message never becomes the last
				// received message.
				fireReceivedEvent(stateMachine::eventResponseInvalid);
				return;
			}
			// Must come before the event is fired, because the handlers read the message from the
			// state machine rather than from a parameter.
			stateMachine.setLastReceivedMessage(node);
			switch (node.getName()) {
			case "sixml:Response":
				// Any response clears the flag, whether it reports success or an error. This
				// happens before the event, so handlers already see no pending message.
				pendingMessage = false;
				Response response = new Response(node);
				// A response without a result code counts as OK. For example, a Response with no
				// ResultCode element fires eventResponseRequest.
				ResultCode resultCode = ResultCode.OK;
				if (response.getResultCode() != null) {
					resultCode = com.velneria.timapi.protocol.constants.sixml.ResultCode
							.convertIfValid(response.getResultCode().intValue());
				}
				// Of all converted codes, only OK, BUSY_MAINTENANCE and SIXML_WRONG_STATE have
				// their own events. Every other code fires eventResponseError.
				if (resultCode == ResultCode.OK) {
					fireReceivedEvent(stateMachine::eventResponseRequest);
				} else if (resultCode == ResultCode.BUSY_MAINTENANCE) {
					fireReceivedEvent(stateMachine::eventResponseBusy);
				} else if (resultCode == ResultCode.SIXML_WRONG_STATE) {
					fireReceivedEvent(stateMachine::eventResponseWrongState);
				} else {
					fireReceivedEvent(stateMachine::eventResponseError);
				}
				break;
			case "sixml:Notification":
				notificationReceived(new Notification(node));
				break;
			default:
				// Any root element other than sixml:Response or sixml:Notification is handled like
				// an unparsable message.
				fireReceivedEvent(stateMachine::eventResponseInvalid);
				break;
			}
		}
	}

	private void notificationReceived(Notification notification) {
		// Dispatches on the function name only. The function group is used only in the log line
		// for unknown functions.
		switch (notification.getFunction()) {
		case "TerminalStatus":
			fireReceivedEvent(stateMachine::eventNotificationStatusChanged);
			// The status change may let a request that met a busy terminal go on.
			if (stateMachine.trxStateChangedBusyToIdle()) {
				// Cleared before firing, so a refusal or a reentrant status notification does not
				// fire eventTrxStateBusyToIdle twice for one transition.
				stateMachine.clearTrxStateChangeBusyToIdle();
				fireReceivedEvent(stateMachine::eventTrxStateBusyToIdle);
			}
			break;
		case "VasInfo":
			fireReceivedEvent(stateMachine::eventNotificationVasInfo);
			break;
		case "KeepAlive":
			fireReceivedEvent(stateMachine::eventNotificationKeepAlive);
			break;
		case "DeferredAuth":
			fireReceivedEvent(stateMachine::eventNotificationDeferredAuth);
			break;
		case "Screenshot":
			fireReceivedEvent(stateMachine::eventNotificationScreenshot);
			break;
		case "Error":
			fireReceivedEvent(stateMachine::eventNotificationError);
			break;
		case "KeyPress":
			fireReceivedEvent(stateMachine::eventNotificationKeyPressed);
			break;
		case "ThirdPartyAppData":
			fireReceivedEvent(stateMachine::eventNotificationThirdPartyAppData);
			break;
		case "ConfigurationChanged":
			fireReceivedEvent(stateMachine::eventNotificationConfigurationChanged);
			break;
		case "LicenseChanged":
			fireReceivedEvent(stateMachine::eventNotificationLicenseChanged);
			break;
		default:
			// Unknown notifications change no state and are not reported as invalid. This differs
			// from unknown root elements, which fire eventResponseInvalid.
			logger.info("Notification ignored: " + notification.getFunctionGroup() + "/" + notification.getFunction());
			break;
		}
	}

	/**
	 * Fires an event that comes from the endpoint. Nobody waits on this thread for a refusal, so it
	 * is logged.
	 */
	private void fireReceivedEvent(StateMachineEvent event) {
		// Can be called with the lock already held, as from messageReceived, or without it, as
		// from connected().
		synchronized (stateMachine) {
			try {
				event.fire();
			} catch (TimException e) {
				// Only TimException is caught here. A runtime exception from a handler still
				// propagates to the endpoint's thread.
				logger.log(Level.WARNING, "Event refused by the state machine", e);
			}
		}
	}

	// ---------------------- operations ----------------------

	/**
	 * Starts a request: only one runs at a time. If the state machine refuses it, the request fails
	 * and the refusal is thrown.
	 */
	private void startRequest(RequestType requestType, StateMachineEvent event) throws TimException {
		synchronized (stateMachine) {
			// The check and the setRunningRequest below sit under the same lock. Two threads
			// therefore cannot both start a request, and the loser gets REQUEST_PENDING with the
			// running request untouched.
			if (hasRunningRequest()) {
				throw new TimException(ResultCode.REQUEST_PENDING);
			}
			// Recorded before the event fires, so the state machine can already see which request
			// type it is handling.
			setRunningRequest(requestType);
			try {
				event.fire();
			} catch (TimException e) {
				// The request just recorded is failed before the refusal is rethrown. The caller
				// then gets the exception synchronously, and the failure is also reported through
				// failRunningRequest.
				failRunningRequest(e);
				throw e;
			}
		}
	}

	/**
	 * Fires the event of an operation that is no request of its own.
	 */
	private void fireEvent(StateMachineEvent event) throws TimException {
		synchronized (stateMachine) {
			// Unlike startRequest, no running request is checked or recorded. A refusal goes
			// straight to the caller.
			event.fire();
		}
	}

	@Override
	public void activateAsync() throws TimException {
		// Argument-free operations map one-to-one onto a state machine event and pass it as a
		// method reference.
		startRequest(RequestType.ACTIVATE, stateMachine::eventActivate);
	}

	@Override
	public void applicationInformationAsync() throws TimException {
		startRequest(RequestType.APPLICATION_INFORMATION, stateMachine::eventApplicationInformation);
	}

	@Override
	public void balanceAsync() throws TimException {
		startRequest(RequestType.BALANCE, stateMachine::eventBalance);
	}

	@Override
	public void cancel() throws TimException {
		// Goes through fireEvent, not startRequest, so it reaches the state machine even while
		// another request is running.
		fireEvent(stateMachine::eventCancel);
	}

	/**
	 * SIXml has a single cancel, so both flags are left to the terminal.
	 */
	@Override
	public void cancel(boolean storno, boolean toServer) throws TimException {
		cancel();
	}

	@Override
	public void changeSettingsAsync(Map<SettingType, String> changeSettings) throws TimException {
		Request_ChangeSettings request = new Request_ChangeSettings();
		// A null map is sent as an empty settings list.
		request.setSettingsList(ConvertTimApi2SIXml.convertSettings(changeSettings != null ? changeSettings : Map.of()));
		startRequest(RequestType.CHANGE_SETTINGS, () -> {
			// A refused change has already completed the request.
			if (RequestChangeSettingsHelper.checkRequestCanBeExecuted(request, this)) {
				// Only reached when the helper allows the change. Otherwise the event is not fired
				// and the request completes without the state machine.
				stateMachine.setRequestChangeSettings(request);
				stateMachine.eventChangeSettings();
			}
		});
	}

	@Override
	public void commitAsync() throws TimException {
		startRequest(RequestType.COMMIT, stateMachine::eventCommit);
	}

	@Override
	public void commitAsync(Amount payedAmount) throws TimException {
		Request_Commit request = new Request_Commit();
		// The request is built before startRequest. A runtime exception from the conversion
		// therefore leaves no request recorded.
		request.setAmount(ConvertTimApi2SIXml.convertAmount(payedAmount));
		startRequest(RequestType.COMMIT, () -> {
			stateMachine.setRequestCommit(request);
			stateMachine.eventCommit();
		});
	}

	@Override
	public void connectAsync() throws TimException {
		startRequest(RequestType.CONNECT, stateMachine::eventConnect);
	}

	@Override
	public void counterRequestAsync(CounterType counterType) throws TimException {
		Request_CounterRequest request = new Request_CounterRequest();
		// Converted outside the lock, before the request is started.
		request.setCounterType(com.velneria.timapi.protocol.constants.sixml.CounterType.convert(counterType));
		startRequest(RequestType.COUNTER_REQUEST, () -> {
			stateMachine.setRequestCounterRequest(request);
			stateMachine.eventCounterRequest();
		});
	}

	@Override
	public void deactivateAsync() throws TimException {
		startRequest(RequestType.DEACTIVATE, stateMachine::eventDeactivate);
	}

	@Override
	public void disconnectAsync() throws TimException {
		// Like cancel, this is not a request of its own and is allowed while another request runs.
		fireEvent(stateMachine::eventDisconnect);
	}

	@Override
	public void dccRatesAsync() throws TimException {
		startRequest(RequestType.DCC_RATES, stateMachine::eventDccRates);
	}

	@Override
	public void hardwareInformationAsync() throws TimException {
		startRequest(RequestType.HARDWARE_INFORMATION, stateMachine::eventHardwareInformation);
	}

	@Override
	public void initTransactionAsync(boolean isShowCurrencyConversionDialog, Amount paymentAmount,
			Amount paymentAmountOther, FunctionHint functionHint) throws TimException {
		startRequest(RequestType.INIT_TRANSACTION, () -> {
			// The conversion runs inside the lambda and so under the lock. A TimException it
			// throws is caught by startRequest and fails the recorded request.
			stateMachine.setRequestInitTransaction(ConvertTimApi2SIXml.convertInitTransaction(
					getTerminal().getTransactionData(), isShowCurrencyConversionDialog, paymentAmount,
					paymentAmountOther, functionHint, null));
			// Both the request and its timeout are set before the event fires, because the event
			// handler sends the request and starts its timer. Here no dialog is passed, so the
			// timeout comes from the settings only.
			stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(null,
					getTerminal().getSettings());
			stateMachine.eventInitTransaction();
		});
	}

	@Override
	public void initTransactionWithDialogAsync(Amount amount, Amount totalAmountOther, FunctionHint functionHint,
			ShowDialogRequest showDialog) throws TimException {
		startRequest(RequestType.INIT_TRANSACTION_WITH_DIALOG, () -> {
			stateMachine.setRequestInitTransaction(ConvertTimApi2SIXml.convertInitTransaction(
					getTerminal().getTransactionData(), null, amount, totalAmountOther, functionHint, showDialog));
			// The dialog's own timeout, if any, is taken into account together with the terminal
			// settings.
			stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(showDialog,
					getTerminal().getSettings());
			stateMachine.eventInitTransactionWithDialog();
		});
	}

	@Override
	public void loginAsync() throws TimException {
		startRequest(RequestType.LOGIN, stateMachine::eventLogin);
	}

	@Override
	public void logoutAsync() throws TimException {
		startRequest(RequestType.LOGOUT, stateMachine::eventLogout);
	}

	@Override
	public void rebootAsync() throws TimException {
		startRequest(RequestType.REBOOT, stateMachine::eventReboot);
	}

	@Override
	public void reconciliationAsync() throws TimException {
		startRequest(RequestType.RECONCILIATION, () -> {
			// A fresh, empty reconciliation request is used every time.
			stateMachine.setRequestReconciliation(new Request_Reconciliation());
			stateMachine.eventReconciliation();
		});
	}

	@Override
	public void receiptRequestAsync(ReceiptRequestType type) throws TimException {
		// Any type other than COPY_LAST, including null, is sent as "CopyAll".
		Request_ReceiptRequest request = new Request_ReceiptRequest();
		// No mapping class exists for this type, so its protocol names are given here.
		request.setReceiptRequestType(type == ReceiptRequestType.COPY_LAST ? "CopyLast" : "CopyAll");
		startRequest(RequestType.RECEIPT_REQUEST, () -> {
			stateMachine.setRequestReceiptRequest(request);
			stateMachine.eventReceiptRequest();
		});
	}

	@Override
	public void transactionInfoRequestAsync() throws TimException {
		startRequest(RequestType.TRANSACTION_INFO_REQUEST, stateMachine::eventTransactionInfoRequest);
	}

	@Override
	public void reconfigAsync() throws TimException {
		startRequest(RequestType.RECONFIG, () -> {
			stateMachine.setRequestReconfig(new Request_Reconfig());
			stateMachine.eventReconfig();
		});
	}

	@Override
	public void reconfigAsync(ReconfigParameters reconfigParameters) throws TimException {
		Request_Reconfig request = new Request_Reconfig();
		request.setReconfigParameters(ConvertTimApi2SIXml.convertReconfigParameters(reconfigParameters));
		startRequest(RequestType.RECONFIG, () -> {
			stateMachine.setRequestReconfig(request);
			stateMachine.eventReconfig();
		});
	}

	@Override
	public void rollbackAsync() throws TimException {
		startRequest(RequestType.ROLLBACK, stateMachine::eventRollback);
	}

	@Override
	public void softwareUpdateAsync() throws TimException {
		startRequest(RequestType.SOFTWARE_UPDATE, stateMachine::eventSoftwareUpdate);
	}

	@Override
	public void systemInformationAsync() throws TimException {
		startRequest(RequestType.SYSTEM_INFORMATION, stateMachine::eventSystemInformation);
	}

	@Override
	public void transactionAsync(TransactionType transactionType, TransactionRequest transactionRequest)
			throws TimException {
		// Built outside the lock from the terminal and its guides setting. A failure here throws
		// before a request is recorded.
		SixmlMessage request = ConvertTimApi2SIXml.convertTransactionRequest(getTerminal(), transactionRequest,
				transactionType, getTerminal().getSettings().getGuides());
		startRequest(RequestType.TRANSACTION, () -> {
			// Set only once startRequest has accepted the request, so a REQUEST_PENDING refusal
			// does not change the transaction type used on failure.
			setFailTransactionType(transactionType);
			stateMachine.setRequestTransaction(request);
			stateMachine.eventTransaction();
		});
	}

	@Override
	public void clientIdentificationAsync() throws TimException {
		startRequest(RequestType.CLIENT_IDENTIFICATION, stateMachine::eventClientIdentification);
	}

	@Override
	public void closeReaderAsync() throws TimException {
		startRequest(RequestType.CLOSE_READER, stateMachine::eventCloseReader);
	}

	@Override
	public void openReaderAsync() throws TimException {
		startRequest(RequestType.OPEN_READER, stateMachine::eventOpenReader);
	}

	@Override
	public void ejectCardAsync() throws TimException {
		startRequest(RequestType.EJECT_CARD, stateMachine::eventEjectCard);
	}

	@Override
	public void openMaintenanceWindowAsync() throws TimException {
		startRequest(RequestType.OPEN_MAINTENANCE_WINDOW, stateMachine::eventOpenMaintenanceWindow);
	}

	@Override
	public void closeMaintenanceWindowAsync() throws TimException {
		startRequest(RequestType.CLOSE_MAINTENANCE_WINDOW, stateMachine::eventCloseMaintenanceWindow);
	}

	@Override
	public void holdCommit() throws TimException {
		fireEvent(stateMachine::eventHoldCommit);
	}

	@Override
	public void activateServiceMenuAsync() throws TimException {
		startRequest(RequestType.ACTIVATE_SERVICE_MENU, stateMachine::eventActivateServiceMenu);
	}

	@Override
	public void amtAdjustment(Amount adjustedAmount) throws TimException {
		// Delegates with no discount, coupons or loyalty information, so the notification carries
		// only the amount.
		amtAdjustment(adjustedAmount, null, null, null);
	}

	@Override
	public void amtAdjustment(Amount adjustedAmount, AmountDiscount approvedDiscount,
			List<LoyaltyCoupon> loyaltyCoupons, List<LoyaltyInformation> loyaltyInformations) throws TimException {
		// Each optional part is added only when non-null. A null argument leaves that element out
		// of the notification rather than sending it empty.
		Notification_AmtAdjustment notification = new Notification_AmtAdjustment();
		notification.setAmount(ConvertTimApi2SIXml.convertAmount(adjustedAmount));
		if (approvedDiscount != null) {
			notification.setAmountDiscount(ConvertTimApi2SIXml.convertAmountDiscount(approvedDiscount));
		}
		if (loyaltyCoupons != null) {
			notification.setLoyaltyCouponList(ConvertTimApi2SIXml.convertLoyaltyCouponList(loyaltyCoupons));
		}
		if (loyaltyInformations != null) {
			notification.setLoyaltyInformationList(
					ConvertTimApi2SIXml.convertLoyaltyInformationList(loyaltyInformations));
		}
		fireEvent(() -> {
			stateMachine.setNotificationAmtAdjustment(notification);
			stateMachine.eventAmtAdjustment();
		});
	}

	@Override
	public void changeLanguageForRequest(String language) throws TimException {
		Notification_ChangeLanguage notification = new Notification_ChangeLanguage();
		// The language string is passed through unchanged.
		notification.setLanguage(language);
		fireEvent(() -> {
			stateMachine.setNotificationChangeLanguage(notification);
			stateMachine.eventChangeLanguage();
		});
	}

	@Override
	public void loyaltyDataAsync(LoyaltyFunctionType loyaltyFunctionType, String requestData, byte[] cardRequestData,
			boolean assumptionOfGoodWill) throws TimException {
		LoyaltyData loyaltyData = new LoyaltyData();
		loyaltyData.setLoyaltyFunctionType(
				com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType.convert(loyaltyFunctionType));
		// The requestData string is stored as the loyalty data type. The card data becomes the
		// value only when it is given.
		loyaltyData.setLoyaltyDataType(requestData);
		if (cardRequestData != null) {
			loyaltyData.setValue(cardRequestData);
		}
		Request_LoyaltyData request = new Request_LoyaltyData();
		request.setLoyaltyData(loyaltyData);
		startRequest(RequestType.LOYALTY_DATA, () -> {
			stateMachine.setRequestLoyaltyData(request);
			stateMachine.eventLoyaltyData();
		});
	}

	@Override
	public void startCheckoutAsync() throws TimException {
		startRequest(RequestType.START_CHECKOUT, stateMachine::eventStartCheckout);
	}

	@Override
	public void finishCheckoutAsync() throws TimException {
		startRequest(RequestType.FINISH_CHECKOUT, stateMachine::eventFinishCheckout);
	}

	@Override
	public void provideLoyaltyBasketAsync(List<LoyaltyItem> loyaltyItems) throws TimException {
		LoyaltyBasket loyaltyBasket = new LoyaltyBasket();
		// loyaltyItems must not be null. An empty list gives an empty basket, which is still sent.
		for (LoyaltyItem loyaltyItem : loyaltyItems) {
			loyaltyBasket.getLoyaltyItem().add(ConvertTimApi2SIXml.convertLoyaltyItem(loyaltyItem));
		}
		Request_ProvideLoyaltyBasket request = new Request_ProvideLoyaltyBasket();
		request.setLoyaltyBasket(loyaltyBasket);
		startRequest(RequestType.PROVIDE_LOYALTY_BASKET, () -> {
			stateMachine.setRequestProvideLoyaltyBasket(request);
			stateMachine.eventProvideLoyaltyBasket();
		});
	}

	@Override
	public void provideVasResultAsync(VasResult vasResult) throws TimException {
		Request_ProvideVasResult request = new Request_ProvideVasResult();
		// Each VAS information list is converted in order. vasResult and its list must not be
		// null.
		for (VasInformationList vasInformationList : vasResult.getVasInformationLists()) {
			request.getVasInformationList().add(ConvertTimApi2SIXml.convertVasInformationList(vasInformationList));
		}
		startRequest(RequestType.PROVIDE_VAS_RESULT, () -> {
			stateMachine.setRequestProvideVasResult(request);
			stateMachine.eventProvideVasResult();
		});
	}

	@Override
	public void openDialogModeAsync(boolean forceUpdate) throws TimException {
		startRequest(RequestType.OPEN_DIALOG_MODE, stateMachine::eventOpenDialogMode);
	}

	@Override
	public void closeDialogModeAsync() throws TimException {
		startRequest(RequestType.CLOSE_DIALOG_MODE, stateMachine::eventCloseDialogMode);
	}

	@Override
	public void showSignatureCaptureAsync(ShowSignatureCaptureRequest request) throws TimException {
		startRequest(RequestType.SHOW_SIGNATURE_CAPTURE, () -> {
			stateMachine.setRequestShowSignatureCapture(ConvertTimApi2SIXml.convertRequestShowSignatureCapture(request));
			// The timeout is derived from the request itself, with no terminal settings, unlike
			// the init-transaction variants.
			stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(request);
			stateMachine.eventShowSignatureCapture();
		});
	}

	@Override
	public void showDialogAsync(ShowDialogRequest request) throws TimException {
		startRequest(RequestType.SHOW_DIALOG, () -> {
			stateMachine.setRequestShowDialog(ConvertTimApi2SIXml.convertRequestShowDialog(request));
			stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(request);
			stateMachine.eventShowDialog();
		});
	}

	@Override
	public void sendCardCommandAsync(List<CommandRequest> commandRequests) throws TimException {
		startRequest(RequestType.SEND_CARD_COMMAND, () -> {
			// Converted under the lock with the terminal, so a TimException here fails the
			// recorded request.
			stateMachine.setRequestSendCardCommand(
					ConvertTimApi2SIXml.convertRequestSendCardCommand(getTerminal(), commandRequests));
			stateMachine.eventSendCardCommand();
		});
	}

	@Override
	public void printOnTerminalAsync(String text) throws TimException {
		Request_PrintOnTerminal request = new Request_PrintOnTerminal();
		// The text is placed as ticket data without any conversion.
		request.setTicketData(text);
		startRequest(RequestType.PRINT_ON_TERMINAL, () -> {
			stateMachine.setRequestPrintOnTerminal(request);
			stateMachine.eventPrintOnTerminal();
		});
	}

	@Override
	public void balanceInquiryAsync() throws TimException {
		startRequest(RequestType.BALANCE_INQUIRY, () -> {
			stateMachine.setRequestBalanceInquiry(new Request_BalanceInquiry());
			stateMachine.eventBalanceInquiry();
		});
	}

	/**
	 * Aliases are a function of the online backends.
	 */
	@Override
	public void requestAliasAsync(String requestText) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void deviceMaintenanceAsync(MaintenanceType maintenanceType) throws TimException {
		// Any type other than READER_CLEANING, including null, is sent as "ScreenCleaning".
		Request_DeviceMaintenance request = new Request_DeviceMaintenance();
		// No mapping class exists for this type, so its protocol names are given here.
		request.setMaintenanceType(maintenanceType == MaintenanceType.READER_CLEANING ? "ReaderCleaning" : "ScreenCleaning");
		startRequest(RequestType.DEVICE_MAINTENANCE, () -> {
			stateMachine.setRequestDeviceMaintenance(request);
			stateMachine.eventDeviceMaintenance();
		});
	}

	@Override
	public void screenshot() throws TimException {
		// Fired without a running request, like the other calls through fireEvent.
		fireEvent(stateMachine::eventScreenshot);
	}

	@Override
	public void mobileTopupIssuerInfoAsync() throws TimException {
		startRequest(RequestType.MOBILE_TOPUP_ISSUER_INFO, stateMachine::eventMobileTopupIssuerInfo);
	}

	@Override
	public void mobileTopupAsync(MobileTopupType mobileTopupType, MobileTopupValue mobileTopupValue)
			throws TimException {
		SixmlMessage request;
		// Only PURCHASE builds a purchase. Every other value, including null, builds a reversal
		// with the same converted value.
		if (mobileTopupType == MobileTopupType.PURCHASE) {
			Request_MobileTopupPurchase purchase = new Request_MobileTopupPurchase();
			purchase.setMobileTopupValue(ConvertTimApi2SIXml.convertMobileTopupValue(mobileTopupValue));
			request = purchase;
		} else {
			Request_MobileTopupReversal reversal = new Request_MobileTopupReversal();
			reversal.setMobileTopupValue(ConvertTimApi2SIXml.convertMobileTopupValue(mobileTopupValue));
			request = reversal;
		}
		startRequest(RequestType.MOBILE_TOPUP, () -> {
			stateMachine.setRequestMobileTopup(request);
			stateMachine.eventMobileTopup();
		});
	}

	@Override
	public void thirdPartyAppData(ThirdPartyAppPayload payload) throws TimException {
		// The protocol payload is built only from XML.
		XmlNode node = new XmlNode("sixml:ThirdPartyAppPayload");
		// The payload text becomes the element content, and the converted app ID is stored as its
		// ThirdPartyAppId attribute.
		node.setTextContent(payload.getValue());
		node.getAttributes().put("ThirdPartyAppId", ThirdPartyAppId.convert(payload.getThirdPartyAppId()));
		Notification_ThirdPartyAppData notification = new Notification_ThirdPartyAppData();
		notification.setThirdPartyAppPayload(new com.velneria.timapi.protocol.sixml.ThirdPartyAppPayload(node));
		fireEvent(() -> {
			stateMachine.setNotificationThirdPartyAppData(notification);
			stateMachine.eventThirdPartyAppData();
		});
	}

	@Override
	public void ageCheckAsync(long minimumAge) throws TimException {
		TransactionData transactionData = new TransactionData();
		// The minimum age is the only field set in the transaction data.
		transactionData.setAgeToCheck(minimumAge);
		Request_AgeCheck request = new Request_AgeCheck();
		request.setTransactionData(transactionData);
		startRequest(RequestType.AGE_CHECK, () -> {
			stateMachine.setRequestAgeCheck(request);
			stateMachine.eventAgeCheck();
		});
	}

	// ---------------------- saved state ----------------------

	@Override
	public TimSavedState createSavedState() {
		// Fills the container through updateSavedState, so the direct and the inherited save paths
		// write the same keys.
		TimSavedState savedState = new TimSavedState("backendSixml");
		updateSavedState(savedState);
		return savedState;
	}

	@Override
	protected void updateSavedState(TimSavedState savedState) {
		// Under the lock, the sequence counter and the state machine snapshot are taken together,
		// with no event able to change one between the two reads.
		synchronized (stateMachine) {
			super.updateSavedState(savedState);
			savedState.addLong("nextSequenceNumber", nextSequenceNumber);
			savedState.addSavedState(stateMachine.createSavedState());
		}
	}

	/**
	 * Used as the lock for all state machine access. Being final, the monitor object never changes
	 * during the backend's life.
	 */
	private final StateMachine stateMachine;
	/**
	 * Set in the constructor to a logger named after the terminal's logger name plus the rest of
	 * this package's name.
	 */
	private final Logger logger;
	/**
	 * Starts at 1 on a new backend and is overwritten from the saved state when one is given.
	 */
	private long nextSequenceNumber = 1;
	/**
	 * Set by sendMessage for requests with a sequence number and cleared by any received response.
	 */
	private boolean pendingMessage = false;
	/** The result code of a failed connect while the state machine handles it, null otherwise. */
	private ResultCode connectFailedResultCode = null;
}
