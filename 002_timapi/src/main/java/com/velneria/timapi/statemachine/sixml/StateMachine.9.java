package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.MobileTopupData;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.Reason;
import com.velneria.timapi.protocol.constants.sixml.ThirdPartyAppId;
import com.velneria.timapi.protocol.sixml.LoyaltyItem;
import com.velneria.timapi.protocol.sixml.MobileTopupValue;
import com.velneria.timapi.protocol.sixml.Notification_ConfigurationChanged;
import com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData;
import com.velneria.timapi.protocol.sixml.Notification_VasInfo;
import com.velneria.timapi.protocol.sixml.Request_CloseDialogMode;
import com.velneria.timapi.protocol.sixml.Request_FinishCheckout;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupIssuerInfo;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Request_StartCheckout;
import com.velneria.timapi.protocol.sixml.ResourceInformation;
import com.velneria.timapi.protocol.sixml.Response;
import com.velneria.timapi.protocol.sixml.Response_FinishCheckout;
import com.velneria.timapi.protocol.sixml.Response_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupIssuerInfo;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Response_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Response_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Response_ShowDialog;
import com.velneria.timapi.protocol.sixml.Response_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Response_StartCheckout;
import com.velneria.timapi.protocol.sixml.SignatureInformation;
import com.velneria.timapi.protocol.sixml.VasInformationList;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions and conditions driven by the SIXml state machine. Every outgoing request follows the
 * same order: take a fresh sequence number, remember the request for wrong-state recovery, send
 * it, then arm the keep-alive timer. Every response handler parses lastReceivedMessage and reports
 * completion to the backend.
 */
public class StateMachine extends AbstractContext {

	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();


	private final BackendSixml backend;

	/**
	 * Only one request can be pending at a time; the conditionHasPending methods each compare this
	 * single value.
	 */
	private RequestType pendingRequest = null;
	private Request_ShowSignatureCapture requestShowSignatureCapture = null;
	private Request_ShowDialog requestShowDialog = null;
	private Request_SendCardCommand requestSendCardCommand = null;
	private Notification_ThirdPartyAppData notificationThirdPartyAppData = null;
	private Request_ProvideLoyaltyBasket requestProvideLoyaltyData = null;
	private Request_ProvideVasResult requestProvideVasResult = null;
	/**
	 * Holds either a purchase or a reversal request, hence the common SixmlMessage type.
	 */
	private SixmlMessage requestMobilePopup = null;
	private Request_PrintOnTerminal requestPrintOnTerminal;
	/**
	 * Input for every actionProcess method; it must hold the message of the matching type before
	 * that action runs.
	 */
	private XmlNode lastReceivedMessage = null;
	/**
	 * The last request sent, replaced by each new request so that wrong-state recovery can refer
	 * back to it.
	 */
	private SixmlMessage recoverWrongStateLastRequest = null;
	private Request_OpenDialogMode requestOpenDialogMode;

	@Override
	public void actionProcessResponseLoyaltyData() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseLoyaltyData");

		Response_LoyaltyData responseLoyaltyData = new Response_LoyaltyData(lastReceivedMessage);

		backend.notifyLoyaltyDataCompleted(null, ConvertSIXml2TimApi.convertCardData(responseLoyaltyData.getCardData()));

		logger.exiting(CLASS_NAME, "actionProcessResponseLoyaltyData");
	}
	@Override
	public void actionStartCheckout() throws Exception {
		logger.entering(CLASS_NAME, "actionStartCheckout");

		Request_StartCheckout requestStartCheckout = new Request_StartCheckout();
		// The sequence number is consumed right before sending, so each request gets its own
		// number even when requests are built in advance.
		requestStartCheckout.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = requestStartCheckout;
		backend.sendMessage(requestStartCheckout);
		// The keep-alive timer is armed only after the send, so it times the wait for the
		// terminal's reply to this request.
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionStartCheckout");
	}
	@Override
	public void actionProcessResponseStartCheckout() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseStartCheckout");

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
		backend.notifyFinishCheckoutCompleted(null,
				ConvertSIXml2TimApi.convertCheckoutInformation(responseFinishCheckout.getVasCheckoutInformation()));

		logger.exiting(CLASS_NAME, "actionProcessResponseFinishCheckout");
	}
	@Override
	public void actionProvideLoyaltyBasket() throws Exception {
		logger.entering(CLASS_NAME, "actionProvideLoyaltyBasket");

		// The stored basket request is taken and the field cleared before sending, so each stored
		// request is sent at most once. It must be set before this action runs, otherwise
		// setSequenceNumber fails on null.
		Request_ProvideLoyaltyBasket requestProvideLoyaltyBasket = requestProvideLoyaltyData;
		requestProvideLoyaltyData = null;
		requestProvideLoyaltyBasket.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = requestProvideLoyaltyBasket;
		backend.sendMessage(requestProvideLoyaltyBasket);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionProvideLoyaltyBasket");
	}
	@Override
	public void actionProvideVasResult() throws Exception {
		logger.entering(CLASS_NAME, "actionProvideVasResult");

		// Same take-and-clear rule as the loyalty basket: the stored request is sent once and must
		// be present when this action runs.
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

		// The stored message is either a purchase or a reversal. Anything that is not a purchase,
		// including null, takes the reversal branch, so any other type fails on the cast.
		SixmlMessage requestMobileTopup = requestMobilePopup;
		requestMobilePopup = null;
		if (requestMobileTopup instanceof Request_MobileTopupPurchase) {
			((Request_MobileTopupPurchase)requestMobileTopup).setSequenceNumber(backend.consumeNextSequenceNumber());
		}
		else {
			((Request_MobileTopupReversal)requestMobileTopup).setSequenceNumber(backend.consumeNextSequenceNumber());
		}

		recoverWrongStateLastRequest = requestMobileTopup;
		backend.sendMessage(requestMobileTopup);
		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, "actionMobileTopup");
	}
	@Override
	public void actionThirdPartyAppData() throws Exception {
		logger.entering(CLASS_NAME, "actionThirdPartyAppData");

		// Notifications get no sequence number and are not kept in recoverWrongStateLastRequest,
		// unlike every request sent here. The stored notification is still cleared so it is sent
		// only once.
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
		backend.notifyThirdPartyAppData(new ThirdPartyAppPayload(ThirdPartyAppId.convert(notificationThirdPartyAppData.getThirdPartyAppPayload().getThirdPartyAppId()), notificationThirdPartyAppData.getThirdPartyAppPayload().getValue()));

		logger.exiting(CLASS_NAME, "actionProcessNotificationThirdPartyAppData");
	}
	@Override
	public void actionProcessResponseProvideLoyaltyBasket() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");

		Response_ProvideLoyaltyBasket responseProvideLoyaltyBasket = new Response_ProvideLoyaltyBasket(lastReceivedMessage);
		List<com.velneria.timapi.LoyaltyItem> loyaltyItems = new ArrayList<>();
		// Items are converted one by one in response order, and the list is always non-null when
		// passed on.
		for (LoyaltyItem loyaltyItem: responseProvideLoyaltyBasket.getLoyaltyBasket().getLoyaltyItem()) {
			com.velneria.timapi.LoyaltyItem loyaltyItemTmp = ConvertSIXml2TimApi.convertLoyaltyItem(loyaltyItem);
			loyaltyItems.add(loyaltyItemTmp);
		}
		backend.notifyProvideLoyaltyBasketCompleted(null, loyaltyItems);

		logger.exiting(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");
	}
	@Override
	public void actionProcessResponseProvideVasResult() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseProvideVasResult");

		Response_ProvideVasResult responseProvideVasResult = new Response_ProvideVasResult(lastReceivedMessage);
		// The result list stays null when the response has no entries. Entries that convert to
		// null are dropped, so a non-empty response can still give an empty, non-null list.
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
		backend.notifyVasInfo(ConvertSIXml2TimApi.convertCheckoutInformation(notificationVasInfo.getVasCheckoutInformation()));

		logger.exiting(CLASS_NAME, "actionProcessNotificationVasInfo");
	}
	@Override
	public void actionProcessNotificationConfigurationChanged() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationConfigurationChanged");

		Notification_ConfigurationChanged notificationConfigurationChanged = new Notification_ConfigurationChanged(lastReceivedMessage);
		// Log providers are converted only when the notification carries them; a notification
		// without them does nothing.
		if (notificationConfigurationChanged.getLogProviders() != null) {
			ConvertSIXml2TimApi.convertLogProviders(notificationConfigurationChanged.getLogProviders());
		}

		logger.exiting(CLASS_NAME, "actionProcessNotificationConfigurationChanged");
	}
	@Override
	public void actionProcessResponseMobileTopupIssuerInfo() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseMobileTopupIssuerInfo");

		Response_MobileTopupIssuerInfo responseMobileTopupIssuerInfo = new Response_MobileTopupIssuerInfo(lastReceivedMessage);
		// Null is passed on both when the value list is absent and when it is present but empty;
		// callers never get an empty list from here.
		List<com.velneria.timapi.MobileTopupValue> mobileTopupValueList = null;
		if ((responseMobileTopupIssuerInfo.getMobileTopupValueList() != null) && (!responseMobileTopupIssuerInfo.getMobileTopupValueList().getMobileTopupValue().isEmpty())) {
			mobileTopupValueList = new ArrayList<>();
			for (MobileTopupValue mobileTopupValue: responseMobileTopupIssuerInfo.getMobileTopupValueList().getMobileTopupValue()) {
				com.velneria.timapi.MobileTopupValue mobileTopupValueTmp = ConvertSIXml2TimApi.convertMobileTopupValue(mobileTopupValue);
				mobileTopupValueList.add(mobileTopupValueTmp);
			}
		}
		backend.notifyMobileTopupIssuerInfoCompleted(null, mobileTopupValueList);

		logger.exiting(CLASS_NAME, "actionProcessResponseMobileTopupIssuerInfo");
	}
	@Override
	public void actionProcessResponseMobileTopup() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseMobileTopup");

		// These start as null because only the purchase branch fills them. printData needs no
		// initial value because every branch that does not throw assigns it.
		TimeDate expiryDate = null;
		String brandName = null;
		String mobileTopupSerialNumber = null;
		String mobileTopupRefillCode = null;
		PrintData printData;

		// The generic Response is read first, only to learn the function, which then picks the
		// concrete response type to parse.
		switch (Function.withValue(new Response(lastReceivedMessage).getFunction())) {
			case MOBILE_TOPUP_PURCHASE:
				Response_MobileTopupPurchase responseMobileTopupPurchase = new Response_MobileTopupPurchase(lastReceivedMessage);
				expiryDate = ConvertSIXml2TimApi.convertTimeDateOrNull(responseMobileTopupPurchase.getMobileTopupData().getCardExpiryDate());
				brandName = responseMobileTopupPurchase.getMobileTopupData().getBrandName();
				mobileTopupSerialNumber = responseMobileTopupPurchase.getMobileTopupData().getMobileTopupSerialNumber();
				mobileTopupRefillCode = responseMobileTopupPurchase.getMobileTopupData().getMobileTopupRefillCode();
				printData = ConvertSIXml2TimApi.convertPrintDataOrNull(responseMobileTopupPurchase.getPrintData());
				break;
			// A reversal carries only print data, so expiry date, brand name, serial number and
			// refill code stay null in the reported result.
			case MOBILE_TOPUP_REVERSAL:
				Response_MobileTopupReversal responseMobileTopupReversal = new Response_MobileTopupReversal(lastReceivedMessage);
				printData = ConvertSIXml2TimApi.convertPrintDataOrNull(responseMobileTopupReversal.getPrintData());
				break;
			// Any function other than purchase or reversal is rejected as an invalid answer, and
			// no completion is reported.
			default:
				throw new TimException(ResultCode.API_INVALID_ANSWER);
		}
		backend.notifyMobileTopupCompleted(null, new MobileTopupData(expiryDate, brandName, mobileTopupSerialNumber, mobileTopupRefillCode, printData));

		logger.exiting(CLASS_NAME, "actionProcessResponseMobileTopup");
	}
	@Override
	public boolean conditionHasGuideDialog() {
		// True only when the DIALOG guide is among the terminal settings' guides.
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

		// A request prepared in advance is used once and then cleared. Without one, a default
		// request is built, so this action never depends on the field being set.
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

		// Nothing is parsed from the response; receiving it is enough to report completion.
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

		Response_ShowSignatureCapture responseShowSignatureCapture = new Response_ShowSignatureCapture(lastReceivedMessage);
		SignatureInformation signatureInformation = responseShowSignatureCapture.getSignatureInformation();
		// Width and height are unboxed with intValue, so the response must carry both; a missing
		// one fails here instead of being reported as zero.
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

		Response_ShowDialog responseShowDialog = new Response_ShowDialog(lastReceivedMessage);
		ResourceInformation resourceInformation = responseShowDialog.getResourceInformation();
		// Card data may be absent; the OrNull conversion passes null on instead of failing.
		backend.notifyShowDialogCompleted(null, new ShowDialogResponse(
				Reason.convert(resourceInformation.getReason()),
				resourceInformation.getInputValue(),
				ConvertSIXml2TimApi.convertCardDataOrNull(resourceInformation.getCardData())
				));

		logger.exiting(CLASS_NAME, "actionProcessResponseShowDialog");
	}
}
