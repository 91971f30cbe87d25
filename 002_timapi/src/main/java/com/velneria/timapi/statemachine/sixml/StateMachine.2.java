package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Request_Activate;
import com.velneria.timapi.protocol.sixml.Request_ApplicationInformation;
import com.velneria.timapi.protocol.sixml.Request_Balance;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_ClientIdentification;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_DccRates;
import com.velneria.timapi.protocol.sixml.Request_Deactivate;
import com.velneria.timapi.protocol.sixml.Request_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Request_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_Logout;
import com.velneria.timapi.protocol.sixml.Request_Reboot;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.protocol.sixml.Request_Rollback;
import com.velneria.timapi.protocol.sixml.Request_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Request_TransactionInfoRequest;
import java.util.Date;

/**
 * state machine for SIXML mode
 */
public class StateMachine extends AbstractContext{

	/**
	 * Class name passed to the logger's entering and exiting calls.
	 */
	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();

	private final BackendSixml backend;
	
	/**
	 * At most one request is pending at a time, and null means none. Each conditionHasPending
	 * method compares against exactly one type.
	 */
	private RequestType pendingRequest = null;
	/**
	 * Kept apart from pendingRequest, so a cancel can be pending alongside a request.
	 */
	private boolean hasPendingCancel = false;
	private Request_ChangeSettings requestChangeSettings = null;
	private Request_CounterRequest requestCounterRequest = null;
	private Request_Login requestLogin = null;
	private Request_ReceiptRequest requestReceiptRequest = null;
	private Notification_Cancel notificationCancel = null;
	private Request_InitTransaction requestInitTransaction = null;
	private Request_Commit requestCommit = null;
	private Request_Reconfig requestReconfig = null;
	private Request_Reconciliation requestReconciliation;
	
	/**
	 * Last commit or rollback, kept for repetition. It is set only when request repetition is
	 * enabled.
	 */
	private SixmlMessage repeatMessage = null;
	
	/**
	 * Its Function attribute decides conditionTransactionNoCommit. A null value counts as no
	 * commit needed.
	 */
	private XmlNode lastReceivedMessage = null;
	
	/**
	 * Epoch milliseconds, compared with the current time in conditionRunAwayProtection. A null
	 * value disables the protection.
	 */
	private Long runAwayTime = null;
	
	/**
	 * The last request sent, or null after a cancel. actionLogin resends it when no login is
	 * prepared.
	 */
	private SixmlMessage recoverWrongStateLastRequest = null;
	
	// optional fields of the state machine
	private Request_Activate requestActivate = null;
	
	
	@Override
	public boolean conditionLoginNextOpen() {
		// Both the terminal's features and its settings must enable persistent state. A null
		// features object short-circuits to false before getSixml is reached.
		return backend.getFeatures()!=null
				&& backend.getFeatures().getSixml().getPersistentState()
				&& backend.getTerminal().getSettings().isPersistentState()
				&& backend.getTerminalStatus().getManagementStatus() == ManagementStatus.OPEN;
	}

	@Override
	public boolean conditionLoginNextDialogMode() {
		// Same persistent-state rule as conditionLoginNextOpen, but for the DIALOG management
		// status.
		return backend.getFeatures()!=null
				&& backend.getFeatures().getSixml().getPersistentState()
				&& backend.getTerminal().getSettings().isPersistentState()
				&& backend.getTerminalStatus().getManagementStatus() == ManagementStatus.DIALOG;
	}

	@Override
	public boolean conditionHasPendingEvent() {
		// True for any pending request type. A pending cancel does not count.
		return pendingRequest != null;
	}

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

	@Override
	public void actionSetPendingTransactionInfoRequest() throws Exception {
		// Marks a transaction info request as pending. actionTransactionInfoRequest then builds
		// the message itself.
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

	@Override
	public boolean conditionHasPendingCancel() {
		return hasPendingCancel;
	}
	
	@Override
	public boolean conditionTransactionNoCommit() {
		// when no transaction was performed with last request
		if(lastReceivedMessage==null){
			return true;
		}
		// Maps the Function attribute of the last received message to whether no commit follows.
		// Reservations, reversals, inquiries and verifications need none, while purchases,
		// credits, loads and the other value-moving functions do. Any function not listed here
		// throws IllegalArgumentException, so a new Function constant must be added to one of the
		// groups.
		switch(Function.withValue((String) lastReceivedMessage.getAttributes().get("Function"))){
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
		default:
			throw new IllegalArgumentException();
		}
	}
	
	@Override
	public boolean conditionRunAwayProtection(){
		// True only within 1000 ms after runAwayTime. For example, with runAwayTime set at t, a
		// check at t+400 ms is true and one at t+1000 ms is false. A null runAwayTime never
		// triggers.
		return (runAwayTime != null && ((new Date().getTime() - runAwayTime) < 1000));
	}
	
	@Override
	public void actionActivate() throws Exception {
		logger.entering(CLASS_NAME, "actionActivate");
		// Take-and-clear, so a prepared activate is sent once. A later activate builds a default
		// message from the terminal's user id.
		Request_Activate message = requestActivate;
		requestActivate = null;
		if (message==null){
			message = new Request_Activate();		
			message.setUsrId((long) getTerminal().getUserId());
			// The merchant option list is attached only when the terminal has options, so no empty
			// list is sent.
			if(!getTerminal().getMerchantOptions().isEmpty()){
				message.setMerchantOptionList(ConvertTimApi2SIXml.convertMerchantOptions(getTerminal().getMerchantOptions()));
			}
		}
		// Every send consumes a new sequence number, including for prepared messages.
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		// Remembers the request just sent, so that actionLogin can fall back to it.
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		// Every request send re-arms the keep-alive timer. The cancel notification does not.
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionActivate");
	}

	@Override
	public void actionApplicationInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionApplicationInformation");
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
	
	@Override
	public void actionCancel() throws Exception {
		logger.entering(CLASS_NAME, "actionCancel");
		// After a cancel there is no request left to fall back to.
		recoverWrongStateLastRequest = null;
		Notification_Cancel message = notificationCancel;
		notificationCancel = null;
		if(message==null){
			// Without a prepared cancel, a default Notification_Cancel is sent.
			message = new Notification_Cancel();
		}
		// Sent as a notification, with no sequence number and no keep-alive timer.
		backend.sendNotification(message);
		logger.exiting(CLASS_NAME, "actionCancel");
	}

	@Override
	public void actionChangeSettings() throws Exception {
		logger.entering(CLASS_NAME, "actionChangeSettings");
		// requestChangeSettings must be prepared before this action runs. There is no default, and
		// a null throws NullPointerException on the next line.
		Request_ChangeSettings message = requestChangeSettings;
		requestChangeSettings = null;
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionChangeSettings");
	}

	@Override
	public void actionCommit() throws Exception {
		logger.entering(CLASS_NAME, "actionCommit");
		Request_Commit message = requestCommit;
		requestCommit = null;
		if(message==null){
			// Without a prepared commit, a default Request_Commit is sent.
			message = new Request_Commit();
		}
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		
		// The commit is kept for repetition only when the features allow request repetition and
		// the terminal setting is above 0. Otherwise repeatMessage keeps its previous value.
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
		Request_CounterRequest message = requestCounterRequest;
		requestCounterRequest = null;
		// requestCounterRequest has no default and must be prepared before this action.
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionCounterRequest");
	}

	@Override
	public void actionDccRates() throws Exception {
		logger.entering(CLASS_NAME, "actionDccRates");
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
		Request_InitTransaction message = requestInitTransaction;
		requestInitTransaction = null;
		// requestInitTransaction has no default and must be prepared before this action.
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionInitTransaction");
	}
	
	@Override
	public void actionInitTransactionWithDialog() throws Exception {
		logger.entering(CLASS_NAME, "actionInitTransactionWithDialog");
		// Uses the same prepared Request_InitTransaction as actionInitTransaction. Only the
		// pending-request type differs between the two.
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
		Request_ClientIdentification message = new Request_ClientIdentification();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionClientIdentification");
	}
	
	@Override
	public void actionLogin() throws Exception {
		logger.entering(CLASS_NAME, "actionLogin");
		// A prepared login takes priority. Otherwise the last request sent is resent, and the cast
		// assumes it was a Request_Login.
		Request_Login message = requestLogin;
		// without a prepared login, resend the last request
		if(message==null){
			message = (Request_Login) recoverWrongStateLastRequest;
		}
		// Cleared only after the fallback check, so a prepared login is used for exactly one send.
		requestLogin = null;
		// A resent login gets a fresh sequence number rather than reusing the old one.
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionLogin");
	}
	
	@Override
	public void actionLogout() throws Exception {
		logger.entering(CLASS_NAME, "actionLogout");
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
		Request_Reconciliation message = requestReconciliation;
		requestReconciliation = null;
		// requestReconciliation has no default and must be prepared before this action.
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionReconciliation");
	}
	
	@Override
	public void actionReconfig() throws Exception {
		logger.entering(CLASS_NAME, "actionReconfig");
		Request_Reconfig message = requestReconfig;
		requestReconfig = null;
		// requestReconfig has no default and must be prepared before this action.
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionReconfig");
	}
	
	@Override
	public void actionReceiptRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionReceiptRequest");
		Request_ReceiptRequest message = requestReceiptRequest;
		requestReceiptRequest = null;
		// requestReceiptRequest has no default and must be prepared before this action.
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionReceiptRequest");
	}
		
	@Override
	public void actionTransactionInfoRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionTransactionInfoRequest");
		Request_TransactionInfoRequest message =  new Request_TransactionInfoRequest();
		requestReceiptRequest = null;
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionTransactionInfoRequest");
	}
	
	@Override
	public void actionRequestFeatures() throws Exception {
		logger.entering(CLASS_NAME, "actionRequestFeatures");
		Request_FeatureRequest message = new Request_FeatureRequest();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionRequestFeatures");
	}

	@Override
	public void actionRollback() throws Exception {
		logger.entering(CLASS_NAME, "actionRollback");
		Request_Rollback message = new Request_Rollback();
		message.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = message;
		backend.sendMessage(message);
		armKeepAliveTimer();
		// Same repetition rule as for commit. Only commit and rollback are kept for repetition.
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

}
