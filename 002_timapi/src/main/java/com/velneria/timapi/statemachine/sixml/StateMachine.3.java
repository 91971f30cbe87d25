package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Brands;
import com.velneria.timapi.EcrInfo;
import com.velneria.timapi.TimException;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.CurrencyType;
import com.velneria.timapi.protocol.constants.sixml.EcrInfoType;
import com.velneria.timapi.protocol.constants.sixml.PaymentProtocol;
import com.velneria.timapi.protocol.sixml.Application;
import com.velneria.timapi.protocol.sixml.Brand;
import com.velneria.timapi.protocol.sixml.CurrencyItem;
import com.velneria.timapi.protocol.sixml.EcrData;
import com.velneria.timapi.protocol.sixml.Notification_KeepAlive;
import com.velneria.timapi.protocol.sixml.Request_AccountVerification;
import com.velneria.timapi.protocol.sixml.Request_ActivateCard;
import com.velneria.timapi.protocol.sixml.Request_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Request_CancelReservation;
import com.velneria.timapi.protocol.sixml.Request_CashAdvance;
import com.velneria.timapi.protocol.sixml.Request_CollectPoints;
import com.velneria.timapi.protocol.sixml.Request_Combined;
import com.velneria.timapi.protocol.sixml.Request_Credit;
import com.velneria.timapi.protocol.sixml.Request_DebtRecovery;
import com.velneria.timapi.protocol.sixml.Request_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Request_Funding;
import com.velneria.timapi.protocol.sixml.Request_Giro;
import com.velneria.timapi.protocol.sixml.Request_Load;
import com.velneria.timapi.protocol.sixml.Request_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Request_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Request_Purchase;
import com.velneria.timapi.protocol.sixml.Request_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Request_PurchaseMailOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Request_Refunding;
import com.velneria.timapi.protocol.sixml.Request_Reservation;
import com.velneria.timapi.protocol.sixml.Request_Reversal;
import com.velneria.timapi.protocol.sixml.Request_SystemInformation;
import com.velneria.timapi.protocol.sixml.Request_Unload;
import com.velneria.timapi.protocol.sixml.Response_Activate;
import com.velneria.timapi.protocol.sixml.Response_ApplicationInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the SIXml terminal session: builds and sends requests, handles disconnects and turns
 * received responses into API results for the backend. The message fields below are held between
 * actions, because one action stores a message and a later action reads it.
 */
public class StateMachine extends AbstractContext {

	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();

	/**
	 * Sends every message, hands out sequence numbers and receives every result and notification
	 * produced here.
	 */
	private final BackendSixml backend;

	//
	// stored requests/responses/notifications:
	//
	// request user-data/response data send data store by user
	private SixmlMessage requestTransaction = null;

	// last response received from terminal
	private XmlNode lastReceivedMessage = null;

	// store last request for recover from wrong state (can be response too)
	private SixmlMessage recoverWrongStateLastRequest = null;

	@Override
	public void actionSystemInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionSystemInformation");
		Request_SystemInformation request = new Request_SystemInformation();

		// With no ECR entries the request goes out without an EcrData element.
		if (!backend.getTerminal().getEcrData().isEmpty()) {
			// Each ECR text field is cut to 30 characters, or to 90 when the terminal supports
			// long ECR info. For example, a 40-character name is sent as its first 30 characters
			// unless long info is supported.
			int maxLen = 30;
			// Until features are known (null), the shorter limit of 30 applies.
			if (backend.getFeatures() != null && backend.getFeatures().getSixml().getLongEcrInfoSupported()) {
				maxLen = 90;
			}

			EcrData ecrData = new EcrData();
			for (EcrInfo ecrInfoFrom : backend.getTerminal().getEcrData()) {
				com.velneria.timapi.protocol.sixml.EcrInfo ecrInfoTo = new com.velneria.timapi.protocol.sixml.EcrInfo();

				// Null fields are skipped and stay unset. Math.min keeps substring in range for
				// values shorter than the limit, so they are sent unchanged.
				String tmp = ecrInfoFrom.getArchitecture();
				if (tmp != null) {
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

				// Only the five text fields above are truncated; the type is converted and the
				// remaining fields are copied without a length limit.
				ecrInfoTo.setEcrInfoType(EcrInfoType.convert(ecrInfoFrom.getType()));
				ecrInfoTo.setIntegratorSolution(ecrInfoFrom.getIntegratorSolution());
				ecrInfoTo.setRemoteIp(ecrInfoFrom.getRemoteIp());
				ecrInfoTo.setEcrInfoConfiguration(ecrInfoFrom.getConfiguration());
				ecrData.getEcrInfo().add(ecrInfoTo);
			}
			request.setEcrData(ecrData );
		}

		// The sequence number is taken only after the request is fully built, right before
		// sending, so each sent request uses a fresh number.
		request.setSequenceNumber(backend.consumeNextSequenceNumber());

		// remember last request for response
		recoverWrongStateLastRequest = request;

		// queue request for send and store correlation for receive response
		backend.sendMessage(request);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionSystemInformation");
	}

	/**
	 * Sends the transaction request stored in requestTransaction. Every supported type takes the
	 * same steps: clear the stored request, assign a sequence number, send, and arm the keep-alive
	 * timer.
	 */
	@Override
	public void actionTransaction() throws Exception {
		logger.entering(CLASS_NAME, "actionTransaction");

		// remember last request for response
		recoverWrongStateLastRequest = requestTransaction;

		// The field is cleared before sending so that one stored request is sent only once. The
		// reference kept in recoverWrongStateLastRequest stays available for recovery.
		if (requestTransaction instanceof Request_Purchase) {
			Request_Purchase request = (Request_Purchase)requestTransaction;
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
			// A null or unlisted request type gets here. requestTransaction is left as it was, but
			// recoverWrongStateLastRequest has already been overwritten above.
			throw new IllegalArgumentException();
		}
		logger.exiting(CLASS_NAME, "actionTransaction");
	}

	@Override
	public void actionSetDefaultLoginRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionSetDefaultLoginRequest");
		// The default login request is derived from the current backend settings and replaces any
		// login request set before.
		setRequestLogin(ConvertTimApi2SIXml.createLoginRequest(getBackend()));
		logger.exiting(CLASS_NAME, "actionSetDefaultLoginRequest");
	}

	@Override
	public void actionConnect() throws Exception {
		logger.entering(CLASS_NAME, "actionConnect");
		backend.commConnect();
		logger.exiting(CLASS_NAME, "actionConnect");
	}

	@Override
	public void actionDisconnect() throws Exception {
		logger.entering(CLASS_NAME, "actionDisconnect");
		sharedActionDisconnect();
		// A null exception marks a disconnect that was asked for, as opposed to the
		// lost-connection case below.
		backend.notifyDisconnected(null);//cancellation
		logger.exiting(CLASS_NAME, "actionDisconnect");
	}

	@Override
	public void actionDisconnectConnectionLost() throws Exception {
		logger.entering(CLASS_NAME, "actionDisconnectConnectionLost");
		sharedActionDisconnect();
		// The API_CONNECTION_LOST_TERMINAL error tells listeners that the link dropped rather than
		// being closed on request.
		backend.notifyDisconnected(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));//disconnect
		logger.exiting(CLASS_NAME, "actionDisconnectConnectionLost");
	}

	/**
	 * Shared teardown for both disconnect paths. All timers are cancelled first so none of them
	 * triggers further actions once the connection is closed.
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
		// Listeners are notified only after the status is set, so they read the disconnected
		// state.
		backend.notifyTerminalStatusChanged();
	}

	@Override
	public void actionSendKeepAliveNotification() throws Exception {
		logger.entering(CLASS_NAME, "actionSendKeepAliveNotification");
		// Notifications carry no sequence number and arm no timer, unlike requests.
		backend.sendNotification(new Notification_KeepAlive());
		logger.exiting(CLASS_NAME, "actionSendKeepAliveNotification");
	}


	@Override
	public void actionSendErrorResponseDisconnect() throws Exception {
		logger.entering(CLASS_NAME, "actionSendErrorResponseDisconnect");
		// The pending request fails with a lost-connection error so a waiting caller is released
		// instead of blocking.
		backend.failRunningRequest(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));
		logger.exiting(CLASS_NAME, "actionSendErrorResponseDisconnect");
	}

	/**
	 * Parses lastReceivedMessage as an Activate response and passes the result to the waiting
	 * caller.
	 */
	@Override
	public void actionProcessResponseActivate() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseActivate");

		ActivateResponse response = null;
		try
		{
			// Any parse failure is caught here, including a missing ActSeqCounter that fails on
			// intValue(). The pending request then fails with API_INVALID_ANSWER and the exception
			// is rethrown to the caller of this action.
			Response_Activate res = new Response_Activate(lastReceivedMessage);
			response = new ActivateResponse(ConvertSIXml2TimApi.convertPrintDataOrNull(res.getPrintData()), res.getActSeqCounter().intValue());
			// The counter is stored in the backend only after the response object was built
			// without error.
			getBackend().setActSeqCounter(res.getActSeqCounter().intValue());
		}
		catch (Exception ex)
		{
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw ex;
		}

		// wake up user thread with result
		backend.notifyActivateCompleted(null, response);

		logger.exiting(CLASS_NAME, "actionProcessResponseActivate");
	}

	/**
	 * Parses lastReceivedMessage as an ApplicationInformation response into one Brands entry per
	 * reported brand.
	 */
	@Override
	public void actionProcessResponseApplicationInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseApplicationInformation");

		List<Brands> responseData = new ArrayList<Brands>();

		try {
			// Analyze received XML document and convert it into the internal SIXML data structure:
			Response_ApplicationInformation res = new Response_ApplicationInformation(lastReceivedMessage);

			// Store a list of brands reported by the used terminal:
			for (Brand aBrand : res.getBrandList().getBrand()) {

				// Convert brand specific applications:
				List<com.velneria.timapi.Application> applications = new ArrayList<com.velneria.timapi.Application>();
				for (Application anApplication : aBrand.getApplication()) {
					applications.add(new com.velneria.timapi.Application(anApplication.getAid(),
					                                                anApplication.getApplicationLabel()));
				}

				// Convert brand specific currencies:
				List<com.velneria.timapi.CurrencyItem> currencies = new ArrayList<com.velneria.timapi.CurrencyItem>();
				for (CurrencyItem aCurrencyItem : aBrand.getCurrencyList().getCurrencyItem()) {
					com.velneria.timapi.CurrencyItem aCurrency = new com.velneria.timapi.CurrencyItem(
							Currency.withCode(aCurrencyItem.getValue()),
							CurrencyType.convert(aCurrencyItem.getCurrencyType())
					);
					currencies.add(aCurrency);
				}

				// A payment protocol that convertIfValid cannot map becomes OTHER instead of
				// failing the whole response. Null DCC or acquirer values still throw and are
				// reported as an invalid answer.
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
			// One bad brand fails the entire response. Nothing is stored in that case, so the
			// backend keeps the brands it had before.
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw ex;
		}

		// Brands are replaced only after the full list parsed, and callers are woken only after
		// that.
		backend.setBrands(responseData);

		// notify API that it can continue:
		backend.notifyApplicationInformationCompleted(null);

		logger.exiting(CLASS_NAME, "actionProcessResponseApplicationInformation");
	}

}
