package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.TimException;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_ChangeLanguage;
import com.velneria.timapi.protocol.sixml.Notification_HoldCommit;
import com.velneria.timapi.protocol.sixml.Request_ActivateServiceMenu;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_CloseMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_CloseReader;
import com.velneria.timapi.protocol.sixml.Request_EjectCard;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_OpenMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_OpenReader;
import com.velneria.timapi.protocol.sixml.Response_BalanceInquiry;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import java.util.Date;
import java.util.TimerTask;
import java.util.logging.Level;

/**
 * Supplies the actions and conditions of the SIXML state machine. Each armed timeout runs on the
 * shared backend timer and delivers eventTimeout while holding this object's monitor.
 */
public class StateMachine extends AbstractContext {
	
	/************* Resource management ***********************************/
	
	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();
	private final BackendSixml backend;
	
	
	/************* State machine private members *************************/
	
	/* Status management */
	private RequestType pendingRequest = null;
	private Notification_AmtAdjustment  notificationAmtAdjustment  = null;
	private Notification_ChangeLanguage notificationChangeLanguage = null;
	private Request_BalanceInquiry  requestBalanceInquiry = null;
	private Request_LoyaltyData     requestLoyaltyData = null;
	
	/* SIXML message */
	private XmlNode lastReceivedMessage = null;

	/* anti runaway */
	private Long runAwayTime = null;
	
	/* Timeouts */
	private TimerTask taskTimeout = null;
	/**
	 * Absolute time in epoch milliseconds at which the armed task is due.
	 */
	private Long nextRunTaskTimeout = null;
	/**
	 * Length in milliseconds of the last armed request timeout. Zero means nothing can be rearmed;
	 * actionCancelTimeout resets it.
	 */
	private long lastRequestTimeout = 0;
	
	/* Custom request timeout in seconds, used instead of the terminal setting when set */
	public Long customRequestTimeout = null;
	
	/* recover wrong state */
	private SixmlMessage recoverWrongStateLastRequest = null;
	
	/* settings */
    private int busyRetryTimeout = 2; /* seconds */
		
	/**
	 * Fires once per arming; every arm method creates a new instance, because a TimerTask cannot
	 * be scheduled again.
	 */
	private class TaskTimeout extends TimerTask {
		
		@Override
		public void run() {
			// Cleared first, so a timeout armed while eventTimeout runs is not cancelled
			// afterwards by this task.
			cancelTaskTimeout();
			// Any exception moves the machine to ErrorState rather than leaving the timer thread.
			try {
				// Serialises the timeout event with other code that locks on this machine.
				synchronized (StateMachine.this) {
					eventTimeout();
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskTimer", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
		
	}
	
	
	/************* State machine actions *********************************/

	@Override
	public void actionErrorRequestInProgress() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorRequestInProgress");
		// Errors raised by throwing reject the triggering call at once. The others complete the
		// running request through the backend with their result code.
		throw new TimException(ResultCode.REQUEST_PENDING);
	}

	@Override
	public void actionErrorWrongState() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorWrongState");
		throw new TimException(ResultCode.SIXML_WRONG_STATE);
	}

	@Override
	public void actionErrorTimeout() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorTimeout");
		// Timeout outcomes are reported to the caller as a communication failure.
		backend.failRunningRequest(new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));
		logger.exiting(CLASS_NAME, "actionErrorTimeout");
	}

	@Override
	public void actionErrorBusy() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorBusy");
		backend.failRunningRequest(new TimException(ResultCode.BUSY_MAINTENANCE));
		logger.exiting(CLASS_NAME, "actionErrorBusy");
	}

	@Override
	public void actionErrorDisabledFeature() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorDisabledFeature");
		throw new TimException(ResultCode.API_DISABLED_FEATURE);
	}

	@Override
	public void actionErrorCancelledByEcr() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorCancelledByEcr");
		backend.failRunningRequest(new TimException(ResultCode.API_CANCEL_ECR));
		logger.exiting(CLASS_NAME, "actionErrorCancelledByEcr");
	}

	@Override
	public void actionErrorGeneralError() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorGeneralError");
		backend.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
		logger.exiting(CLASS_NAME, "actionErrorGeneralError");
	}

	@Override
	public void actionArmTimeoutTransaction() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutTransaction");
		actionCancelTimeout();
		taskTimeout = new TaskTimeout();
		// Fixed 120 s (120000 ms) regardless of terminal settings. It is stored so that a rearm
		// uses the same length.
		lastRequestTimeout = 1000l * 120;
		Backend.sharedTimerSchedule(taskTimeout, lastRequestTimeout);
		nextRunTaskTimeout = System.currentTimeMillis() + lastRequestTimeout;
		logger.exiting(CLASS_NAME, "actionArmTimeoutTransaction");
	}

	@Override
	public void actionArmTimeoutRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutRequest");
		
		// Only the task timer is cancelled here. Unlike the other arm methods, this neither calls
		// cancelTaskDeadTimeout nor zeroes lastRequestTimeout first.
		cancelTaskTimeout();
		taskTimeout = new TaskTimeout();
		// Terminal setting in seconds to milliseconds, e.g. 60 gives 60000.
		lastRequestTimeout = 1000l * getTerminal().getSettings().getSIXmlRequestTimeout();
		Backend.sharedTimerSchedule(taskTimeout, lastRequestTimeout);
		nextRunTaskTimeout = System.currentTimeMillis() + lastRequestTimeout;
		logger.exiting(CLASS_NAME, "actionArmTimeoutRequest");
	}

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
	@Override
	public void actionArmTimeoutDialog() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutDialog");
		
		actionCancelTimeout();
		taskTimeout = new TaskTimeout();
		// customRequestTimeout, in seconds, overrides the terminal setting whenever it is
		// non-null, including 0.
		lastRequestTimeout = 1000l * ((customRequestTimeout!=null)?customRequestTimeout:getTerminal().getSettings().getSIXmlRequestTimeout());
		// A timeout of zero arms no timer, so the dialog waits without limit. For example,
		// customRequestTimeout 45 gives 45000 ms, and 0 skips scheduling.
		if (lastRequestTimeout>0) {
			Backend.sharedTimerSchedule(taskTimeout, lastRequestTimeout);
			nextRunTaskTimeout = System.currentTimeMillis() + lastRequestTimeout;
		}
		logger.exiting(CLASS_NAME, "actionArmTimeoutDialog");
	}

	@Override
	public void actionRearmTimeoutTransaction() throws Exception {
		logger.entering(CLASS_NAME, "actionRearmTimeoutTransaction");
		// Rearms with the previous length only while a timeout is armed. After a cancel, or after
		// a dialog armed with a zero timeout, this does nothing.
		if (lastRequestTimeout>0) {
			// Saved before actionCancelTimeout, which sets lastRequestTimeout to zero, then
			// restored. Without the copy the new timer would get a delay of 0.
			long requestTimeout = this.lastRequestTimeout;
			actionCancelTimeout();
			taskTimeout = new TaskTimeout();
			lastRequestTimeout = requestTimeout; 
			Backend.sharedTimerSchedule(taskTimeout, requestTimeout);
			nextRunTaskTimeout = System.currentTimeMillis() + requestTimeout;
		}
		logger.exiting(CLASS_NAME, "actionRearmTimeoutTransaction");
	}
	
	@Override
	public void actionArmTimeoutBusy() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutBusy");
		actionCancelTimeout();
		taskTimeout = new TaskTimeout();
		// Fixed 30 s (30000 ms). lastRequestTimeout stays 0 after the cancel, so this timer cannot
		// be rearmed.
		Backend.sharedTimerSchedule(taskTimeout, 30*1000l);
		nextRunTaskTimeout = System.currentTimeMillis() + 30*1000l;
		logger.exiting(CLASS_NAME, "actionArmTimeoutBusy");
	}
	
	@Override
	public void actionArmTimeoutBusyRetry() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutBusyRetry");
		
		actionCancelTimeout();
		taskTimeout = new TaskTimeout();
		// Delay comes from busyRetryTimeout in seconds; the default of 2 gives 2000 ms.
		Backend.sharedTimerSchedule(taskTimeout, busyRetryTimeout*1000l);
		nextRunTaskTimeout = System.currentTimeMillis() + (3)*1000l;
		logger.exiting(CLASS_NAME, "actionArmTimeoutBusyRetry");
	}
	

	@Override
	public void actionCancelTimeout() throws Exception {
		logger.entering(CLASS_NAME, "actionCancelTimeout");
		// Zeroing this makes actionRearmTimeoutTransaction do nothing until a new timeout is
		// armed.
		lastRequestTimeout = 0;
		cancelTaskTimeout();
		cancelTaskDeadTimeout();
		logger.exiting(CLASS_NAME, "actionCancelTimeout");
	}

	@Override
	public void actionRunAwayProtection() throws Exception {
		// Milliseconds since the epoch at the moment of the call.
		runAwayTime = new Date().getTime();
	}

	@Override
	public boolean conditionHasGuideUnattended() {
		return backend.getTerminal().getSettings().getGuides().contains(Guides.UNATTENDED);
	}

	@Override
	public boolean conditionHasPendingCloseReader() {
		// pendingRequest holds one request type at a time, so setting a new pending request
		// replaces the previous one.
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
		logger.entering(CLASS_NAME, "actionCloseReader");
		Request_CloseReader request = new Request_CloseReader();
		// Each request consumes the next sequence number. Notifications below are sent without
		// one.
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		// Recorded before sending, so the request is kept even if sendMessage throws.
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		// Every outgoing request and notification re-arms the keep-alive timer.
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
		
		// Taken and cleared before sending, so a stored notification goes out at most once.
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
		
		// Taken and cleared before sending, so a stored notification goes out at most once.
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
		
		// A request must have been stored before this action runs. Otherwise setSequenceNumber
		// throws NullPointerException. The field is cleared, so each stored request is sent only
		// once.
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
		
		// Parses the message most recently stored in lastReceivedMessage, which must be the
		// balance inquiry response.
		Response_BalanceInquiry response = new Response_BalanceInquiry(lastReceivedMessage);
		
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
		// Same take-and-clear rule as balance inquiry. A missing stored request throws
		// NullPointerException when the sequence number is set.
		Request_LoyaltyData requestLoyaltyData = this.requestLoyaltyData;
		this.requestLoyaltyData = null;
		requestLoyaltyData.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = requestLoyaltyData;
		backend.sendMessage(requestLoyaltyData);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionLoyaltyData");
	}

}
