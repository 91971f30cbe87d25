/*
 * Turns the library's API-level objects into the SIXml protocol objects that are sent to a
 * terminal, using a final class of static converters that keeps no state. The central path is
 * convertTransactionRequest. It converts the shared parts (merchant options, customer data,
 * basket, transaction data) once, then a switch on the transaction type builds one request message
 * and copies into it only the fields that type carries. Guide flags decide whether tip,
 * multi-currency, NGV, discount and age fields are filled at all. createLoginRequest assembles the
 * login message and emits most protocol options only when a setting differs from the value the
 * code treats as needing no option. Smaller converters for amounts, baskets, dialogs, card
 * commands, loyalty and value-added data build fresh protocol objects field by field and reuse one
 * another, so nested structures such as loyalty items go through the same amount, coupon and
 * colour converters.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.BasketItem;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.MerchantOption;
import com.velneria.timapi.PrintOption;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.SubTransaction;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.constants.BrandBarBrand;
import com.velneria.timapi.constants.BrandMode;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.CustomerDataType;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.ResourceParameterType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.VasInfoType;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.constants.sixml.AllowedAccounts;
import com.velneria.timapi.protocol.constants.sixml.CardReader;
import com.velneria.timapi.protocol.constants.sixml.CouponRejectionReason;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType;
import com.velneria.timapi.protocol.constants.sixml.MerchantOptionType;
import com.velneria.timapi.protocol.constants.sixml.NgvMode;
import com.velneria.timapi.protocol.constants.sixml.OptionType;
import com.velneria.timapi.protocol.constants.sixml.PrintFlag;
import com.velneria.timapi.protocol.constants.sixml.PrintFormat;
import com.velneria.timapi.protocol.constants.sixml.Recipient;
import com.velneria.timapi.protocol.constants.sixml.ReconfigMode;
import com.velneria.timapi.protocol.constants.sixml.ResourceId;
import com.velneria.timapi.protocol.constants.sixml.Theme;
import com.velneria.timapi.protocol.constants.sixml.ThirdPartyApps;
import com.velneria.timapi.protocol.constants.sixml.TokenPanType;
import com.velneria.timapi.protocol.constants.sixml.TransactionReason;
import com.velneria.timapi.protocol.constants.sixml.VasInfoListType;
import com.velneria.timapi.protocol.sixml.AdditionalInfoItem;
import com.velneria.timapi.protocol.sixml.AdditionalInfoList;
import com.velneria.timapi.protocol.sixml.AllowedAppList;
import com.velneria.timapi.protocol.sixml.Amount;
import com.velneria.timapi.protocol.sixml.AmountDiscount;
import com.velneria.timapi.protocol.sixml.AmountGross;
import com.velneria.timapi.protocol.sixml.AmountOther;
import com.velneria.timapi.protocol.sixml.AmountTax;
import com.velneria.timapi.protocol.sixml.AmountTip;
import com.velneria.timapi.protocol.sixml.AmountTotal;
import com.velneria.timapi.protocol.sixml.Basket;
import com.velneria.timapi.protocol.sixml.BrandBar;
import com.velneria.timapi.protocol.sixml.CommandRequestList;
import com.velneria.timapi.protocol.sixml.CommandResources;
import com.velneria.timapi.protocol.sixml.CustomerData;
import com.velneria.timapi.protocol.sixml.CustomerDataItem;
import com.velneria.timapi.protocol.sixml.DisplayProductInfo;
import com.velneria.timapi.protocol.sixml.Item;
import com.velneria.timapi.protocol.sixml.ItemQuantity;
import com.velneria.timapi.protocol.sixml.LoyaltyCouponList;
import com.velneria.timapi.protocol.sixml.LoyaltyDiscount;
import com.velneria.timapi.protocol.sixml.LoyaltyDiscountList;
import com.velneria.timapi.protocol.sixml.LoyaltyInformationList;
import com.velneria.timapi.protocol.sixml.LoyaltyItem;
import com.velneria.timapi.protocol.sixml.MerchantOptionList;
import com.velneria.timapi.protocol.sixml.MobileTopupValue;
import com.velneria.timapi.protocol.sixml.PlaceholderItem;
import com.velneria.timapi.protocol.sixml.PlaceholderItemList;
import com.velneria.timapi.protocol.sixml.PositiveAnswerList;
import com.velneria.timapi.protocol.sixml.PrintOptionList;
import com.velneria.timapi.protocol.sixml.PrintOptions;
import com.velneria.timapi.protocol.sixml.ProtocolOption;
import com.velneria.timapi.protocol.sixml.ProtocolOptionList;
import com.velneria.timapi.protocol.sixml.ReconfigParameters;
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
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Load;
import com.velneria.timapi.protocol.sixml.Request_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Request_Login;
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
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Request_Unload;
import com.velneria.timapi.protocol.sixml.ResourceData;
import com.velneria.timapi.protocol.sixml.ResourceParameter;
import com.velneria.timapi.protocol.sixml.ResourceParameterList;
import com.velneria.timapi.protocol.sixml.Setting;
import com.velneria.timapi.protocol.sixml.SettingsList;
import com.velneria.timapi.protocol.sixml.SignatureData;
import com.velneria.timapi.protocol.sixml.SubTransactionList;
import com.velneria.timapi.protocol.sixml.UnitAmountDiscount;
import com.velneria.timapi.protocol.sixml.UnitAmountGross;
import com.velneria.timapi.protocol.sixml.VasInformation;
import com.velneria.timapi.protocol.sixml.VasInformationList;
import com.velneria.timapi.protocol.sixml.WatermarkItemList;

import java.awt.Color;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Conversion of API types to SIXml types.
 */
public final class ConvertTimApi2SIXml {
	/**
	 * Private constructor due to the fact that the class only consist of static
	 * functions.
	 */
	private ConvertTimApi2SIXml() {
	}

	/**
	 * Converts list of settings from API type to SIXml type.
	 * 
	 * @param settings
	 *            the terminal settings to be converted
	 * @return the converted list of settings
	 */
	public static SettingsList convertSettings(Map<SettingType, String> settings) {
		// Each map entry becomes one Setting whose type is translated by the protocol-side
		// SettingType.convert, while the value string is copied untouched. List order follows the
		// map's own iteration order, so a HashMap gives no fixed order. An empty map yields an
		// empty, non-null list.
		SettingsList setlist = new SettingsList();
		for (Map.Entry<SettingType, String> entry : settings.entrySet()) {
			Setting set = new Setting();
			set.setSettingType(com.velneria.timapi.protocol.constants.sixml.SettingType.convert(entry.getKey()));
			set.setValue(entry.getValue());
			setlist.getSetting().add(set);
		}
		return setlist;
	}

	/**
	 * Converts API transaction request to SIXml transaction request.
	 * 
	 * @param terminal
	 *            the transaction terminal
	 * @param transactionRequest
	 *            the API transaction request
	 * @param tt
	 *            the type of transaction for the transaction request
	 * @param guides
	 *            the supported guides
	 * @return the converted transaction request
	 */
	public static SixmlMessage convertTransactionRequest(Terminal terminal, TransactionRequest transactionRequest,
			TransactionType tt, EnumSet<Guides> guides) {

		// The request's transaction data may be null. Every value derived from it below then stays
		// null and transactionData is never created, which the switch later relies on through its
		// null checks.
		TransactionData trdata = transactionRequest.getTransactionData();
		// The guide flags gate which optional inputs are read at all: tipAllowed only with the
		// gastro guide, the multi-currency flag only with banking, NGV values only with the
		// Austrian guide, and discount, coupons and age check only with value-added services. A
		// value whose guide is missing stays null and is left out of the message.
		boolean gastro = guides.contains(Guides.GASTRO);
		boolean unattended = guides.contains(Guides.UNATTENDED);
		boolean banking = guides.contains(Guides.BANKING);
		boolean austrian = guides.contains(Guides.AUSTRIAN_USE_CASES);
		boolean valueAddedServices = guides.contains(Guides.VALUE_ADDED_SERVICES);
		
		// request receives exactly one message object in the switch. The shared parts declared
		// below are built once before the switch and then attached to whichever message the
		// transaction type selects.
		SixmlMessage request = null;
		MerchantOptionList merchantOptionList = null;
		CustomerData customerData = null;
		Basket basket = null;

		AmountDiscount amountDiscount = null;
		LoyaltyCouponList loyaltyCouponList = null;
		// One protocol TransactionData instance serves every case. It is created only when the API
		// transaction data exists, and each case then fills just the fields its message type
		// sends, so fields a case does not set stay unset.
		com.velneria.timapi.protocol.sixml.TransactionData transactionData = null;

		AdditionalInfoList addInfoList = null;
		AllowedAppList apps = null;

		// convert SixmlTransactionData
		Boolean tipAllowed = null;
		// These locals start null and are set only inside the trdata branch. A null later means
		// either that there was no transaction data or that the guide or condition that would fill
		// the value was absent.
		Boolean multiCurrencyIndicator = null;
		String NGVMode = null;
		Long NGVClearingDelay = null;
		TimeDate appExpirationDate = null;
		TimeDate trxOriginalDate = null;
		String transactionReason = null;
		String language = null;
		Long acqId = null;
		String acqTransRef = null;
		String cardRef = null;
		Long transRef = null;
		Long transSeq = null;
		String trmTransRef = null;
		Long allowedAccounts = null;
		Long ageToCheck = null;
		String tokenPan = null;
		String tokenPanType = null;
		Long forcePosEntryModes = null;	

		// authCode is read from the transaction data for every type, but only the CREDIT case
		// places it into a message.
		String authCode=null;
		
		// An empty collection is kept as null rather than turned into an empty protocol list, so
		// the message omits the element instead of sending an empty one. The same pattern applies
		// to customer data, coupons and additional info below.
		if (!transactionRequest.getMerchantOptions().isEmpty()) {
			merchantOptionList = convertMerchantOptions(transactionRequest.getMerchantOptions());
		}

		if (!transactionRequest.getCustomerData().isEmpty()) {
			customerData = convertCustomerData(transactionRequest.getCustomerData());
		}

		// The discount and the coupon list are prepared only under the value-added-services guide.
		// Only the PURCHASE case attaches them, so for other transaction types they are computed
		// but not sent.
		if (transactionRequest.getAmountDiscount() != null && valueAddedServices) {
			amountDiscount = convertAmountDiscount(transactionRequest.getAmountDiscount());
		}
		if (!transactionRequest.getLoyaltyCouponList().isEmpty() && valueAddedServices) {
			loyaltyCouponList = convertLoyaltyCouponList(transactionRequest.getLoyaltyCouponList());
		}
		// Additional info is converted for every type whenever present, but only FINALIZE_PURCHASE
		// attaches it to its message.
		if (!transactionRequest.getAdditionalInfo().isEmpty()) {
			addInfoList = convertAdditionalInfoList(transactionRequest.getAdditionalInfo());
		}

		// The basket is converted whenever present. PURCHASE, CREDIT, FINALIZE_PURCHASE,
		// PURCHASE_FORCED_ACCEPTANCE, CASH_ADVANCE, PURCHASE_WITH_CASHBACK and the
		// phone-authorized, phone-ordered and mail-ordered cases attach it; the remaining cases
		// ignore it.
		if (transactionRequest.getBasket() != null) {
			basket = convertBasket(transactionRequest.getBasket());
		}

		if (trdata != null) {
			// The acquirer id and the acquirer, transaction, sequence and terminal references are
			// each resolved by SixTransactionReference from the combined SIX transaction reference
			// number together with the matching separate field; cardRef is taken directly. Several
			// later cases test these values against null and refuse to build their message without
			// them.
			acqId = SixTransactionReference.parseAcqId(trdata.getSixTrxRefNum(), trdata.getAcqTransRef(),
					trdata.getAcqId());
			acqTransRef = SixTransactionReference.parseAcqTransRef(trdata.getSixTrxRefNum(),
					trdata.getAcqTransRef());
			cardRef = trdata.getCardRef();
			transRef = SixTransactionReference.parseTransRef(trdata.getSixTrxRefNum(),
					trdata.getTransRef());
			transSeq = SixTransactionReference.parseTransSeq(trdata.getSixTrxRefNum(),
					trdata.getTransSeq());
			trmTransRef = SixTransactionReference.parseTrmTransRef(trdata.getSixTrxRefNum(),
					trdata.getTrmTransRef());

			// The original date needs this explicit null check because convertTimeDate
			// dereferences its argument. The expiration date below uses the null-tolerant variant
			// instead, which gives the same effect.
			if (trdata.getTrxOriginalDate() != null) {
				trxOriginalDate = convertTimeDate(trdata.getTrxOriginalDate());
			}
			if (gastro) {
				tipAllowed = trdata.getTipAllowed();
			}
			if (banking) {
				multiCurrencyIndicator = trdata.getMultiCurrencyFlag();
			}
			// NGV values travel as a pair: both are set only when the Austrian guide is active and
			// an NGV mode is given, and the clearing delay is widened to long. Without a mode the
			// delay is dropped even if one was supplied.
			if (austrian && trdata.getNGVMode() != null) {
				NGVMode = NgvMode.convert(trdata.getNGVMode());
				NGVClearingDelay = (long) trdata.getNGVClearingDelay();
			}
			appExpirationDate = convertTimeDateOrNull(trdata.getAppExpirationDate());
			if (trdata.getTransactionReason() != null) {
				transactionReason = TransactionReason.convert(trdata.getTransactionReason());
			}
			// The converted allowed-accounts value is widened to long for the protocol field. When
			// no allowed accounts are given, the field stays null and is omitted.
			if (trdata.getAllowedAccounts() != null) {
				allowedAccounts = (long) AllowedAccounts.convert(trdata.getAllowedAccounts());
			}
			if (valueAddedServices) {
				ageToCheck = trdata.getAgeToCheck();
			}
			language = trdata.getLanguage();
			tokenPan = trdata.getTokenPan();
			if (trdata.getTokenPanType() != null) {
				tokenPanType = TokenPanType.convert(trdata.getTokenPanType());
			}
			authCode=trdata.getAuthCode();
			// The forced POS entry modes are copied via longValue so the protocol receives a Long,
			// and a missing value stays null rather than becoming zero.
			if (trdata.getForcePosEntryModes() != null) {
				forcePosEntryModes = trdata.getForcePosEntryModes().longValue();
			}
			// The allowed application list is copied entry by entry into a new protocol list,
			// keeping order. A null list leaves apps null and omitted, while an empty list
			// produces an empty AllowedAppList that is still attached by the cases that set it.
			if (trdata.getAllowedAppList() != null) {
				apps = new AllowedAppList();
				for (String app : trdata.getAllowedAppList()) {
					apps.getAllowedApp().add(app);
				}
			}

			// The ECR sequence counter is written here, before the switch, so every transaction
			// type that has transaction data sends it without the cases having to repeat it.
			transactionData = new com.velneria.timapi.protocol.sixml.TransactionData();
			transactionData.setEcrSeqCounter(trdata.getEcrSeqCounter());
		}

		// Construct message for appropriate TransactionType
		switch (tt) {
		// PURCHASE is the richest case and the only one that attaches a tip amount, the amount
		// discount and loyalty coupons. It needs a non-null amount because convertAmount
		// dereferences it. The tip amount is added only with the gastro guide and only when the
		// request supplies one.
		case PURCHASE:
			Request_Purchase purchase = new Request_Purchase();
			purchase.setAmount(convertAmount(transactionRequest.getAmount()));
			if (gastro && transactionRequest.getAmountTip() != null) {
				purchase.setAmountTip(convertAmountTip(transactionRequest.getAmountTip()));
			}
			purchase.setMerchantOptionList(merchantOptionList);
			purchase.setCustomerData(customerData);
			purchase.setBasket(basket);
			purchase.setAmountDiscount(amountDiscount);
			purchase.setLoyaltyCouponList(loyaltyCouponList);
			purchase.setLanguage(language);
			// Here the user id comes from the request, whereas CASH_ADVANCE and the
			// phone-authorized, phone-ordered and mail-ordered cases take it from the terminal
			// instead.
			purchase.setUsrId(transactionRequest.getUserId());

			// Nearly every case guards its transaction data block with this null check, because
			// transactionData exists only when the request carried transaction data. Without the
			// guard, a request with no transaction data would fail with a NullPointerException
			// here.
			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllowed);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setNGVMode(NGVMode);
				transactionData.setNGVClearingDelay(NGVClearingDelay);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTransactionReason(transactionReason);
				transactionData.setAllowedAccounts(allowedAccounts);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setAgeToCheck(ageToCheck);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);
				purchase.setTransactionData(transactionData);
			}

			request = purchase;
			break;

		// CREDIT sends no tip, DCC or partial-approval flags. It is the only case that forwards
		// the authorization code, and it also sends the transaction reference and the original
		// transaction date.
		case CREDIT:
			Request_Credit credit = new Request_Credit();
			credit.setAmount(convertAmount(transactionRequest.getAmount()));
			credit.setMerchantOptionList(merchantOptionList);
			credit.setCustomerData(customerData);
			credit.setBasket(basket);
			credit.setUsrId(transactionRequest.getUserId());
			credit.setLanguage(language);
			if (transactionData != null) {
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setAllowedAccounts(allowedAccounts);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setAuthCode(authCode);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTransRef(transRef);
				transactionData.setTrmTransRef(trmTransRef);
				transactionData.setTrxOriginalDate(trxOriginalDate);
				credit.setTransactionData(transactionData);
			}
			request = credit;
			break;

		case REVERSAL:
			// REVERSAL carries no amount. This check also guarantees that transactionData exists:
			// transSeq can only be non-null when the request had transaction data, which is why
			// this case uses transactionData and trdata without the null guard the other cases
			// have.
			if (transSeq == null)
				throw new IllegalArgumentException("transSeq is null");

			Request_Reversal reversal = new Request_Reversal();
			reversal.setMerchantOptionList(merchantOptionList);
			reversal.setCustomerData(customerData);
			reversal.setUsrId(transactionRequest.getUserId());
			transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
			transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
			transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
			transactionData.setCvc2(trdata.getCvc2());
			transactionData.setAppExpirationDate(appExpirationDate);
			transactionData.setForcePosEntryModes(forcePosEntryModes);
			transactionData.setAllowedAppList(apps);
			transactionData.setAcqId(acqId);
			transactionData.setAcqTransRef(acqTransRef);
			transactionData.setCardRef(cardRef);
			transactionData.setTransSeq(transSeq);
			transactionData.setTrmTransRef(trmTransRef);
			reversal.setTransactionData(transactionData);
			request = reversal;
			break;

		case PRE_AUTHORIZATION:
			Request_PreAuthorization preAuthorization = new Request_PreAuthorization();
			// Pre-authorization is the only case that converts its amount conditionally, so a null
			// amount just omits the element instead of failing in convertAmount.
			if (transactionRequest.getAmount() != null) {
				preAuthorization.setAmount(convertAmount(transactionRequest.getAmount()));
			}
			preAuthorization.setMerchantOptionList(merchantOptionList);
			preAuthorization.setCustomerData(customerData);
			preAuthorization.setUsrId(transactionRequest.getUserId());
			// Only pre-authorization forwards the retain-card flag from the request.
			preAuthorization.setRetainCardFlag(transactionRequest.getRetainCard());
			preAuthorization.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setAgeToCheck(ageToCheck);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setTrmTransRef(trmTransRef);

				// With the unattended guide, the pre-authorization also carries the card
				// reference, transaction reference, sequence number and original date. Without
				// that guide those values are dropped even when supplied.
				if (unattended) {
					transactionData.setCardRef(cardRef);
					transactionData.setTransRef(transRef);
					transactionData.setTransSeq(transSeq);
					transactionData.setTrxOriginalDate(trxOriginalDate);
				}
				
				preAuthorization.setTransactionData(transactionData);
				preAuthorization.setLanguage(language);
			}

			request = preAuthorization;
			break;

		case FINALIZE_PURCHASE:
			// Finalizing refuses to proceed without a terminal transaction reference and throws
			// IllegalArgumentException before any message is built. Because that reference is only
			// set from transaction data, passing this check also means transactionData exists.
			if (trmTransRef == null)
				throw new IllegalArgumentException("trmTransref is null");

			Request_FinalizePurchase finalizePurchase = new Request_FinalizePurchase();
			finalizePurchase.setAmount(convertAmount(transactionRequest.getAmount()));
			// FINALIZE_PURCHASE is the only message that takes the additional info list. It sends
			// no merchant options, customer data, user id or language.
			finalizePurchase.setAdditionalInfoList(addInfoList);
			finalizePurchase.setBasket(basket);
			
			if (transactionData != null) {
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTransRef(transRef);
				transactionData.setTransSeq(transSeq);
				transactionData.setTrmTransRef(trmTransRef);
				// Only under the unattended guide does a finalize send the original transaction
				// date.
				if (unattended) {
					transactionData.setTrxOriginalDate(trxOriginalDate);
				}

				finalizePurchase.setTransactionData(transactionData);
			}
			request = finalizePurchase;
			break;

		case PURCHASE_FORCED_ACCEPTANCE:
			// Forced acceptance copies the same transaction data as a purchase except NGV values,
			// multi-currency flag, transaction reason and age check, and it never attaches a
			// discount or coupons.
			Request_PurchaseForcedAcceptance purchaseForcedAcceptance = new Request_PurchaseForcedAcceptance();
			purchaseForcedAcceptance.setAmount(convertAmount(transactionRequest.getAmount()));
			purchaseForcedAcceptance.setMerchantOptionList(merchantOptionList);
			purchaseForcedAcceptance.setCustomerData(customerData);
			purchaseForcedAcceptance.setBasket(basket);
			purchaseForcedAcceptance.setUsrId(transactionRequest.getUserId());
			purchaseForcedAcceptance.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllowed);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setAllowedAccounts(allowedAccounts);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);
				purchaseForcedAcceptance.setTransactionData(transactionData);
			}
			request = purchaseForcedAcceptance;
			break;

		case CASH_ADVANCE:
			Request_CashAdvance cashAdvance = new Request_CashAdvance();
			cashAdvance.setAmount(convertAmount(transactionRequest.getAmount()));
			cashAdvance.setMerchantOptionList(merchantOptionList);
			cashAdvance.setCustomerData(customerData);
			cashAdvance.setBasket(basket);
			// The user id here is the terminal's own value widened to long, not the user id
			// carried by the request.
			cashAdvance.setUsrId((long) terminal.getUserId());
			cashAdvance.setLanguage(language);

			if (transactionData != null) {
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setAllowedAccounts(allowedAccounts);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);

				cashAdvance.setTransactionData(transactionData);
			}
			request = cashAdvance;
			break;

		case PURCHASE_WITH_CASHBACK:
			Request_PurchaseWithCashback purchaseWithCashback = new Request_PurchaseWithCashback();
			purchaseWithCashback.setAmount(convertAmount(transactionRequest.getAmount()));
			// The other amount is converted unconditionally, so a PURCHASE_WITH_CASHBACK request
			// must carry both amount and amountOther. COMBINED, by contrast, treats the other
			// amount as optional.
			purchaseWithCashback.setAmountOther(convertAmountOther(transactionRequest.getAmountOther()));
			purchaseWithCashback.setMerchantOptionList(merchantOptionList);
			purchaseWithCashback.setCustomerData(customerData);
			purchaseWithCashback.setBasket(basket);
			purchaseWithCashback.setUsrId(transactionRequest.getUserId());
			purchaseWithCashback.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllowed);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setAllowedAccounts(allowedAccounts);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setAgeToCheck(ageToCheck);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);
				purchaseWithCashback.setTransactionData(transactionData);
			}
			request = purchaseWithCashback;
			break;

		case PURCHASE_PHONE_AUTHORIZED:
			Request_PurchasePhoneAuthorized purchasePhoneAuthorized = new Request_PurchasePhoneAuthorized();
			purchasePhoneAuthorized.setAmount(convertAmount(transactionRequest.getAmount()));
			purchasePhoneAuthorized.setMerchantOptionList(merchantOptionList);
			purchasePhoneAuthorized.setCustomerData(customerData);
			purchasePhoneAuthorized.setBasket(basket);
			purchasePhoneAuthorized.setUsrId((long) terminal.getUserId());
			purchasePhoneAuthorized.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllowed);
				// The phone authorization code is forwarded only by the phone-authorized,
				// phone-ordered, mail-ordered and reservation phone-authorized cases.
				transactionData.setPhoneAuthCode(trdata.getPhoneAuthCode());
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);
				purchasePhoneAuthorized.setTransactionData(transactionData);
			}
			request = purchasePhoneAuthorized;
			break;

		case PURCHASE_PHONE_ORDERED:
			Request_PurchasePhoneOrdered purchasePhoneOrdered = new Request_PurchasePhoneOrdered();
			purchasePhoneOrdered.setAmount(convertAmount(transactionRequest.getAmount()));
			purchasePhoneOrdered.setMerchantOptionList(merchantOptionList);
			purchasePhoneOrdered.setCustomerData(customerData);
			purchasePhoneOrdered.setBasket(basket);
			purchasePhoneOrdered.setUsrId((long) terminal.getUserId());
			purchasePhoneOrdered.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllowed);
				transactionData.setPhoneAuthCode(trdata.getPhoneAuthCode());
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setAllowedAccounts(allowedAccounts);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);
				purchasePhoneOrdered.setTransactionData(transactionData);
			}
			request = purchasePhoneOrdered;
			break;

		case PURCHASE_MAIL_ORDERED:
			// Mail-ordered builds exactly the same transaction data fields as phone-ordered; the
			// two differ only in the message class created.
			Request_PurchaseMailOrdered purchaseMailOrdered = new Request_PurchaseMailOrdered();
			purchaseMailOrdered.setAmount(convertAmount(transactionRequest.getAmount()));
			purchaseMailOrdered.setMerchantOptionList(merchantOptionList);
			purchaseMailOrdered.setCustomerData(customerData);
			purchaseMailOrdered.setBasket(basket);
			purchaseMailOrdered.setUsrId((long) terminal.getUserId());
			purchaseMailOrdered.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllowed);
				transactionData.setPhoneAuthCode(trdata.getPhoneAuthCode());
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setAllowedAccounts(allowedAccounts);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);
				purchaseMailOrdered.setTransactionData(transactionData);
			}
			request = purchaseMailOrdered;
			break;

		case RESERVATION:
			// RESERVATION sends customer data but no basket or user id, and it adds the age check
			// alongside the token fields.
			Request_Reservation reservation = new Request_Reservation();
			reservation.setAmount(convertAmount(transactionRequest.getAmount()));
			reservation.setCustomerData(customerData);

			reservation.setLanguage(language);
			reservation.setMerchantOptionList(merchantOptionList);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setAgeToCheck(ageToCheck);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);
				reservation.setTransactionData(transactionData);
			}
			request = reservation;
			break;

		case ADJUST_RESERVATION:
			// Adjusting, cancelling and purchasing a reservation all require both the acquirer id
			// and the acquirer transaction reference. Each missing value raises its own
			// IllegalArgumentException naming the field, checked in this order.
			if (acqId == null)
				throw new IllegalArgumentException("acqId is null");
			if (acqTransRef == null)
				throw new IllegalArgumentException("acqTransRef is null");

			Request_AdjustReservation adjustReservation = new Request_AdjustReservation();
			adjustReservation.setAmount(convertAmount(transactionRequest.getAmount()));

			adjustReservation.setLanguage(language);
			adjustReservation.setMerchantOptionList(merchantOptionList);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				adjustReservation.setTransactionData(transactionData);
			}
			request = adjustReservation;
			break;

		case CANCEL_RESERVATION:
			if (acqId == null)
				throw new IllegalArgumentException("acqId is null");
			if (acqTransRef == null)
				throw new IllegalArgumentException("acqTransRef is null");

			// Cancelling carries no amount. The message consists only of language, merchant
			// options and the identifying transaction data.
			Request_CancelReservation cancelReservation = new Request_CancelReservation();
			cancelReservation.setLanguage(language);
			cancelReservation.setMerchantOptionList(merchantOptionList);

			if (transactionData != null) {
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				cancelReservation.setTransactionData(transactionData);
			}
			request = cancelReservation;
			break;

		case PURCHASE_RESERVATION:
			if (acqId == null)
				throw new IllegalArgumentException("acqId is null");
			if (acqTransRef == null)
				throw new IllegalArgumentException("acqTransRef is null");

			Request_PurchaseReservation purchaseReservation = new Request_PurchaseReservation();
			purchaseReservation.setAmount(convertAmount(transactionRequest.getAmount()));
			purchaseReservation.setLanguage(language);
			purchaseReservation.setMerchantOptionList(merchantOptionList);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setTipAllowed(tipAllowed);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				purchaseReservation.setTransactionData(transactionData);
			}
			request = purchaseReservation;
			break;

		case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
			// Unlike the plain reservation purchase, only the acquirer transaction reference is
			// required here, and the acquirer id is not sent at all.
			if (acqTransRef == null)
				throw new IllegalArgumentException("acqTransRef is null");
			
			Request_PurchaseReservationPhoneAuthorized purchaseReservationPhoneAuthorized = new Request_PurchaseReservationPhoneAuthorized();
			purchaseReservationPhoneAuthorized.setAmount(convertAmount(transactionRequest.getAmount()));
			purchaseReservationPhoneAuthorized.setLanguage(language);
			purchaseReservationPhoneAuthorized.setMerchantOptionList(merchantOptionList);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setTipAllowed(tipAllowed);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setPhoneAuthCode(trdata.getPhoneAuthCode());
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				purchaseReservationPhoneAuthorized.setTransactionData(transactionData);
			}
			request = purchaseReservationPhoneAuthorized;
			break;

		case GIRO:
			// GIRO, COMBINED, AUTHORIZE_CREDIT and AUTHORIZE_DEPOSIT send the transaction
			// reference but not the terminal transaction reference, and they attach neither basket
			// nor customer data.
			Request_Giro giro = new Request_Giro();
			giro.setAmount(convertAmount(transactionRequest.getAmount()));
			giro.setMerchantOptionList(merchantOptionList);
			giro.setLanguage(language);

			if (transactionData != null) {
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTransRef(transRef);
				giro.setTransactionData(transactionData);
			}
			request = giro;
			break;

		case COMBINED:
			Request_Combined combined = new Request_Combined();
			combined.setAmount(convertAmount(transactionRequest.getAmount()));
			// The other amount is optional for COMBINED and is added only when present.
			if (transactionRequest.getAmountOther() != null)
				combined.setAmountOther(convertAmountOther(transactionRequest.getAmountOther()));
			combined.setMerchantOptionList(merchantOptionList);
			combined.setLanguage(language);

			if (transactionData != null) {
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTransRef(transRef);

				combined.setTransactionData(transactionData);

				// Sub-transactions are attached only inside the transaction data branch, so they
				// are sent only when the request also carries transaction data.
				// convertSubTransactionList throws for any function other than purchase, cash
				// advance or giro.
				if (trdata.getSubTransactions() != null) {
					combined.setSubTransactionList(convertSubTransactionList(trdata.getSubTransactions()));
				}
			}
			request = combined;
			break;

		case AUTHORIZE_CREDIT:
			Request_AuthorizeCredit authorizeCredit = new Request_AuthorizeCredit();
			authorizeCredit.setAmount(convertAmount(transactionRequest.getAmount()));
			authorizeCredit.setMerchantOptionList(merchantOptionList);
			authorizeCredit.setLanguage(language);

			if (transactionData != null) {
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTransRef(transRef);
				// AUTHORIZE_CREDIT fills the same fields as AUTHORIZE_DEPOSIT and differs only in
				// also sending the original transaction date.
				transactionData.setTrxOriginalDate(trxOriginalDate);

				authorizeCredit.setTransactionData(transactionData);
			}
			request = authorizeCredit;
			break;

		case AUTHORIZE_DEPOSIT:
			Request_AuthorizeDeposit authorizeDeposit = new Request_AuthorizeDeposit();
			authorizeDeposit.setAmount(convertAmount(transactionRequest.getAmount()));
			authorizeDeposit.setMerchantOptionList(merchantOptionList);
			authorizeDeposit.setLanguage(language);

			if (transactionData != null) {
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTransRef(transRef);
				authorizeDeposit.setTransactionData(transactionData);
			}
			request = authorizeDeposit;
			break;

		case COLLECT_POINTS:
			// COLLECT_POINTS and LOAD_VOUCHER fill identical transaction data fields. They omit
			// the acquirer id while still sending the acquirer transaction reference.
			Request_CollectPoints collectPoints = new Request_CollectPoints();
			collectPoints.setAmount(convertAmount(transactionRequest.getAmount()));
			collectPoints.setMerchantOptionList(merchantOptionList);
			collectPoints.setLanguage(language);

			if (transactionData != null) {
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);
				collectPoints.setTransactionData(transactionData);
			}
			request = collectPoints;
			break;

		case LOAD_VOUCHER:
			Request_LoadVoucher loadVoucher = new Request_LoadVoucher();
			loadVoucher.setAmount(convertAmount(transactionRequest.getAmount()));
			loadVoucher.setMerchantOptionList(merchantOptionList);
			loadVoucher.setLanguage(language);

			if (transactionData != null) {
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);
				loadVoucher.setTransactionData(transactionData);
			}
			request = loadVoucher;
			break;

		case DEBT_RECOVERY:
			// DEBT_RECOVERY copies the purchase-like flags, including the NGV pair, but sends no
			// token fields, basket or age check.
			Request_DebtRecovery debtRecovery = new Request_DebtRecovery();
			debtRecovery.setAmount(convertAmount(transactionRequest.getAmount()));
			debtRecovery.setMerchantOptionList(merchantOptionList);
			debtRecovery.setCustomerData(customerData);
			debtRecovery.setUsrId(transactionRequest.getUserId());
			debtRecovery.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllowed);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setNGVMode(NGVMode);
				transactionData.setNGVClearingDelay(NGVClearingDelay);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);

				debtRecovery.setTransactionData(transactionData);
			}
			request = debtRecovery;
			break;

		case ACCOUNT_VERIFICATION:
			// ACCOUNT_VERIFICATION carries no amount, language or merchant options. It sends
			// customer data and the full set of references, including sequence number and original
			// date.
			Request_AccountVerification accountVerification = new Request_AccountVerification();
			accountVerification.setCustomerData(customerData);

			if (transactionData != null) {
				transactionData.setTransactionReason(transactionReason);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTransRef(transRef);
				transactionData.setTransSeq(transSeq);
				transactionData.setTrmTransRef(trmTransRef);
				transactionData.setTrxOriginalDate(trxOriginalDate);
				accountVerification.setTransactionData(transactionData);
			}
			request = accountVerification;
			break;

		case LOAD:
			// LOAD and REFUNDING fill the same transaction data fields. REFUNDING additionally
			// demands an acquirer transaction reference before building its message.
			Request_Load load = new Request_Load();
			load.setAmount(convertAmount(transactionRequest.getAmount()));
			load.setMerchantOptionList(merchantOptionList);
			load.setCustomerData(customerData);
			load.setLanguage(language);

			if (transactionData != null) {
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTransRef(transRef);
				transactionData.setTrmTransRef(trmTransRef);
				transactionData.setTrxOriginalDate(trxOriginalDate);
				load.setTransactionData(transactionData);
			}
			request = load;
			break;

		case REFUNDING:
			if (acqTransRef == null)
				throw new IllegalArgumentException("acqTransRef is null");

			Request_Refunding refunding = new Request_Refunding();
			refunding.setAmount(convertAmount(transactionRequest.getAmount()));
			refunding.setMerchantOptionList(merchantOptionList);
			refunding.setCustomerData(customerData);
			refunding.setLanguage(language);

			if (transactionData != null) {
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTransRef(transRef);
				transactionData.setTrmTransRef(trmTransRef);
				transactionData.setTrxOriginalDate(trxOriginalDate);
				refunding.setTransactionData(transactionData);
			}
			request = refunding;
			break;

		case FUNDING:
			// FUNDING, UNLOAD and ACTIVATE_CARD send the NGV pair and the transaction reason but
			// no acquirer id. UNLOAD requires the acquirer transaction reference, and
			// ACTIVATE_CARD carries no amount and alone among the three adds the sequence number.
			Request_Funding funding = new Request_Funding();
			funding.setAmount(convertAmount(transactionRequest.getAmount()));
			funding.setMerchantOptionList(merchantOptionList);
			funding.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllowed);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setNGVMode(NGVMode);
				transactionData.setNGVClearingDelay(NGVClearingDelay);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTransactionReason(transactionReason);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);
				funding.setTransactionData(transactionData);
			}
			request = funding;
			break;

		case UNLOAD:
			if (acqTransRef == null)
				throw new IllegalArgumentException("acqTransRef is null");

			Request_Unload unload = new Request_Unload();
			unload.setAmount(convertAmount(transactionRequest.getAmount()));
			unload.setMerchantOptionList(merchantOptionList);
			unload.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllowed);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setNGVMode(NGVMode);
				transactionData.setNGVClearingDelay(NGVClearingDelay);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTransactionReason(transactionReason);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTrmTransRef(trmTransRef);
				unload.setTransactionData(transactionData);
			}
			request = unload;
			break;

		case ACTIVATE_CARD:
			Request_ActivateCard activateCard = new Request_ActivateCard();
			activateCard.setMerchantOptionList(merchantOptionList);
			activateCard.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(trdata.getDccAllowed());
				transactionData.setPartialApprovalAllowed(trdata.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllowed);
				transactionData.setInstallmentAllowed(trdata.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(trdata.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyIndicator);
				transactionData.setNGVMode(NGVMode);
				transactionData.setNGVClearingDelay(NGVClearingDelay);
				transactionData.setCvc2(trdata.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTransactionReason(transactionReason);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setForcePosEntryModes(forcePosEntryModes);
				transactionData.setAllowedAppList(apps);
				transactionData.setAcqTransRef(acqTransRef);
				transactionData.setCardRef(cardRef);
				transactionData.setTransSeq(transSeq);
				transactionData.setTrmTransRef(trmTransRef);

				activateCard.setTransactionData(transactionData);
			}
			request = activateCard;
			break;
		default:
			// Any transaction type without a case above is rejected with an
			// IllegalArgumentException that carries no message.
			throw new IllegalArgumentException();
		}

		// request is never null here, because every case either assigns it or throws first.
		return request;
	}

	/**
	 * Converts API amount type to SIXml amount type.
	 * 
	 * @param amount
	 *            the API amount
	 * @return the converted SIXml amount
	 */
	public static Amount convertAmount(com.velneria.timapi.Amount amount) {
		// The currency enters the message as its code field, the value is copied as is and the
		// exponent is widened to long. A null amount or currency fails immediately, which is why
		// callers that allow a missing amount check before calling.
		Amount outAmount = new Amount();
		outAmount.setCurrency(amount.getCurrency().code);
		outAmount.setValue(amount.getAmount());
		outAmount.setExponent((long) amount.getExponent());
		return outAmount;
	}

	/**
	 * Converts API amount type to SIXml amount type for amount tips.
	 * 
	 * @param amountTip
	 *            the API amount
	 * @return the converted SIXml amount
	 */
	public static AmountTip convertAmountTip(com.velneria.timapi.Amount amountTip) {
		// Same three-field copy as convertAmount, producing the tip element that the purchase
		// message expects instead of the plain amount.
		AmountTip outAmountTip = new AmountTip();
		outAmountTip.setCurrency(amountTip.getCurrency().code);
		outAmountTip.setValue(amountTip.getAmount());
		outAmountTip.setExponent((long) amountTip.getExponent());
		return outAmountTip;
	}

	/**
	 * Converts API amount type to SIXml amount type for other amounts.
	 * 
	 * @param amountOther
	 *            the API amount
	 * @return the converted SIXml amount
	 */
	public static AmountOther convertAmountOther(com.velneria.timapi.Amount amountOther) {
		// Same copy into the other-amount element used by the cashback, combined and
		// init-transaction messages.
		AmountOther outAmountOther = new AmountOther();
		outAmountOther.setCurrency(amountOther.getCurrency().code);
		outAmountOther.setValue(amountOther.getAmount());
		outAmountOther.setExponent((long) amountOther.getExponent());
		return outAmountOther;
	}

	/**
	 * Converts API amount type to SIXml amount type for amount discounts.
	 * 
	 * @param amountDiscount
	 *            the API amount discount
	 * @return the converted SIXml amount
	 */
	public static AmountDiscount convertAmountDiscount(com.velneria.timapi.AmountDiscount amountDiscount) {
		// Besides the three amount fields, the discount identifier is copied; that is the only
		// difference from the plain amount conversion.
		AmountDiscount outAmountDiscount = new AmountDiscount();
		outAmountDiscount.setCurrency(amountDiscount.getCurrency().code);
		outAmountDiscount.setValue(amountDiscount.getAmount());
		outAmountDiscount.setExponent((long) amountDiscount.getExponent());
		outAmountDiscount.setDiscountId(amountDiscount.getDiscountId());
		return outAmountDiscount;
	}

	/**
	 * Converts API amount type to SIXml amount type for amount taxes.
	 * 
	 * @param amountTax
	 *            the API amount tax
	 * @return the converted SIXml amount tax
	 */
	public static AmountTax convertAmountTax(com.velneria.timapi.Amount amountTax) {
		// Same three-field copy, used for a basket item's tax amount.
		AmountTax outAmountTax = new AmountTax();
		outAmountTax.setCurrency(amountTax.getCurrency().code);
		outAmountTax.setValue(amountTax.getAmount());
		outAmountTax.setExponent((long) amountTax.getExponent());
		return outAmountTax;
	}

	/**
	 * Converts API amount type to SIXml amount type for amount totals.
	 * 
	 * @param amountTotal
	 *            the API amount total
	 * @return the converted SIXml amount total
	 */
	public static AmountTotal convertAmountTotal(com.velneria.timapi.Amount amountTotal) {
		// Same three-field copy, used for basket and loyalty item totals.
		AmountTotal outAmountTotal = new AmountTotal();
		outAmountTotal.setCurrency(amountTotal.getCurrency().code);
		outAmountTotal.setValue(amountTotal.getAmount());
		outAmountTotal.setExponent((long) amountTotal.getExponent());
		return outAmountTotal;
	}

	/**
	 * Converts API amount type to SIXml amount type for amount gross
	 * 
	 * @param amountGross
	 *            the API amount gross
	 * @return the converted SIXml amount gross
	 */
	public static AmountGross convertAmountGross(com.velneria.timapi.Amount amountGross) {
		// Same three-field copy, used for a basket item's gross amount.
		AmountGross outAmountGross = new AmountGross();
		outAmountGross.setCurrency(amountGross.getCurrency().code);
		outAmountGross.setValue(amountGross.getAmount());
		outAmountGross.setExponent((long) amountGross.getExponent());
		return outAmountGross;
	}

	/**
	 * Converts API amount type to SIXml amount type for unit amount discounts.
	 * 
	 * @param unitAmountDiscount
	 *            the API unit amount discount
	 * @return the converted SIXml unit amount discount
	 */
	public static UnitAmountDiscount convertUnitAmountDiscount(com.velneria.timapi.Amount unitAmountDiscount) {
		// Same three-field copy, used for a basket item's per-unit discount.
		UnitAmountDiscount outUnitAmountDiscount = new UnitAmountDiscount();
		outUnitAmountDiscount.setCurrency(unitAmountDiscount.getCurrency().code);
		outUnitAmountDiscount.setValue(unitAmountDiscount.getAmount());
		outUnitAmountDiscount.setExponent((long) unitAmountDiscount.getExponent());
		return outUnitAmountDiscount;
	}

	/**
	 * Converts API amount type to SIXml amount type for unit amount gross
	 * 
	 * @param unitAmountGross
	 *            the API unit amount gross
	 * @return the converted SIXml unit amount gross
	 */
	public static UnitAmountGross convertUnitAmountGross(com.velneria.timapi.Amount unitAmountGross) {
		// Same three-field copy, used for a basket item's per-unit gross amount.
		UnitAmountGross outUnitAmountGross = new UnitAmountGross();
		outUnitAmountGross.setCurrency(unitAmountGross.getCurrency().code);
		outUnitAmountGross.setValue(unitAmountGross.getAmount());
		outUnitAmountGross.setExponent((long) unitAmountGross.getExponent());
		return outUnitAmountGross;
	}

	/**
	 * Converts API list of merchant options to SIXml merchant option list.
	 * 
	 * @param merchantOptions
	 *            the API merchant options
	 * @return the converted SIXml merchant option list
	 */
	public static MerchantOptionList convertMerchantOptions(List<MerchantOption> merchantOptions) {
		// Options keep their list order, and duplicate entries in the input produce duplicate
		// protocol entries. Each type goes through MerchantOptionType.convert and the value string
		// is copied unchanged.
		MerchantOptionList merchantOptionList = new MerchantOptionList();
		for (MerchantOption o : merchantOptions) {
			com.velneria.timapi.protocol.sixml.MerchantOption merchantOption = new com.velneria.timapi.protocol.sixml.MerchantOption();
			merchantOption.setMerchantOptionType(MerchantOptionType.convert(o.getType()));
			merchantOption.setValue(o.getValue());
			merchantOptionList.getMerchantOption().add(merchantOption);
		}
		return merchantOptionList;
	}

	/**
	 * Converts API list of custom data to SIXml custom data.
	 * 
	 * @param customerData
	 *            the API custom data
	 * @return the converted SIXml custom data
	 */
	public static CustomerData convertCustomerData(Map<CustomerDataType, String> customerData) {
		// Each map entry becomes one item in the map's iteration order. Because the source is a
		// map, each customer data type can appear at most once.
		CustomerData customData = new CustomerData();
		for (Map.Entry<CustomerDataType, String> i : customerData.entrySet()) {
			CustomerDataItem item = new CustomerDataItem();
			item.setCustomerDataType(
					com.velneria.timapi.protocol.constants.sixml.CustomerDataType.convert(i.getKey()));
			item.setValue(i.getValue());
			customData.getCustomerDataItem().add(item);
		}
		return customData;
	}

	/**
	 * Converts API list of additional info to SIXml additional info list.
	 * 
	 * @param additionalInfo
	 *            the API additional info
	 * @return the converted SIXml additional info list
	 */
	public static AdditionalInfoList convertAdditionalInfoList(Map<Long, String> additionalInfo) {
		// Each map key becomes the item's text code and each value its text. An empty map yields
		// an empty list, though the transaction conversion never calls this with an empty map.
		AdditionalInfoList additionalInfoList = new AdditionalInfoList();
		for (Map.Entry<Long, String> i : additionalInfo.entrySet()) {
			AdditionalInfoItem additionalInfoItem = new AdditionalInfoItem();
			additionalInfoItem.setItemTextcode(i.getKey());
			additionalInfoItem.setValue(i.getValue());
			additionalInfoList.getAdditionalInfoItem().add(additionalInfoItem);
		}
		return additionalInfoList;
	}

	/**
	 * Finds the highest matching protocol level of all supported levels features
	 * of the terminal.
	 * 
	 * @param terminal
	 *            the transaction terminal
	 * @return the highest level of the supported features of the transaction
	 *         terminal or 0 for not supported
	 */
	public static int findMatchingProtocolLevel(Terminal terminal) {
		// Without a feature set, the result is the highest converted value among all ProtocolLevel
		// constants. With features present but an empty level list it returns 0, which
		// createLoginRequest turns into an error. For example, advertised levels converting to 1
		// and 3 give 3.
		int protocolLevel = 0;

		if (terminal.getFeatures() == null) {
			for (ProtocolLevel pl : ProtocolLevel.values()) {
				protocolLevel = Math.max(protocolLevel,
						com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convert(pl));
			}
		} else {
			// getSixml() is dereferenced without a check, so a terminal that has features must
			// also have SIXml features.
			if (terminal.getFeatures().getSixml().getProtocolLevels().isEmpty()) {
				return 0;
			}

			for (ProtocolLevel pl : terminal.getFeatures().getSixml().getProtocolLevels()) {
				protocolLevel = Math.max(protocolLevel,
						com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convert(pl));
			}
		}
		return protocolLevel;
	}

	/**
	 * Converts API basket to SIXml basket.
	 * 
	 * @param basket
	 *            the API basket
	 * @return the converted SIXml basket
	 */
	public static Basket convertBasket(com.velneria.timapi.Basket basket) {
		// Items are converted in basket order. Each optional amount and quantity is converted only
		// when present, because the converters dereference their argument.
		Basket outBasket = new Basket();
		for (BasketItem itemBasket : basket.getItems()) {

			Item item = new Item();
			if (itemBasket.getAmount() != null) {
				item.setAmount(convertAmount(itemBasket.getAmount()));
			}
			if (itemBasket.getAmountDiscount() != null) {
				item.setAmountDiscount(convertAmountDiscount(itemBasket.getAmountDiscount()));
			}
			if (itemBasket.getAmountTax() != null) {
				item.setAmountTax(convertAmountTax(itemBasket.getAmountTax()));
			}
			if (itemBasket.getAmountTotal() != null) {
				item.setAmountTotal(convertAmountTotal(itemBasket.getAmountTotal()));
			}
			if (itemBasket.getAmountGross() != null) {
				item.setAmountGross(convertAmountGross(itemBasket.getAmountGross()));
			}
			if (itemBasket.getUnitAmountDiscount() != null) {
				item.setUnitAmountDiscount(convertUnitAmountDiscount(itemBasket.getUnitAmountDiscount()));
			}
			if (itemBasket.getUnitAmountGross() != null) {
				item.setUnitAmountGross(convertUnitAmountGross(itemBasket.getUnitAmountGross()));
			}
			// These item fields are copied even when null, so an absent value simply stays unset
			// in the protocol item.
			item.setItemAuthResult(itemBasket.getAuthResult());
			item.setItemId(itemBasket.getItemId());
			if (itemBasket.getItemQuantity() != null) {
				item.setItemQuantity(convertItemQuantity(itemBasket.getItemQuantity()));
			}
			item.setLoyaltyId(itemBasket.getLoyaltyId());
			item.setProdDescription(itemBasket.getProdDescription());
			if (itemBasket.getPetrolPumpNumber() != null) {
				// The pump number is unboxed and widened through longValue only when present,
				// avoiding an unboxing failure on null.
				item.setPetrolPumpNumber(itemBasket.getPetrolPumpNumber().longValue());
			}

			outBasket.getItem().add(item);
		}
		// The loyalty authorization result belongs to the basket as a whole, not to an item, and
		// is copied even when null.
		outBasket.setLoyaltyAuthResult(basket.getLoyaltyAuthResult());

		return outBasket;
	}

	/**
	 * Converts API item quantity to SIXml item quantity
	 * 
	 * @param itemQuantity
	 *            the API item quantity
	 * @return the converted SIXml item quantity
	 */
	public static ItemQuantity convertItemQuantity(com.velneria.timapi.ItemQuantity itemQuantity) {
		// Quantity and exponent are widened to long, and the quantity type is passed through
		// unchanged; a null argument fails.
		ItemQuantity outItemQuantity = new ItemQuantity();
		outItemQuantity.setValue((long) itemQuantity.getQuantity());
		outItemQuantity.setExponent((long) itemQuantity.getExponent());
		outItemQuantity.setItemQuantityType(itemQuantity.getQuantityType());
		return outItemQuantity;
	}

	/**
	 * Converts API timestamp to SIXml timestamp.
	 * 
	 * @param timeDate
	 *            the API timestamp
	 * @return the converted SIXml timestamp
	 */
	public static TimeDate convertTimeDate(com.velneria.timapi.TimeDate timeDate) {
		// The six calendar fields are copied one to one into the protocol TimeDate with no
		// time-zone adjustment; a null argument fails.
		return new TimeDate(timeDate.getYear(), timeDate.getMonth(), timeDate.getDay(), timeDate.getHour(),
				timeDate.getMinute(), timeDate.getSecond());
	}

	/**
	 * Converts API timestamp to SIXml timestamp, null possible.
	 * 
	 * @param timeDate
	 *            the API timestamp
	 * @return the converted SIXml timestamp or null if timeDate parameter is
	 *         null
	 */
	public static TimeDate convertTimeDateOrNull(com.velneria.timapi.TimeDate timeDate) {
		// A null input returns null without calling convertTimeDate, which lets callers pass
		// optional dates straight through.
		TimeDate appExpirationDate = null;
		if (timeDate != null) {
			appExpirationDate = convertTimeDate(timeDate);
		}
		return appExpirationDate;
	}
	
	/**
	 * Creates the login object for SiXml login.
	 * 
	 * @param sixml
	 *            the transaction back-end
	 * @return the created login
	 * @throws TimException
	 *             thrown if the terminal, does not support any protocol level
	 */
	public static Request_Login createLoginRequest(BackendSixml sixml) throws TimException {
		// The terminal's immutable settings supply integrator id, flags, guides and timeouts. The
		// terminal itself supplies the POS id, print options, features and third-party apps.
		Terminal terminal = sixml.getTerminal();
		TerminalSettingsImmutable settings = terminal.getSettings();
		EnumSet<Guides> guides = settings.getGuides();
		Request_Login loginRequest = new Request_Login();

		loginRequest.setIntegratorId(settings.getIntegratorId());
		loginRequest.setManufacturerFlags((long) settings.getManufacturerFlags());
		loginRequest.setPosId(terminal.getPosId());

		if (!terminal.getPrintOptions().isEmpty()) {
			// Each print option is converted field by field, with flags, format and recipient each
			// translated by its protocol converter. The list is attached only when the terminal
			// has at least one option.
			PrintOptionList pol = new PrintOptionList();
			for (PrintOption po : terminal.getPrintOptions()) {
				PrintOptions opt = new PrintOptions();
				opt.setPrintFlags((long) PrintFlag.convert(po.getPrintFlags()));
				opt.setPrintFormat(PrintFormat.convert(po.getPrintFormat()));
				opt.setPrintWidth((long) po.getPrintWidth());
				opt.setRecipient(Recipient.convert(po.getRecipient()));
				// Every print option announces receipt items version 2, whatever the input.
				opt.setReceiptItemsVersion(2L);
				pol.getPrintOptions().add(opt);
			}
			loginRequest.setPrintOptionList(pol);
		}

		// Auto-commit counts as on only when the settings ask for it and the backend's support is
		// not DISABLED; any other support value keeps the setting's choice.
		boolean autoCommit = settings.isAutoCommit() && sixml.getSupportAutoCommit() != FeaturesSixml.Support.DISABLED;
		
		// Options are appended in a fixed order: protocol level and guides always come first, then
		// the conditional options below.
		ProtocolOptionList pol = new ProtocolOptionList();
		{
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_PROTOCOL_LEVEL.value);
			// A level of 0 means the terminal advertises no usable protocol level, and the login
			// is refused with API_FUNCTION_DISALLOWED before the message is finished.
			int plevel = findMatchingProtocolLevel(terminal);
			if (plevel == 0)
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			option.setValue(String.format("%d", plevel));
			pol.getProtocolOption().add(option);
		}
		{
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_GUIDES.value);
			// Guides.convert collapses the guide set into one number, which is sent as uppercase
			// hexadecimal without a prefix. For example, a combined value of 26 is sent as 1A.
			option.setValue(String.format("%X", com.velneria.timapi.protocol.constants.sixml.Guides.convert(guides)));
			pol.getProtocolOption().add(option);
		}

		// The auto-commit option is only emitted to switch auto-commit off, so the value written
		// is always 0. When auto-commit stays on, the option is left out.
		if (!autoCommit) {
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_AUTO_COMMIT.value);
			// autoCommit == false
			option.setValue(autoCommit ? "1" : "0");
			pol.getProtocolOption().add(option);
		}

		// DCC:
		if (!settings.isDcc()) {
			// DCC, like auto-commit, is only sent when disabled, so the value written is always 0.
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_DCC.value);
			option.setValue(settings.isDcc() ? "1" : "0");
			pol.getProtocolOption().add(option);
		}

		// Unattended guide:
		if (guides.contains(Guides.UNATTENDED)) {
			// Under the unattended guide, shift and shutter management are sent only when switched
			// off (value 0) and partial commit only when switched on (value 1). Without the guide,
			// none of the three is sent.
			if (!settings.isAutoShiftManagement()) {
				ProtocolOption option = new ProtocolOption();
				option.setOptionType(OptionType.SIXML_AUTO_SHIFT_MANAGEMENT.value);
				option.setValue(settings.isAutoShiftManagement() ? "1" : "0");
				pol.getProtocolOption().add(option);
			}
			if (!settings.isAutoShutterManagement()) {
				ProtocolOption option = new ProtocolOption();
				option.setOptionType(OptionType.SIXML_AUTO_SHUTTER_MANAGEMENT.value);
				option.setValue(settings.isAutoShutterManagement() ? "1" : "0");
				pol.getProtocolOption().add(option);
			}
			if (settings.isPartialCommit()) {
				ProtocolOption option = new ProtocolOption();
				option.setOptionType(OptionType.SIXML_PARTIAL_COMMIT.value);
				option.setValue(settings.isPartialCommit() ? "1" : "0");
				pol.getProtocolOption().add(option);
			}
		}

		// The card insertion, card removal and commit timeouts are sent as decimal only when they
		// differ from 60. A setting of 60 leaves the option out, while 0 is still sent as 0.
		if (settings.getCardInsertionTimeout() != 60) {
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_CARD_INSERTION_TIMEOUT.value);
			option.setValue(String.format("%d", settings.getCardInsertionTimeout()));
			pol.getProtocolOption().add(option);
		}
		if (settings.getCardRemovalTimeout() != 60) {
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_CARD_REMOVAL_TIMEOUT.value);
			option.setValue(String.format("%d", settings.getCardRemovalTimeout()));
			pol.getProtocolOption().add(option);
		}
		if (settings.getCommitTimeout() != 60) {
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_COMMIT_TIMEOUT.value);
			option.setValue(String.format("%d", settings.getCommitTimeout()));
			pol.getProtocolOption().add(option);
		}
		// Partial approval is sent only when enabled, so its value is always 1.
		if (settings.isPartialApproval()) {
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_PARTIAL_APPROVAL.value);
			option.setValue(settings.isPartialApproval() ? "1" : "0");
			pol.getProtocolOption().add(option);
		}
		// Petrol guide:
		if (guides.contains(Guides.PETROL) && settings.getProceedTimeout() != 60) {
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_PROCEED_TIMEOUT.value);
			option.setValue(String.format("%d", settings.getProceedTimeout()));
			pol.getProtocolOption().add(option);
		}

		// Gastro guide:
		if (guides.contains(Guides.GASTRO) && !settings.isTipAllowed()) {
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_TIP.value);
			option.setValue(settings.isTipAllowed() ? "1" : "0");
			pol.getProtocolOption().add(option);
		}

		// Austrian use cases guide:
		
		if (guides.contains(Guides.AUSTRIAN_USE_CASES) && settings.isFastNtfMode()){
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_FAST_NTF_MODE.value);
			option.setValue(settings.isFastNtfMode() ? "1" : "0");
			pol.getProtocolOption().add(option);
		}
		
		// Value added services
		if(guides.contains(Guides.VALUE_ADDED_SERVICES) && settings.getQRCTimeout() != 600){
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_QRCTIMEOUT.value);
			option.setValue(String.format("%d", settings.getQRCTimeout()));
			pol.getProtocolOption().add(option);
		}
		if(guides.contains(Guides.VALUE_ADDED_SERVICES) && settings.getLateCheckinTimeout()!=0){
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_LATE_CHECKIN_TIMEOUT.value);
			option.setValue(String.format("%d", settings.getLateCheckinTimeout()));
			pol.getProtocolOption().add(option);
		}
		
		// other:
		if (settings.isAllowClosedCardInsert()) {
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_ALLOW_CLOSED_CARD_INSERT.value);
			option.setValue(settings.isAllowClosedCardInsert() ? "1" : "0");
			pol.getProtocolOption().add(option);
		}

		// Persistent state starts from the setting but is forced off when the terminal reports
		// features without it; a terminal with no feature set keeps the setting. The option is
		// sent only when the result is on, so its value is always 1.
		boolean persistentState = settings.isPersistentState();

		// Disable persistent state if the terminal does not support it
		if (terminal.getFeatures() != null && !terminal.getFeatures().getSixml().getPersistentState())
			persistentState = false;

		if (persistentState) {
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_PERSISTENT_STATE.value);
			option.setValue(persistentState ? "1" : "0");
			pol.getProtocolOption().add(option);
		}
		
		// Third-party apps are sent under value-added services when the terminal allows at least
		// one. They are encoded as the hexadecimal of ThirdPartyApps.convert, the same encoding as
		// the guides option.
		if(guides.contains(Guides.VALUE_ADDED_SERVICES) && !terminal.getAllowedThirdPartyApps().isEmpty()){
			ProtocolOption option = new ProtocolOption();
			option.setOptionType(OptionType.SIXML_THIRD_PARTY_APPS.value);
			option.setValue(String.format("%X", ThirdPartyApps.convert(terminal.getAllowedThirdPartyApps())));
			pol.getProtocolOption().add(option);
		}

		// The protocol option list is always attached, because it holds at least the protocol
		// level and guides entries.
		loginRequest.setProtocolOptionList(pol);

		return loginRequest;
	}

	/**
	 * 
	 * @param request
	 *            the API ShowSignatureCaptureRequest
	 * @return the converted Sixml Request_ShowSignatureCapture
	 */
	public static Request_ShowSignatureCapture convertRequestShowSignatureCapture(ShowSignatureCaptureRequest request) {
		// The brand bar goes on the request itself and everything else goes into SignatureData.
		// Background and signature colours are converted without a null check, so both must be
		// set; watermark colour and language are optional.
		Request_ShowSignatureCapture showSignatureCapture = new Request_ShowSignatureCapture();
		showSignatureCapture.setBrandBar(convertBrandBar(request.getBrandMode(), request.getBrandBar()));

		SignatureData sd = new SignatureData();
		sd.setBackgroundColor(convertColor(request.getBackgroundColor()));
		sd.setImageFileFormat(ImageFileFormat.convert(request.getImageFileFormat()));
		sd.setImageHeight((long) request.getImageFileHeight());
		sd.setImageWidth((long) request.getImageFileWidth());
		if (request.getLanguage() != null) {
			sd.setLanguage(request.getLanguage());
		}
		// Resource id, theme and image format each pass through their protocol converter, and the
		// dimensions and timeout are widened to long.
		sd.setResourceId(ResourceId.convert(request.getResourceId()));
		sd.setSignatureColor(convertColor(request.getSignatureColor()));
		sd.setTheme(Theme.convert(request.getTheme()));
		sd.setTimeout((long) request.getTimeout());
		if (request.getWatermarkColor() != null)
			sd.setWatermarkColor(convertColor(request.getWatermarkColor()));

		// Watermark texts are copied in order, and the list is attached only when the request has
		// at least one.
		if (!request.getWatermarkItems().isEmpty()) {
			WatermarkItemList wil = new WatermarkItemList();
			for (String watermarkItem : request.getWatermarkItems())
				wil.getWatermarkItem().add(watermarkItem);
			sd.setWatermarkItemList(wil);
		}
		showSignatureCapture.setSignatureData(sd);

		return showSignatureCapture;
	}

	/**
	 * The brand mode is always converted. Only in SELECTED mode are the brands converted and
	 * joined with a comma and a space, so two brands give "X, Y". Other modes never read the list
	 * and leave the value unset, and an empty list in SELECTED mode gives an empty string.
	 */
	public static BrandBar convertBrandBar(BrandMode brandMode, List<BrandBarBrand> brandBarList) {
		BrandBar brandBar = new BrandBar();
		brandBar.setBrandMode(com.velneria.timapi.protocol.constants.sixml.BrandMode.convert(brandMode));
		if (brandMode == BrandMode.SELECTED) {
			// first suppresses the separator before the first brand, so the joined string has no
			// leading comma.
			boolean first = true;
			StringBuilder sb = new StringBuilder();
			for (BrandBarBrand brandBarBrand : brandBarList) {
				if (!first)
					sb.append(", ");
				first = false;
				sb.append(com.velneria.timapi.protocol.constants.sixml.BrandBarBrand.convert(brandBarBrand));
			}
			brandBar.setValue(sb.toString());
		}
		return brandBar;
	}

	/**
	 * 
	 * @param request
	 *            the API ShowDialogRequest
	 * @return the converted Sixml Request_ShowDialog
	 */
	public static Request_ShowDialog convertRequestShowDialog(ShowDialogRequest request) {
		// The brand bar and ResourceData are always attached. Resource id, theme and timeout come
		// straight from the request, and language is set only when one is given.
		Request_ShowDialog showDialog = new Request_ShowDialog();

		showDialog.setBrandBar(convertBrandBar(request.getBrandMode(), request.getBrandBar()));

		ResourceData rd = new ResourceData();
		rd.setResourceId(ResourceId.convert(request.getResourceId()));
		rd.setTheme(Theme.convert(request.getTheme()));
		rd.setTimeout((long) request.getTimeout());
		if (request.getLanguage() != null)
			rd.setLanguage(request.getLanguage());
		// Placeholder numbers are widened from the map's Integer keys to long, and the list
		// follows the map's iteration order.
		if (!request.getPlaceholderItems().isEmpty()) {
			PlaceholderItemList pil = new PlaceholderItemList();
			for (Map.Entry<Integer, String> entry : request.getPlaceholderItems().entrySet()) {
				PlaceholderItem pi = new PlaceholderItem();
				pi.setPlaceholderNumber((long) entry.getKey());
				pi.setValue(entry.getValue());
				pil.getPlaceholderItem().add(pi);
			}
			rd.setPlaceholderItemList(pil);
		}
		showDialog.setResourceData(rd);

		// Resource parameters are placed on the dialog message itself, not inside ResourceData,
		// and are omitted when the request has none.
		if (!request.getResourceParameters().isEmpty()) {
			ResourceParameterList resourceParameterList = new ResourceParameterList();
			for (Map.Entry<ResourceParameterType, String> entry : request.getResourceParameters().entrySet()) {
				ResourceParameter resourceParameter = new ResourceParameter();
				resourceParameter
						.setResourceParameterType(com.velneria.timapi.protocol.constants.sixml.ResourceParameterType.convert(entry.getKey()));
				resourceParameter.setValue(entry.getValue());
				resourceParameterList.getResourceParameter().add(resourceParameter);
			}
			showDialog.setResourceParameterList(resourceParameterList);
		}

		return showDialog;
	}

	/**
	 * Writes red, green and blue as two uppercase hex digits each, giving six characters; for
	 * example, red 255, green 128 and blue 0 become FF8000. Alpha is dropped, and a null colour
	 * fails.
	 */
	public static String convertColor(Color color) {
		return String.format(Locale.getDefault(), "%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Builds one protocol command per API command in list order. The language is taken from the
	 * terminal's current transaction data when there is any.
	 */
	public static Request_SendCardCommand convertRequestSendCardCommand(Terminal terminal,
			List<CommandRequest> commandRequests) {
		Request_SendCardCommand sendCardCommandRequest = new Request_SendCardCommand();

		if (terminal.getTransactionData() != null)
			sendCardCommandRequest.setLanguage(terminal.getTransactionData().getLanguage());
		CommandRequestList commandRequestList = new CommandRequestList();
		for (CommandRequest item : commandRequests) {
			com.velneria.timapi.protocol.sixml.CommandRequest commandRequest = new com.velneria.timapi.protocol.sixml.CommandRequest();
			// The order number is widened to long, and the card reader goes through its protocol
			// converter.
			commandRequest.setOrderNumber((long) item.getOrder());
			commandRequest.setCardReader(CardReader.convert(item.getCardReader()));
			commandRequest.setCardCommand(item.getCardCommand());
			// A CommandResources object is attached to every command even when all four resources
			// are null, in which case it is sent empty.
			CommandResources commandResources = new CommandResources();
			if (item.getPositiveResource() != null) {
				commandResources.setPositiveResource(ResourceId.convert(item.getPositiveResource()));
			}
			if (item.getNegativeResource() != null) {
				commandResources.setNegativeResource(ResourceId.convert(item.getNegativeResource()));
			}
			if (item.getExecutionResource() != null) {
				commandResources.setExecutionResource(ResourceId.convert(item.getExecutionResource()));
			}
			if (item.getPreResource() != null) {
				commandResources.setPreResource(ResourceId.convert(item.getPreResource()));
			}

			commandRequest.setCommandResources(commandResources);
			// Positive answers are copied as one block and attached only when the command has at
			// least one.
			if (!item.getPositiveAnswers().isEmpty()) {
				PositiveAnswerList positiveAnswerList = new PositiveAnswerList();
				positiveAnswerList.getPositiveAnswer().addAll(item.getPositiveAnswers());
				commandRequest.setPositiveAnswerList(positiveAnswerList);
			}
			commandRequestList.getCommandRequest().add(commandRequest);
		}
		sendCardCommandRequest.setCommandRequestList(commandRequestList);
		return sendCardCommandRequest;
	}

	/**
	 * Each coupon's amount is widened to long and its currency must be non-null. The rejection
	 * reason is converted only when present, and coupons keep list order.
	 */
	public static LoyaltyCouponList convertLoyaltyCouponList(List<LoyaltyCoupon> loyaltyCouponList) {
		LoyaltyCouponList loyaltyCouponListSixml = new LoyaltyCouponList();
		for (LoyaltyCoupon loyaltyCoupon : loyaltyCouponList) {
			com.velneria.timapi.protocol.sixml.LoyaltyCoupon loyaltyCouponSixml = new com.velneria.timapi.protocol.sixml.LoyaltyCoupon();
			loyaltyCouponSixml.setValue((long) loyaltyCoupon.getAmount());
			loyaltyCouponSixml.setCouponId(loyaltyCoupon.getCouponId());
			if (loyaltyCoupon.getCouponRejectionReason() != null) {
				loyaltyCouponSixml
						.setCouponRejectionReason(CouponRejectionReason.convert(loyaltyCoupon.getCouponRejectionReason()));
			}

			loyaltyCouponSixml.setCurrency(loyaltyCoupon.getCurrency().code);
			loyaltyCouponSixml.setExponent((long) loyaltyCoupon.getExponent());
			loyaltyCouponListSixml.getLoyaltyCoupon().add(loyaltyCouponSixml);
		}
		return loyaltyCouponListSixml;
	}
	
	/**
	 * The value and info type are copied as given, while the function type and loyalty number are
	 * set only when present.
	 */
	public static LoyaltyInformationList convertLoyaltyInformationList(List<LoyaltyInformation> loyaltyInformationList) {
		LoyaltyInformationList loyaltyInformationListSixml = new LoyaltyInformationList();
		for (LoyaltyInformation loyaltyInformation : loyaltyInformationList) {
			com.velneria.timapi.protocol.sixml.LoyaltyInformation loyaltyInformationSixml = new com.velneria.timapi.protocol.sixml.LoyaltyInformation();
			loyaltyInformationSixml.setValue(loyaltyInformation.getValue());
			
			if (loyaltyInformation.getLoyaltyFunctionType() != null) {
				loyaltyInformationSixml.setLoyaltyFunctionType(LoyaltyFunctionType.convert(loyaltyInformation.getLoyaltyFunctionType()));
			}
			loyaltyInformationSixml.setLoyaltyInfoType(loyaltyInformation.getLoyaltyInfoType());
			if (loyaltyInformation.getLoyaltyNumber() != null) {
				loyaltyInformationSixml.setLoyaltyNumber(loyaltyInformation.getLoyaltyNumber());
			}	
			
			loyaltyInformationListSixml.getLoyaltyInformation().add(loyaltyInformationSixml);
		}
		return loyaltyInformationListSixml;
	}

	
	/**
	 * Copies currency code, value and widened exponent like the amount converters, plus the
	 * discount description.
	 */
	public static LoyaltyDiscount convertLoyaltyDiscount(com.velneria.timapi.LoyaltyDiscount loyaltyDiscount) {
		LoyaltyDiscount loyaltyDiscountSixml = new LoyaltyDiscount();
		loyaltyDiscountSixml.setCurrency(loyaltyDiscount.getCurrency().code);
		loyaltyDiscountSixml.setValue(loyaltyDiscount.getAmount());
		loyaltyDiscountSixml.setExponent((long) loyaltyDiscount.getExponent());
		loyaltyDiscountSixml.setDiscountDescription(loyaltyDiscount.getdiscountDescription());
		return loyaltyDiscountSixml;
	}
	
	/**
	 * The background colour is converted without a null check, so it must be set; the image
	 * format, dimensions, name and value are copied.
	 */
	public static DisplayProductInfo convertDisplayProductInfo(com.velneria.timapi.DisplayProductInfo displayProductInfo) {
		DisplayProductInfo displayProductInfoSixml = new DisplayProductInfo();
		displayProductInfoSixml.setBackgroundColor(convertColor(displayProductInfo.getBackgroundColor()));
		displayProductInfoSixml.setImageFileFormat(ImageFileFormat.convert(displayProductInfo.getImageFileFormat()));	
		displayProductInfoSixml.setImageHeight((long) displayProductInfo.getImageHeight());
		displayProductInfoSixml.setImageWidth((long) displayProductInfo.getImageWidth());	
		displayProductInfoSixml.setProductDisplayName(displayProductInfo.getProductDisplayName());
		displayProductInfoSixml.setValue(displayProductInfo.getValue());
		return displayProductInfoSixml;
	}

	/**
	 * Builds a loyalty item from nested converters: amount, quantity and total only when present,
	 * and the discount and coupon lists only when non-empty, so empty collections are left out
	 * rather than sent empty.
	 */
	public static LoyaltyItem convertLoyaltyItem(com.velneria.timapi.LoyaltyItem loyaltyItem) {
		LoyaltyItem loyaltyItemSixml = new LoyaltyItem();

		loyaltyItemSixml.setItemId(loyaltyItem.getItemId());
		loyaltyItemSixml.setProdDescription(loyaltyItem.getProdDescription());
				
		if (loyaltyItem.getAmount()!=null) {
			loyaltyItemSixml.setAmount(convertAmount(loyaltyItem.getAmount()));
		}
		if (loyaltyItem.getItemQuantity()!=null) {
			loyaltyItemSixml.setItemQuantity(convertItemQuantity(loyaltyItem.getItemQuantity()));
		}	
		if (loyaltyItem.getAmountTotal()!=null) {
			loyaltyItemSixml.setAmountTotal(convertAmountTotal(loyaltyItem.getAmountTotal()));
		}
		if (!loyaltyItem.getLoyaltyDiscounts().isEmpty()) {
			LoyaltyDiscountList loyaltyDiscountList = new LoyaltyDiscountList();
			for (com.velneria.timapi.LoyaltyDiscount loyaltyDiscount: loyaltyItem.getLoyaltyDiscounts()) {
				loyaltyDiscountList.getLoyaltyDiscount().add(ConvertTimApi2SIXml.convertLoyaltyDiscount(loyaltyDiscount));
			}
			loyaltyItemSixml.setLoyaltyDiscountList(loyaltyDiscountList);
		}
		if (!loyaltyItem.getLoyaltyCoupons().isEmpty()) {
			loyaltyItemSixml.setLoyaltyCouponList(ConvertTimApi2SIXml.convertLoyaltyCouponList(loyaltyItem.getLoyaltyCoupons()));
		}
			
		if (loyaltyItem.getDisplayProductInfo() != null) {
			loyaltyItemSixml.setDisplayProductInfo(ConvertTimApi2SIXml.convertDisplayProductInfo(loyaltyItem.getDisplayProductInfo()));
		}
	
		return loyaltyItemSixml;
	}
	
	/**
	 * Each sub-transaction function is mapped to a fixed protocol string; any other function
	 * throws IllegalArgumentException and aborts the whole list. Amount, rate and rate exponent
	 * follow, with a null amount failing in convertAmount.
	 */
	public static SubTransactionList convertSubTransactionList(List<SubTransaction> subTransactions){
		SubTransactionList subTransactionList= new SubTransactionList();
		for(SubTransaction subTransaction: subTransactions){
			com.velneria.timapi.protocol.sixml.SubTransaction transaction= new com.velneria.timapi.protocol.sixml.SubTransaction();
			switch (subTransaction.getFunction()) {
			case PURCHASE:
				transaction.setFunction("Purchase");
				break;
			case CASH_ADVANCE:
				transaction.setFunction("CashAdvance");
				break;
			case GIRO:
				transaction.setFunction("Giro");
				break;
			default:
				throw new IllegalArgumentException();
			}
			
			transaction.setAmount(convertAmount(subTransaction.getAmount()));
			transaction.setRate(subTransaction.getRate());
			transaction.setRateExponent(subTransaction.getRateExponent());
			subTransactionList.getSubTransaction().add(transaction);
		}
		return subTransactionList;
	}
	
	/**
	 * The list type is converted only when present. Each map entry becomes one VasInformation with
	 * a converted type and an unchanged value, in map iteration order.
	 */
	public static VasInformationList convertVasInformationList(com.velneria.timapi.VasInformationList vasInfoList){
		VasInformationList vasInfoListSixml = new VasInformationList();
		if (vasInfoList.getVasInfoListType() != null) {
			vasInfoListSixml.setVasInfoListType(VasInfoListType.convert(vasInfoList.getVasInfoListType()));	
		}
		for (Map.Entry<VasInfoType, String> item : vasInfoList.getVasInformation().entrySet()) {
			VasInformation vasInfo = new VasInformation();
			vasInfo.setVasInfoType(com.velneria.timapi.protocol.constants.sixml.VasInfoType.convert(item.getKey()));
			vasInfo.setValue(item.getValue());
			vasInfoListSixml.getVasInformation().add(vasInfo);
		}
		return vasInfoListSixml;
	}
	
	/**
	 * Converts API MobileTopupValue to SIXml MobileTopupValue
	 * @param mobileTopupValue the mobile top up value to be converted
	 * @return converted MobileTopupValue
	 */
	public static MobileTopupValue convertMobileTopupValue(com.velneria.timapi.MobileTopupValue mobileTopupValue){
		// The expiration date may be null and passes through the null-tolerant converter. The
		// amount list is walked only when non-null, and each amount is appended in order.
		MobileTopupValue mobileTopupValueSixml = new MobileTopupValue();
		mobileTopupValueSixml.setAppExpirationDate(ConvertTimApi2SIXml.convertTimeDateOrNull(mobileTopupValue.getAppExpirationDate()));
		mobileTopupValueSixml.setIssuerName(mobileTopupValue.getIssuerName());
		mobileTopupValueSixml.setCardRef(mobileTopupValue.getCardRef());
		if(mobileTopupValue.getAmount()!=null){
			for(com.velneria.timapi.Amount amount: mobileTopupValue.getAmount()){
				mobileTopupValueSixml.getAmount().add(convertAmount(amount));
			}
		}
		
		return mobileTopupValueSixml;
		
	}
	
	/**
	 * Every argument is optional. Each present one adds its element, and a request with all of
	 * them null yields an empty init-transaction message.
	 */
	public static Request_InitTransaction convertInitTransaction(TransactionData transactionData,
			Boolean displayAmountFlag, com.velneria.timapi.Amount amount, com.velneria.timapi.Amount amountOther,
			FunctionHint functionHint, ShowDialogRequest request) {
		Request_InitTransaction requestInitTransaction = new Request_InitTransaction();

		if (displayAmountFlag != null) {
			requestInitTransaction.setDisplayAmountFlag(displayAmountFlag);
		}
		if (amount != null) {
			requestInitTransaction.setAmount(convertAmount(amount));
		}
		if (functionHint != null) {
			requestInitTransaction.setFunctionHint(com.velneria.timapi.protocol.constants.sixml.FunctionHint.convert(functionHint));
			// For a cashback hint the other amount is always sent: a missing one is replaced by a
			// zero amount in CHF, so this message never lacks it.
			if (FunctionHint.PURCHASE_WITH_CASHBACK.equals(functionHint)) {
				if (amountOther == null)
					amountOther = new com.velneria.timapi.Amount(0, Currency.CHF);
				requestInitTransaction.setAmountOther(convertAmountOther(amountOther));
			}
		}
		if (transactionData != null) {
			requestInitTransaction.setLanguage(transactionData.getLanguage());

			// ok records whether any of the four supported fields was present. Transaction data is
			// attached only then, so a transaction data object without them sends only the
			// language.
			boolean ok = false;
			com.velneria.timapi.protocol.sixml.TransactionData trx = new com.velneria.timapi.protocol.sixml.TransactionData();
			if (transactionData.getCardRef() != null) {
				trx.setCardRef(transactionData.getCardRef());
				ok = true;
			}
			if (transactionData.getAppExpirationDate() != null) {
				trx.setAppExpirationDate(convertTimeDateOrNull(transactionData.getAppExpirationDate()));
				ok = true;
			}
			if (transactionData.getAllowedAccounts() != null) {
				trx.setAllowedAccounts((long) AllowedAccounts.convert(transactionData.getAllowedAccounts()));
				ok = true;
			}
			if (transactionData.getCvc2() != null) {
				trx.setCvc2(transactionData.getCvc2());
				ok = true;
			}
			if (ok) {
				requestInitTransaction.setTransactionData(trx);
			}
		}

		// A dialog request adds ResourceData with resource id, theme and timeout, plus any
		// resource parameters at message level. Its language goes on the message, not into
		// ResourceData.
		if (request != null) {
			ResourceData resourceData = new ResourceData();
			resourceData.setResourceId(ResourceId.convert(request.getResourceId()));
			resourceData.setTheme(Theme.convert(request.getTheme()));
			resourceData.setTimeout((long) request.getTimeout());
			// Set after the transaction data language, so a dialog language overrides it.
			if (request.getLanguage() != null)
				requestInitTransaction.setLanguage(request.getLanguage());

			requestInitTransaction.setResourceData(resourceData);
			if (!request.getResourceParameters().isEmpty()) {
				ResourceParameterList resourceParameterList = new ResourceParameterList();
				for (Map.Entry<ResourceParameterType, String> entry : request.getResourceParameters()
						.entrySet()) {
					ResourceParameter resourceParameter = new ResourceParameter();
					resourceParameter
							.setResourceParameterType(com.velneria.timapi.protocol.constants.sixml.ResourceParameterType.convert(entry.getKey()));
					resourceParameter.setValue(entry.getValue());
					resourceParameterList.getResourceParameter().add(resourceParameter);
				}
				requestInitTransaction.setResourceParameterList(resourceParameterList);
			}
		}

		return requestInitTransaction;
	}
	/**
	 * The reconfiguration mode is always converted, and the acquirer id is copied only when
	 * present.
	 */
	public static ReconfigParameters convertReconfigParameters(com.velneria.timapi.ReconfigParameters reconfigParameters) {
		ReconfigParameters reconfigParametersSixml= new ReconfigParameters();
		reconfigParametersSixml.setReconfigMode(ReconfigMode.convert(reconfigParameters.getReconfigMode()));
		if(reconfigParameters.getAcqId()!=null){
			reconfigParametersSixml.setAcqId(reconfigParameters.getAcqId());
		}
		return reconfigParametersSixml; 
	}
	
	/**
	 * With a dialog request, a positive dialog timeout is extended by 10, so 30 becomes 40, while
	 * zero or negative yields 0. Without a request, the result is 0 when the card insertion
	 * timeout is 0 and null otherwise. settings is read only in that branch, so it may be null
	 * whenever a request is given.
	 */
	public static Long customRequestTimeout(ShowDialogRequest request,TerminalSettingsImmutable settings){
		Long requestTimeout;
		if (request != null) {
			if (request.getTimeout() > 0) {
				requestTimeout= 10L + request.getTimeout();
			} else {
				requestTimeout= 0L; // use terminal time-out
			}
		} else {
			if (settings.getCardInsertionTimeout() == 0) {
				requestTimeout= 0L; // unlimited
			}
			else
				requestTimeout=null; // use default of request type
		}
		return requestTimeout;
	}
	
	/**
	 * Same rule as the dialog overload: a timeout of 15 gives 25, and a non-positive timeout gives
	 * 0. The request must not be null.
	 */
	public static long customRequestTimeout(ShowSignatureCaptureRequest request) {
		if (request.getTimeout() > 0) {
			return 10L + request.getTimeout();
		} else {
			return 0L; // use terminal time-out
		}
	}

	/**
	 * Same rule for a dialog request that is known to be present: a timeout of 20 gives 30, and a
	 * non-positive timeout gives 0.
	 */
	public static long customRequestTimeout(ShowDialogRequest request) {
		if (request.getTimeout() > 0) {
			return 10L + request.getTimeout();
		} else {
			return 0L; // use terminal time-out
		}
	}
}
