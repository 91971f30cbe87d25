package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSaferpay;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.constants.saferpay.CaptureStatus;
import com.velneria.timapi.protocol.constants.saferpay.ErrorName;
import com.velneria.timapi.protocol.constants.saferpay.HttpPostCode;
import com.velneria.timapi.protocol.saferpay.Request_AcquireTransaction;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeDirect;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeReferenced;
import com.velneria.timapi.protocol.saferpay.Request_BatchClose;
import com.velneria.timapi.protocol.saferpay.Request_Cancel;
import com.velneria.timapi.protocol.saferpay.Request_Capture;
import com.velneria.timapi.protocol.saferpay.Request_Initialize;
import com.velneria.timapi.protocol.saferpay.Request_InsertAlias;
import com.velneria.timapi.protocol.saferpay.Request_Refund;
import com.velneria.timapi.protocol.saferpay.Request_RefundDirect;
import com.velneria.timapi.protocol.saferpay.Response_AcquireTransaction;
import com.velneria.timapi.protocol.saferpay.Response_AuthorizeDirect;
import com.velneria.timapi.protocol.saferpay.Response_AuthorizeReferenced;
import com.velneria.timapi.protocol.saferpay.Response_BatchClose;
import com.velneria.timapi.protocol.saferpay.Response_Cancel;
import com.velneria.timapi.protocol.saferpay.Response_Capture;
import com.velneria.timapi.protocol.saferpay.Response_Error;
import com.velneria.timapi.protocol.saferpay.Response_InsertAlias;
import com.velneria.timapi.protocol.saferpay.Response_Refund;
import com.velneria.timapi.protocol.saferpay.Response_RefundDirect;
import com.velneria.timapi.protocol.saferpay.TransactionReference;
import com.velneria.timapi.statemachine.saferpay.states.ErrorState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Saferpay implementation of the action and condition methods called by the states. Each stored
 * request field holds at most one pending request; its setter fills it and its action clears it on
 * send. Responses save the transaction reference that later capture and cancel requests need, and
 * build the summary that actionNotifyTransactionCompleted hands to the backend.
 */
public class StateMachine extends AbstractContext {

	// ############################################
	// ### STATIC VARIABLES ###
	// ############################################

	/**
	 * Name of logger
	 */
	static public final String LOGGER_NAME = StateMachine.class.getPackage().getName();
	
	/**
	 * Canonical name of class
	 */
	static public final String CLASS_NAME = StateMachine.class.getCanonicalName();
	
	
	
	// ############################################
	// ### CONSTRUCTOR AND DESTRUCTOR ###
	// ############################################

	/**
	 * Create new state machine, specifying backend to use.
	 * 
	 * @param backend				New state machine stays with the given backend, which owns the state machine.
	 */
	public StateMachine( final BackendSaferpay backend ) {
		logger.entering( CLASS_NAME, "<constructor>" );
		// A backend is mandatory, because every action dereferences it.
		if( backend == null ) {
			throw new IllegalArgumentException();
		}
		this.backend = backend;
		logger.exiting( CLASS_NAME, "<constructor>" );
	}
	
	/**
	 *  Dispose all resources and cancel all running tasks related to the state machine.
	 */
	public void dispose() {
		logger.entering( CLASS_NAME, "dispose" );
		// Only the pending timeout is cancelled. The stored requests and references are left as
		// they are.
		cancelTaskTimeout();
		logger.exiting( CLASS_NAME, "dispose" );
	}
	
	/**
	 * Returns backend of state machine pass backend.
	 * 
	 * @return									Backend of state machine pass backend.
	 */
	public BackendSaferpay getBackend() {
		return backend;
	}
	
	/**
	 * Get request Initialize of state machine pass backend.
	 * 
	 * @return									Request Initialize of state machine pass backend.
	 */
	public Request_Initialize getRequestInitialize() {
		return requestInitialize;
	}
	
	/**
	 * Set request Initialize of state machine pass backend.
	 * 
	 * @param requestInitialize		New request Initialize of state machine pass backend.
	 */
	public void setRequestInitialize( Request_Initialize requestInitialize ) {
		this.requestInitialize = requestInitialize;
	}

	/**
	 * Get request AuthorizeDirect of state machine pass backend.
	 * 
	 * @return									Request AuthorizeDirect of state machine pass backend.
	 */
	public Request_AuthorizeDirect getRequestAuthorizeDirect() {
		return requestAuthorizeDirect;
	}
	
	/**
	 * Set request AuthorizeDirect of state machine pass backend.
	 * 
	 * @param requestAuthorizeDirect	New request AuthorizeDirect of state machine pass backend.
	 */
	public void setRequestAuthorizeDirect( Request_AuthorizeDirect requestAuthorizeDirect ) {
		this.requestAuthorizeDirect = requestAuthorizeDirect;
	}

	/**
	 * Get request AuthorizeReferenced of state machine pass backend.
	 * 
	 * @return									Request AuthorizeReferenced of state machine pass backend.
	 */
	public Request_AuthorizeReferenced getRequestAuthorizeReferenced() {
		return requestAuthorizeReferenced;
	}
	
	/**
	 * Set request AuthorizeReferenced of state machine pass backend.
	 * 
	 * @param requestAuthorizeReferenced	New request AuthorizeReferenced of state machine pass backend.
	 */
	public void setRequestAuthorizeReferenced( Request_AuthorizeReferenced requestAuthorizeReferenced ) {
		this.requestAuthorizeReferenced = requestAuthorizeReferenced;
	}

	/**
	 * Get last RefundDirect request of state machine pass backend.
	 * 
	 * @return									Last RefundDirect request of state machine pass backend.
	 */
	public Request_RefundDirect getRequestRefundDirect() {
		return requestRefundDirect;
	}
	
	/**
	 * Set last RefundDirect request of state machine pass backend.
	 * 
	 * @param requestRefundDirect	New last RefundDirect request of state machine pass backend.
	 */
	public void setRequestRefundDirect( Request_RefundDirect requestRefundDirect ) {
		this.requestRefundDirect = requestRefundDirect;
	}
	
	/**
	 * Get last Refund request of state machine pass backend.
	 * 
	 * @return									Last Refund request of state machine pass backend.
	 */
	public Request_Refund getRequestRefund() {
		return requestRefund;
	}
	
	/**
	 * Set last Refund request of state machine pass backend.
	 * 
	 * @param requestRefund	Last Refund request of state machine pass backend.
	 */
	public void setRequestRefund( Request_Refund requestRefund ) {
		this.requestRefund = requestRefund;
	}
	
	/**
	 * Get request InsertAlias of state machine pass backend.
	 * 
	 * @return									Request InsertAlias of state machine pass backend.
	 */
	public Request_InsertAlias getRequestInsertAlias() {
		return requestInsertAlias;
	}
	
	/**
	 * Set request InsertAlias of state machine pass backend.
	 * 
	 * @param requestInsertAlias	New request InsertAlias of state machine pass backend.
	 */
	public void setRequestInsertAlias( Request_InsertAlias requestInsertAlias ) {
		this.requestInsertAlias = requestInsertAlias;
	}


	/**
	 * Get request lastTransactionReference of state machine pass backend.
	 * 
	 * @return									Request LastTransactionReference of state machine pass backend.
	 */
	public String getLastTransactionReference() {
		return lastTransactionReference;
	}
	
	/**
	 * Set Saferpay transaction reference of state machine pass backend.
	 * 
	 * @param lastTransactionReference	New Saferpay transaction reference of state machine pass backend.
	 */
	public void setLastTransactionReference( String lastTransactionReference ) {
		this.lastTransactionReference = lastTransactionReference;
	}
	
	/**
	 * Get request lookupTransactionReference of state machine pass backend.
	 * 
	 * @return									Request LookupTransactionReference of state machine pass backend.
	 */
	public String getLookupTransactionReference() {
		return lookupTransactionReference;
	}
	
	/**
	 * Set Saferpay transaction reference for further lookup of state machine pass backend.
	 * 
	 * @param lookupTransactionReference	New Saferpay transaction reference for further lookup of state machine pass backend.
	 */
	public void setLookupTransactionReference( String lookupTransactionReference ) {
		this.lookupTransactionReference = lookupTransactionReference;
	}
	
	/**
	 * Get last received message of state machine pass backend.
	 * 
	 * @return									Request lastReceivedMessage of state machine pass backend.
	 */
	public JsonNode getLastReceivedMessage() {
		return lastReceivedMessage;
	}
	
	/**
	 * Set request lastReceivedMessage of state machine pass backend.
	 * 
	 * @param lastReceivedMessage	New request lastReceivedMessage of state machine pass backend.
	 */
	public void setLastReceivedMessage( JsonNode lastReceivedMessage ) {
		this.lastReceivedMessage = lastReceivedMessage;
	}
	



	// ############################################
	// ### CONDITIONS ###
	// ############################################

	/**
	 * Returns whether auto-commit is enabled.
	 * 
	 * @return true if auto-commit is enabled, otherwise false.
	 */
	@Override
	public boolean conditionIsEnabledAutoCommit() {
		// The setting is read on every call, so a change to the terminal settings applies at the
		// next evaluation.
		return backend.getTerminal().getSettings().isAutoCommit();
	}
	
	
	
	// ############################################
	// ### METHODS ###
	// ############################################

	/**
	 * Initiate the terminal.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionInitialize() throws Exception {
	}
	
	/**
	 * Build and initiate authorize message, using last authorize request settings.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionAuthorize() throws Exception {
	}
	
	/**
	 * Build and initiate authorize direct message, using last authorize request settings.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionAuthorizeDirect() throws Exception {
		logger.entering( CLASS_NAME, "actionAuthorizeDirect" );

		// Create request
		final Request_AuthorizeDirect request = this.requestAuthorizeDirect;
		// The stored request is taken and the field cleared before sending, so each stored request
		// is sent at most once. The setter must have been called before this event. If the field
		// was null, the next line throws NullPointerException and the caller goes to
		// InternalError.
		this.requestAuthorizeDirect = null;
		// Every send consumes a new sequence number as request id, for example 42 becomes "42".
		// The retry indicator 0 marks the request as a first attempt.
		request.getRequestHeader().setRequestId( String.format( "%d", backend.consumeNextSequenceNumber() ) );
		request.getRequestHeader().setRetryIndicator( 0L );
		
		// Send request AuthorizeDirect
		backend.sendRequest( HttpPostCode.AUTHORIZE_DIRECT, request );
		logger.exiting( CLASS_NAME, "actionAuthorizeDirect" );
	}
	
	/**
	 * Build and initiate authorize referenced message, using last authorize request settings.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionAuthorizeReferenced() throws Exception {
		logger.entering( CLASS_NAME, "actionAuthorizeReferenced" );

		// Create request
		final Request_AuthorizeReferenced request = this.requestAuthorizeReferenced;
		this.requestAuthorizeReferenced = null;
		request.getRequestHeader().setRequestId( String.format( "%d", backend.consumeNextSequenceNumber() ) );
		request.getRequestHeader().setRetryIndicator( 0L );
		
		// Send request AuthorizeReferenced
		backend.sendRequest( HttpPostCode.AUTHORIZE_REFERENCED, request );
		logger.exiting( CLASS_NAME, "actionAuthorizeReferenced" );
	}
	
	/**
	 * Build and initiate capture message, using last authorize response settings.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionCapture() throws Exception {
		logger.entering( CLASS_NAME, "actionCapture" );
		
		// Create request
		if( lastTransactionReference == null ) {
			throw new IllegalArgumentException( "lastTransactionReference is null" );
		}
		Request_Capture request = new Request_Capture();
		// A fresh header is built from the terminal, and its request id and retry indicator are
		// overwritten right after.
		request.setRequestHeader( ConvertTimApi2Saferpay.createRequestHeader( backend.getTerminal() ) );
		TransactionReference transactionReference = new TransactionReference();
		transactionReference.setTransactionId( lastTransactionReference );
		request.setTransactionReference( transactionReference );
		request.getRequestHeader().setRequestId( String.format( "%d", backend.consumeNextSequenceNumber() ) );
		request.getRequestHeader().setRetryIndicator( 0L );

		// Send request capture
		backend.sendRequest( HttpPostCode.CAPTURE, request );

		logger.exiting( CLASS_NAME, "actionCapture" );
	}

	/**
	 * Build and initiate refund message, using last Refund request settings from state machine.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionRefund() throws Exception {
		logger.entering( CLASS_NAME, "actionRefund" );

		// Create request
		final Request_Refund request = this.requestRefund;
		this.requestRefund = null;
		request.getRequestHeader().setRequestId( String.format( "%d", backend.consumeNextSequenceNumber() ) );
		request.getRequestHeader().setRetryIndicator( 0L );
		
		// Send request Refund
		backend.sendRequest( HttpPostCode.REFUND, request );
		logger.exiting( CLASS_NAME, "actionRefund" );
	}
		
	/**
	 * Build and initiate refund direct message, using last RefundDirect request settings from state machine.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionRefundDirect() throws Exception {
		logger.entering( CLASS_NAME, "actionRefundDirect" );

		// Create request
		final Request_RefundDirect request = this.requestRefundDirect;
		this.requestRefundDirect = null;
		request.getRequestHeader().setRequestId( String.format( "%d", backend.consumeNextSequenceNumber() ) );
		request.getRequestHeader().setRetryIndicator( 0L );
		
		// Send request RefundDirect
		backend.sendRequest( HttpPostCode.REFUND_DIRECT, request );
		logger.exiting( CLASS_NAME, "actionRefundDirect" );
	}

	/**
	 * Build and initiate cancel message, using last authorize response  settings from state machine.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionCancel() throws Exception {
		logger.entering( CLASS_NAME, "actionCancel" );
		
		// Create request
		if( lastTransactionReference == null ) {
			throw new IllegalArgumentException( "lastTransactionReference is null" );
		}
		Request_Cancel request = new Request_Cancel();
		request.setRequestHeader( ConvertTimApi2Saferpay.createRequestHeader( backend.getTerminal() ) );
		TransactionReference transactionReference = new TransactionReference();
		transactionReference.setTransactionId( lastTransactionReference );
		request.setTransactionReference( transactionReference );
		request.getRequestHeader().setRequestId( String.format( "%d", backend.consumeNextSequenceNumber() ) );
		request.getRequestHeader().setRetryIndicator( 0L );
		
		// Send request cancel
		backend.sendRequest( HttpPostCode.CANCEL, request );
		logger.exiting( CLASS_NAME, "actionCancel" );
	}
	
	/**
	 * Build and initiate insert alias message, using last InsertAlias request settings from state machine.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionInsertAlias() throws Exception {
		logger.entering( CLASS_NAME, "actionInsertAlias" );

		// Create request
		final Request_InsertAlias request = this.requestInsertAlias;
		this.requestInsertAlias = null;
		request.getRequestHeader().setRequestId( String.format( "%d", backend.consumeNextSequenceNumber() ) );
		request.getRequestHeader().setRetryIndicator( 0L );
		
		// Send request insert alias
		backend.sendRequest( HttpPostCode.INSERT_ALIAS, request );
		logger.exiting( CLASS_NAME, "actionInsertAlias" );
	}

	
	/**
	 * Build and initiate batchclose message.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionBatchClose() throws Exception {
		logger.entering( CLASS_NAME, "actionBatchClose" );
		
		// Create request
		Request_BatchClose request = new Request_BatchClose();
		request.setRequestHeader( ConvertTimApi2Saferpay.createRequestHeader( backend.getTerminal() ) );
		// Long.parseLong throws NumberFormatException when the configured terminal id is null or
		// not a decimal number. The caller then goes to InternalError.
		request.setTerminalId( Long.parseLong( backend.getTerminal().getSettings().getSaferpayTerminalId() ) );
		request.getRequestHeader().setRequestId( String.format( "%d", backend.consumeNextSequenceNumber() ) );
		request.getRequestHeader().setRetryIndicator( 0L );
		
		// Send request batchclose
		backend.sendRequest( HttpPostCode.BATCH_CLOSE, request );
		logger.exiting( CLASS_NAME, "actionBatchClose" );
	}

	/**
	 * Build and initiate acquire transaction message, using last response settings from state machine.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionAcquireTransaction() throws Exception {
		logger.entering( CLASS_NAME, "actionAcquireTransaction" );
		
		// Create request
		if( lookupTransactionReference == null ) {
			throw new IllegalArgumentException( "lookupTransactionReference is null" );
		}
		Request_AcquireTransaction request = new Request_AcquireTransaction();
		request.setRequestHeader( ConvertTimApi2Saferpay.createRequestHeader( backend.getTerminal() ) );
		request.setTerminalId( Long.parseLong( backend.getTerminal().getSettings().getSaferpayTerminalId() ) );
		request.setSixTransactionReference( lookupTransactionReference );
		// The lookup reference is used once. It is cleared as soon as it is copied into the
		// request.
		lookupTransactionReference = null;
		request.getRequestHeader().setRequestId( String.format( "%d", backend.consumeNextSequenceNumber() ) );
		request.getRequestHeader().setRetryIndicator( 0L );

		// Send request acquire transaction
		backend.sendRequest( HttpPostCode.ACQUIRE_TRANSACTION, request );
		logger.exiting( CLASS_NAME, "actionAcquireTransaction" );
	}

	/**
	 * Process lastReceivedMessage is Response_Initialize.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionProcessResponseInitialize() throws Exception {
	}
		
	/**
	 * Process lastReceivedMessage as authorize response.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionProcessResponseAuthorize() throws Exception {
	}

	/**
	 * Process lastReceivedMessage is Response_AuthorizeDirect.
	 * 
	 * @throws Exception		On error. Caller will log an event based on result message.
	 */
	@Override
	public void actionProcessResponseAuthorizeDirect() throws Exception {
		logger.entering( CLASS_NAME, "actionProcessResponseAuthorizeDirect" );
		
		// The summary is cleared up front, so a failed parse leaves nothing stale for
		// actionNotifyTransactionCompleted to report.
		lastTransactionResponse = null;
		
		try {
			// The reference is saved before the summary is built, so it stays set for capture or
			// cancel even when building the summary fails.
			Response_AuthorizeDirect response = new Response_AuthorizeDirect( lastReceivedMessage );

			// Save transaction reference for future capture and cancellation
			lastTransactionReference = response.getTransaction().getId();
			
			// Message summary
			lookupTransactionReference = null;
			
			lastTransactionResponse = new TransactionResponse(
					TransactionType.PURCHASE,
					ConvertSaferpay2TimApi.convertAmount( response.getTransaction().getAmount() ),
					null,
					null,
					null,
					ConvertSaferpay2TimApi.convertTransactionInformation( response.getTransaction() ),
					null,
					ConvertSaferpay2TimApi.convertCardData( response.getPaymentMeans() ),
					new PrintData(
							backend.getReceiptFormatterTransaction().formatReceipt( backend.getTerminal(), ConvertSaferpay2TimApi.createReceiptItems( ReceiptType.PURCHASE, Recipient.CARDHOLDER, backend.getTerminalId(), response.getTransaction(), null, response.getPaymentMeans() ) ),
							new ArrayList<>()
					),
					null,
					null,
					null );
		}
		catch( Throwable t ) {
			// The running request is failed with API_INVALID_ANSWER and the throwable is then
			// rethrown, so the caller still sees the error and changes state.
			backend.failRunningRequest( new TimException( ResultCode.API_INVALID_ANSWER ) );
			logger.log( Level.SEVERE, "actionProcessResponseAuthorizeDirect: exception", t );
			throw t;
		}
		logger.exiting( CLASS_NAME, "actionProcessResponseAuthorizeDirect" );
	}

	/**
	 * Process lastReceivedMessage is Response_AuthorizeReferenced.
	 * 
	 * @throws Exception		On error. Caller will log an event based on result message.
	 */
	@Override
	public void actionProcessResponseAuthorizeReferenced() throws Exception {
		logger.entering( CLASS_NAME, "actionProcessResponseAuthorizeReferenced" );
		
		// The summary is cleared up front, so a failed parse leaves no stale summary to be
		// reported.
		lastTransactionResponse = null;
		
		try {
			// The reference is saved first and stays set even when building the summary below
			// fails.
			Response_AuthorizeReferenced response = new Response_AuthorizeReferenced( lastReceivedMessage );

			// Save transaction reference for future capture and cancellation
			lastTransactionReference = response.getTransaction().getId();
			
			// Message summary
			lookupTransactionReference = null;
			
			lastTransactionResponse = new TransactionResponse(
					TransactionType.PURCHASE,
					ConvertSaferpay2TimApi.convertAmount( response.getTransaction().getAmount() ),
					null,
					ConvertSaferpay2TimApi.convertAmountDccOrNull( response.getDcc() ),
					null,
					ConvertSaferpay2TimApi.convertTransactionInformation( response.getTransaction() ),
					null,
					ConvertSaferpay2TimApi.convertCardData( response.getPaymentMeans() ),
					new PrintData(
							backend.getReceiptFormatterTransaction().formatReceipt( backend.getTerminal(), ConvertSaferpay2TimApi.createReceiptItems( ReceiptType.PURCHASE, Recipient.CARDHOLDER, backend.getTerminalId(), response.getTransaction(), null, response.getPaymentMeans() ) ),
							new ArrayList<>()
					),
					null,
					null,
					null );
		}
		catch( Throwable t ) {
			backend.failRunningRequest( new TimException( ResultCode.API_INVALID_ANSWER ) );
			logger.log( Level.SEVERE, "actionProcessResponseAuthorizeReferenced: exception", t );
			throw t;
		}
		logger.exiting( CLASS_NAME, "actionProcessResponseAuthorizeReferenced" );
	}

	/**
	 * Process lastReceivedMessage is Response_Capture.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionProcessResponseCapture() throws Exception {
		logger.entering( CLASS_NAME, "actionProcessResponseCapture" );
		
		try {
			Response_Capture response = new Response_Capture( lastReceivedMessage );

			// Check capture status
			switch( CaptureStatus.withValue( response.getStatus() ) ) {
			
			case CAPTURED:
				lastTransactionReference = null;
				lookupTransactionReference = null;
				break;
	
			default:
				lastTransactionReference = null;
				lookupTransactionReference = null;
				throw new TimException( ResultCode.DECLINED_GENERIC );
			}
		}
		catch( Throwable t ) {
			backend.failRunningRequest( new TimException( ResultCode.API_INVALID_ANSWER ) );
			logger.log( Level.SEVERE, "actionProcessResponseCapture: exception", t );
			throw t;
		}
		logger.exiting( CLASS_NAME, "actionProcessResponseCapture" );
	}

	/**
	 * Process lastReceivedMessage is Response_Refund.
	 * 
	 * @throws Exception		On error. Caller will log an event based on result message.
	 */
	@Override
	public void actionProcessResponseRefund() throws Exception {
		logger.entering( CLASS_NAME, "actionProcessResponseRefund" );
		
		// The summary is cleared up front, so a failed parse leaves no stale summary to be
		// reported.
		lastTransactionResponse = null;
		
		try {
			Response_Refund response = new Response_Refund( lastReceivedMessage );

			// Save transaction reference for future capture and cancellation
			lastTransactionReference = response.getTransaction().getId();
			
			// Message summary
			lookupTransactionReference = null;
			
			lastTransactionResponse = new TransactionResponse(
					TransactionType.CREDIT,
					ConvertSaferpay2TimApi.convertAmount( response.getTransaction().getAmount() ),
					null,
					ConvertSaferpay2TimApi.convertAmountDccOrNull( response.getDcc() ),
					null,
					ConvertSaferpay2TimApi.convertTransactionInformation( response.getTransaction() ),
					null,
					ConvertSaferpay2TimApi.convertCardData( response.getPaymentMeans() ),
					new PrintData(
							backend.getReceiptFormatterTransaction().formatReceipt( backend.getTerminal(), ConvertSaferpay2TimApi.createReceiptItems( ReceiptType.CREDIT, Recipient.CARDHOLDER, backend.getTerminalId(), response.getTransaction(), null, response.getPaymentMeans() ) ),
							new ArrayList<>()
					),
					null,
					null,
					null );
		}
		catch( Throwable t ) {
			backend.failRunningRequest( new TimException( ResultCode.API_INVALID_ANSWER ) );
			logger.log( Level.SEVERE, "actionProcessResponseRefund: exception", t );
			throw t;
		}
		logger.exiting( CLASS_NAME, "actionProcessResponseRefund" );
	}

	/**
	 * Process lastReceivedMessage is Response_RefundDirect.
	 * 
	 * @throws Exception		On error. Caller will log an event based on result message.
	 */
	@Override
	public void actionProcessResponseRefundDirect() throws Exception {
		logger.entering( CLASS_NAME, "actionProcessResponseRefundDirect" );
		
		// The summary is cleared up front, so a failed parse leaves no stale summary to be
		// reported.
		lastTransactionResponse = null;
		
		try {
			Response_RefundDirect response = new Response_RefundDirect( lastReceivedMessage );

			// Save transaction reference for future capture and cancellation
			lastTransactionReference = response.getTransaction().getId();
			
			// Message summary
			lookupTransactionReference = null;
			
			// Card data is passed as null here, and the receipt is still formatted from the
			// transaction and payment means.
			lastTransactionResponse = new TransactionResponse(
					TransactionType.CREDIT,
					ConvertSaferpay2TimApi.convertAmount( response.getTransaction().getAmount() ),
					null,
					ConvertSaferpay2TimApi.convertAmountDccOrNull( response.getDcc() ),
					null,
					ConvertSaferpay2TimApi.convertTransactionInformation( response.getTransaction() ),
					null,
					null,
					new PrintData(
							backend.getReceiptFormatterTransaction().formatReceipt( backend.getTerminal(), ConvertSaferpay2TimApi.createReceiptItems( ReceiptType.CREDIT, Recipient.CARDHOLDER, backend.getTerminalId(), response.getTransaction(), null, response.getPaymentMeans() ) ),
							new ArrayList<>()
					),
					null,
					null,
					null );
		}
		catch( Throwable t ) {
			backend.failRunningRequest( new TimException( ResultCode.API_INVALID_ANSWER ) );
			logger.log( Level.SEVERE, "actionProcessResponseRefundDirect: exception", t );
			throw t;
		}
		logger.exiting( CLASS_NAME, "actionProcessResponseRefundDirect" );
	}

	/**
	 * Process lastReceivedMessage is Response_Cancel.
	 * 
	 * @throws Exception		On error. Caller will log an event based on result message.
	 */
	@Override
	public void actionProcessResponseCancel() throws Exception {
		logger.entering( CLASS_NAME, "actionProcessResponseCancel" );
		
		try {
			// Only parsed to validate the response
			new Response_Cancel( lastReceivedMessage );
		}
		catch( Throwable t ) {
			backend.failRunningRequest( new TimException( ResultCode.API_INVALID_ANSWER ) );
			logger.log( Level.SEVERE, "actionProcessResponseCancel: exception", t );
			throw t;
		}
		
		// The rollback is reported only after the response parsed. On a parse failure, the running
		// request was already failed with API_INVALID_ANSWER.
		backend.notifyRollbackCompleted( null, null );
		logger.exiting( CLASS_NAME, "actionProcessResponseCancel" );
	}

	/**
	 * Process lastReceivedMessage is Response_InsertAlias.
	 * 
	 * @throws Exception		On error. Caller will log an event based on result message.
	 */
	@Override
	public void actionProcessResponseInsertAlias() throws Exception {
		logger.entering( CLASS_NAME, "actionProcessResponseInsertAlias" );

		String aliasId = null;
		
		try {
			Response_InsertAlias response = new Response_InsertAlias( lastReceivedMessage );
			
			aliasId = response.getAlias().getId();
		}
		catch( Throwable t ) {
			backend.failRunningRequest( new TimException( ResultCode.API_INVALID_ANSWER ) );
			logger.log( Level.SEVERE, "actionProcessResponseInsertAlias: exception", t );
			throw t;
		}
		
		// The alias id is reported only after the response parsed.
		backend.notifyRequestAliasCompleted( null, aliasId );
		logger.exiting( CLASS_NAME, "actionProcessResponseInsertAlias" );
	}
	
	/**
	 * Process lastReceivedMessage is Response_BatchClose.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionProcessResponseBatchClose() throws Exception {
		logger.entering( CLASS_NAME, "actionProcessResponseBatchClose" );

		BalanceResponse balanceData = null;
		
		try {
			// Only parsed to validate the response
			new Response_BatchClose( lastReceivedMessage );
			
			// save balance data
			balanceData = new BalanceResponse(
					new PrintData( 
							backend.getReceiptFormatterBalance().formatReceipt( 
									backend.getTerminal(), 
									ConvertSaferpay2TimApi.createReceiptItemsBalance( 
											backend.getTerminalId(),
											new TimeDate() ) ),
							new ArrayList<>() ),
					new Counters( CounterType.BALANCE, 0, new ArrayList<>() ),
					null );
		}
		catch( Throwable t ) {
			backend.failRunningRequest( new TimException( ResultCode.API_INVALID_ANSWER ) );
			logger.log( Level.SEVERE, "actionProcessResponseBatchClose: exception", t );
			throw t;
		}
		
		// The balance is reported only after the response parsed and the receipt was formatted.
		backend.notifyBalanceCompleted( null, balanceData );
		logger.exiting( CLASS_NAME, "actionProcessResponseBatchClose" );
	}

	/**
	 * Process lastReceivedMessage is Response_AcquireTransaction.
	 * 
	 * @throws Exception		On error. Caller will log an event based on result message.
	 */
	@Override
	public void actionProcessResponseAcquireTransaction() throws Exception {
		logger.entering( CLASS_NAME, "actionProcessResponseAcquireTransaction" );
		
		// The summary is cleared up front, so a failed parse leaves no stale summary to be
		// reported.
		lastTransactionResponse = null;
		
		try {
			Response_AcquireTransaction response = new Response_AcquireTransaction( lastReceivedMessage );

			// Save transaction reference for future capture and cancellation
			lastTransactionReference = response.getTransaction().getId();
			
			// Message summary, reported with the requested type once the capture or cancel is done
			lastTransactionResponse = new TransactionResponse(
					backend.getFailTransactionType(),
					ConvertSaferpay2TimApi.convertAmount( response.getTransaction().getAmount() ),
					null,
					null,
					null,
					ConvertSaferpay2TimApi.convertTransactionInformation( response.getTransaction() ),
					null,
					null,
					null,
					null,
					null,
					null );
		}
		catch( Throwable t ) {
			backend.failRunningRequest( new TimException( ResultCode.API_INVALID_ANSWER ) );
			logger.log( Level.SEVERE, "actionProcessResponseAcquireTransaction: exception", t );
			throw t;
		}
		logger.exiting( CLASS_NAME, "actionProcessResponseAcquireTransaction" );
	}

	
	/**
	 * Examine lastReceivedMessage as Response_Error.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionProcessResponseError() throws Exception {
		logger.entering( CLASS_NAME, "actionProcessResponseError" );
		
		// This parse is outside any try block. If it fails, the exception goes to the caller
		// without failing the running request here.
		final Response_Error response = new Response_Error( lastReceivedMessage );
		// The result code stays API_INVALID_ANSWER when the error name is not recognised (null) or
		// not listed in the switch below.
		ResultCode resultCode = ResultCode.API_INVALID_ANSWER;

		final ErrorName errorName = ErrorName.withValueIfValid( response.getErrorName() );
		if( errorName != null ) {
			switch( errorName ) {
			case ACTION_NOT_SUPPORTED:					resultCode = ResultCode.API_FUNCTION_DISALLOWED;			break;
			case ALIAS_INVALID:							resultCode = ResultCode.SERVER_INVALID_REQUEST;				break;
			case AMOUNT_INVALID:						resultCode = ResultCode.SERVER_INVALID_REQUEST;				break;
			case AUTHENTICATION_FAILED:					resultCode = ResultCode.DECLINED_GENERIC;					break;
			case BLOCKED_BY_RISK_MANAGEMENT:			resultCode = ResultCode.DECLINED_CVM_FAILED;				break;
			case CARD_CHECK_FAILED:						resultCode = ResultCode.CARD_ERROR_CCR;						break;
			case CARD_CVC_INVALID:						resultCode = ResultCode.CARD_ERROR_CCR;						break;
			case CARD_CVC_REQUIRED:						resultCode = ResultCode.CARD_INVALID_DATA;					break;
			case CARD_EXPIRED:							resultCode = ResultCode.DECLINED_GENERIC;					break;
			case COMMUNICATION_FAILED:					resultCode = ResultCode.TIM_COMMUNICATION_FAILURE;			break;
			case COMMUNICATION_TIMEOUT:					resultCode = ResultCode.API_TIMEOUT_TERMINAL;				break;
			case CONDITION_NOT_SATISFIED:				resultCode = ResultCode.DECLINED_GENERIC;					break;
			case CURRENCY_INVALID:						resultCode = ResultCode.SERVER_INVALID_REQUEST;				break;
			case GENERAL_DECLINED:						resultCode = ResultCode.DECLINED_GENERIC;					break;
			case INTERNAL_ERROR:						resultCode = ResultCode.SIXML_GENERAL_ERROR;				break;
			case NO_CONTRACT:							resultCode = ResultCode.TRX_NO_COMMON_APPLICATIONS;			break;
			case NO_CREDITS_AVAILABLE:					resultCode = ResultCode.DECLINED_SALDO_TOO_LOW;				break;
			case PAYMENTMEANS_INVALID:					resultCode = ResultCode.TRX_NO_COMMON_APPLICATIONS;			break;
			case PERMISSION_DENIED:						resultCode = ResultCode.DECLINED_SECURITY_ISSUE;			break;
			case TOKEN_EXPIRED:							resultCode = ResultCode.DECLINED_SECURITY_ISSUE;			break;
			case TOKEN_INVALID:							resultCode = ResultCode.DECLINED_SECURITY_ISSUE;			break;
			case TRANSACTION_ABORTED:					resultCode = ResultCode.CARDHOLDER_STOP;					break;
			case TRANSACTION_ALREADY_CAPTURED:			resultCode = ResultCode.DECLINED_DOUBLE_TRANSACTION;		break;
			case TRANSACTION_DECLINED:					resultCode = ResultCode.DECLINED_GENERIC;					break;
			case TRANSACTION_IN_WRONG_STATE:			resultCode = ResultCode.SIXML_WRONG_STATE;					break;
			case TRANSACTION_NOT_FOUND:					resultCode = ResultCode.SERVER_INVALID_REQUEST;				break;
			case TRANSACTION_NOT_STARTED:				resultCode = ResultCode.SERVER_INVALID_REQUEST;				break;
			case V3DS_AUTHENTICATION_FAILED:			resultCode = ResultCode.DECLINED_SECURITY_ISSUE;			break;
			case VALIDATION_FAILED:						resultCode = ResultCode.DECLINED_GENERIC;					break;
			
			default:																								break;
			}
		}
		
		final Map< String, String > serverData = new HashMap< String, String >();
		if( response.getTransactionId() != null ) {
			serverData.put( "TransactionId", response.getTransactionId() );
		}
		// Behavior is stored even when it is null, which HashMap permits, so the key is always
		// present in serverData.
		serverData.put( "Behavior", response.getBehavior() );
		if( response.getProcessorMessage() != null ) {
			serverData.put( "ProcessorMessage", response.getProcessorMessage() );
		}
		if( response.getProcessorName() != null ) {
			serverData.put( "ProcessorName", response.getProcessorName() );
		}
		if( response.getProcessorResult() != null ) {
			serverData.put( "ProcessorResult", response.getProcessorResult() );
		}
		if( response.getErrorDetail() != null ) {
			final List< String > list = response.getErrorDetail(); 
			for( int i = 0, n = list.size(); i < n; ++i ) {
				// Details are numbered from 1. Two entries give the keys "ErrorDetail#1" and
				// "ErrorDetail#2" in list order.
				serverData.put( String.format( "ErrorDetail#%d", i + 1 ), list.get( i ) );
			}
		}
		// The mapped result code, the server error message and the collected server data all go
		// into one exception for the running request.
		backend.failRunningRequest( new TimException( resultCode, response.getErrorMessage(), null, null, serverData, null, null ) );
		logger.exiting( CLASS_NAME, "actionProcessResponseError" );
	}
	
	/**
	 * Notify last authorize response as completed to I/O layer.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionNotifyTransactionCompleted() throws Exception {
		logger.entering( CLASS_NAME, "actionNotifyTransactionCompleted" );
		// The summary is handed off once and cleared. A second notify without a new response
		// passes null to the backend.
		final TransactionResponse transactionResponse = lastTransactionResponse;
		lastTransactionResponse = null;
		backend.notifyTransactionCompleted( null, transactionResponse );
		logger.exiting( CLASS_NAME, "actionNotifyTransactionCompleted" );
	}

	/**
	 * Notify last commit response as completed to I/O layer.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionNotifyCommitCompleted() throws Exception {
		logger.entering( CLASS_NAME, "actionNotifyCommitCompleted" );
		backend.notifyCommitCompleted( null, null );
		logger.exiting( CLASS_NAME, "actionNotifyCommitCompleted" );
	}

	/**
	 * Clear lastTransactionReference and lookupTransactionReference.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionClearLastTransactionReference() throws Exception {
		// Both references are cleared together, so neither a capture, a cancel nor a lookup can
		// use a stale id afterwards.
		lastTransactionReference = null;
		lookupTransactionReference = null;
	}
	
	/**
	 * Tell backend that an error occured.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionErrorRequestFailed() throws Exception {
		logger.entering( CLASS_NAME, "actionErrorInvalidResponse" );
		backend.failRunningRequest( new TimException( ResultCode.TIM_COMMUNICATION_FAILURE ) );
		logger.exiting( CLASS_NAME, "actionErrorInvalidResponse" );
	}

	/**
	 * Tell backend that the running request is rejected since another request is running.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionErrorRequestInProgress() throws Exception {
		logger.entering( CLASS_NAME, "actionErrorRequestInProgress" );
		// The exception is thrown to the caller instead of going through failRunningRequest, so
		// the request that is already running is left untouched.
		throw new TimException( ResultCode.REQUEST_PENDING );
	}

	/**
	 * Tell backend that the running request is rejected since the state machine is in an unexpected state.
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionErrorWrongState() throws Exception {
		logger.entering( CLASS_NAME, "actionErrorWrongState" );
		// The exception is thrown to the caller instead of going through failRunningRequest, so
		// the request in progress is left untouched.
		throw new TimException( ResultCode.SIXML_WRONG_STATE );
	}

	/**
	 * Tell backend that the running request is timed out. 
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionErrorTimeout() throws Exception {
		logger.entering( CLASS_NAME, "actionErrorTimeout" );
		backend.failRunningRequest( new TimException( ResultCode.TIM_COMMUNICATION_FAILURE ) );
		logger.exiting( CLASS_NAME, "actionErrorTimeout" );
	}

	/**
	 * Tell backend that the running request can not be executed, since the feature is disabled. 
	 * 
	 * @throws Exception		On error. Caller will log an event and goto state InternalError.
	 */
	@Override
	public void actionErrorDisabledFeature() throws Exception {
		logger.entering( CLASS_NAME, "actionErrorDisabledFeature" );
		// The exception is thrown to the caller instead of going through failRunningRequest, so
		// the request in progress is left untouched.
		throw new TimException( ResultCode.API_DISABLED_FEATURE );
	}

	// ############################################
	// ### TIMERS ###
	// ############################################

	/**
	 * Start or restart the timeout timer (30s timeout).
	 */
	@Override
	public void actionArmTimeoutRequest() throws Exception {
		logger.entering( CLASS_NAME, "actionArmTimeoutRequest" );
		
		// Any pending timeout is cancelled first, so at most one timeout is pending per state
		// machine. A fresh TimerTask is needed each time because java.util.Timer rejects a task
		// that was already scheduled or cancelled.
		cancelTaskTimeout();
		
		// Arm TaskTimeout with 30sec timeout
		taskTimeout = new TaskTimeout();
		// 30 * 1000 gives a delay of 30000 ms.
		Backend.sharedTimer.schedule( taskTimeout, 30 * 1000 );
		
		logger.exiting( CLASS_NAME, "actionArmTimeoutRequest" );
	}
	
	/**
	 * Start or restart the timeout timer (commit timeout from the terminal settings).
	 */
	@Override
	public void actionArmTimeoutCommit() throws Exception {
		logger.entering( CLASS_NAME, "actionArmTimeoutCommit" );
		
		cancelTaskTimeout();
		
		// Arm TaskTimeout with the configured commit timeout in seconds
		taskTimeout = new TaskTimeout();
		// The commit timeout from the settings is in seconds and is scaled to milliseconds, for
		// example 60 becomes 60000 ms.
		Backend.sharedTimer.schedule( taskTimeout, 1000 * backend.getTerminal().getSettings().getCommitTimeout() );
		
		logger.exiting( CLASS_NAME, "actionArmTimeoutCommit" );
	}
	
	/**
	 * Cancel the timeout timer.
	 */
	@Override
	public void actionCancelTimeout() throws Exception {
		logger.entering( CLASS_NAME, "actionCancelTimeout" );
		cancelTaskTimeout();
		logger.exiting( CLASS_NAME, "actionCancelTimeout" );
	}
	
	/**
	 * Cancel the timer.
	 */
	public void cancelTaskTimeout() {
		// The null check makes this safe to call repeatedly, for example from dispose, from the
		// timeout actions and from the task itself.
		if( taskTimeout != null ) {
			taskTimeout.cancel();
			taskTimeout = null;
		}
	}
	
	/**
	 * Inner class for timeout timer. Used to send an event.
	 */
	private class TaskTimeout extends TimerTask {

		/**
		 * This runs on the thread of Backend.sharedTimer, not on the thread that armed it.
		 */
		@Override
		public void run() {
			// The reference is cleared before the timeout event is raised, so a timer the handler
			// arms for the next step is not cancelled once the handler returns.
			cancelTaskTimeout();
			try {
				eventTimeout();
			}
			catch( Exception e ) {
				logger.log( Level.SEVERE, "Exception while running TaskTimer", e );
				// This runs on the thread of the shared Timer, where no caller catches exceptions.
				// An exception escaping run() would end that thread and stop every task scheduled
				// on it, so the failure is turned into an ErrorState here instead.
				setState( new ErrorState( StateMachine.this ) );
			}
		}

	}
	

	
	// ############################################
	// ### INSTANCE VARIABLES ###
	// ############################################
	
	/**
	 * Backend of the state machine
	 */
	private final BackendSaferpay backend;
	
	/**
	 * The last Initialize request, used for initialize event
	 */
	private Request_Initialize requestInitialize							= null;
	
	/**
	 * The last AuthorizeDirect request, used for AuthorizeDirect event
	 */
	private Request_AuthorizeDirect	requestAuthorizeDirect					= null;
	
	/**
	 * The last AuthorizeReferenced request, used for AuthorizeReferenced event
	 */
	private Request_AuthorizeReferenced requestAuthorizeReferenced			= null;
	
	/**
	 * The last RefundDirect request, used for RefundDirect event
	 */
	private Request_RefundDirect requestRefundDirect						= null;
	
	/**
	 * The last Refund request, used for Refund event
	 */
	private Request_Refund requestRefund									= null;
	
	/**
	 * The last InsertAlias request, used for InsertAlias event
	 */
	private Request_InsertAlias requestInsertAlias							= null;
	
	/**
	 * Transaction reference of the last completed transaction message, or null.
	 */
	private String lastTransactionReference									= null;
	
	/**
	 * Transaction reference of the transaction which is looked up, or null.
	 */
	private String lookupTransactionReference								= null;
	
	/**
	 * Summary of the last completed transaction message, or null.
	 */
	private TransactionResponse lastTransactionResponse						= null;
	
	/**
	 * Last msg received by lower layer
	 */
	private JsonNode lastReceivedMessage									= null;
	
	/**
	 * Timer task. Sends event timeout if timer expires before being canceled.
	 */
	private TimerTask taskTimeout											= null;

	/**
	 * Logger of the state machine
	 */
	private static final Logger logger 										= Logger.getLogger( LOGGER_NAME );

}
