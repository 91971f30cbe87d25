package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.ErrorMessages;
import com.velneria.timapi.Features;
import com.velneria.timapi.FeaturesHardware;
import com.velneria.timapi.FeaturesPayment;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.TimException;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.RemoteFunctions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.ThirdPartyApps;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.FeatureType;
import com.velneria.timapi.protocol.constants.sixml.OptionType;
import com.velneria.timapi.protocol.sixml.AdditionalErrorInfo;
import com.velneria.timapi.protocol.sixml.Feature;
import com.velneria.timapi.protocol.sixml.ProtocolOption;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Response_Balance;
import com.velneria.timapi.protocol.sixml.Response_Commit;
import com.velneria.timapi.protocol.sixml.Response_CounterRequest;
import com.velneria.timapi.protocol.sixml.Response_DccRates;
import com.velneria.timapi.protocol.sixml.Response_Deactivate;
import com.velneria.timapi.protocol.sixml.Response_Error;
import com.velneria.timapi.protocol.sixml.Response_FeatureRequest;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns the last received SIXml message into TIM API results and hands them to the backend, or
 * fails the running request.
 */
public class StateMachine extends AbstractContext {
	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();
	
	private final BackendSixml backend;

	/**
	 * When non-null, a feature response also checks that the backend allows a pending request.
	 */
	private RequestType pendingRequest = null;
	/**
	 * When set, a feature response adjusts this login's protocol options before log on.
	 */
	private Request_Login requestLogin = null;
	/**
	 * Input of every action method. It must hold the response matching the action being run.
	 */
	private XmlNode lastReceivedMessage = null;
	
	@Override
	public void actionProcessResponseBalance() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseBalance");
		BalanceResponse balanceResponse;
		try {
			Response_Balance response_balance = new Response_Balance(lastReceivedMessage);
			balanceResponse = new BalanceResponse(
					ConvertSIXml2TimApi.convertPrintDataOrNull(response_balance.getPrintData()),
					ConvertSIXml2TimApi.convertCounters(response_balance.getCounters()),
					new ArrayList<>());
		} catch (Exception e) {
			// Any parse or conversion failure fails the running request as an invalid answer and
			// is rethrown. Notification happens outside the try, so a failure while notifying is
			// not reported as API_INVALID_ANSWER.
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		backend.notifyBalanceCompleted(null, balanceResponse);
		logger.exiting(CLASS_NAME, "actionProcessResponseBalance");
	}
	
	@Override
	public void actionProcessResponseChangeSettings() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseChangeSettings");
		// Change settings carries no payload, so the received message is not parsed.
		backend.notifyChangeSettingsCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseChangeSettings");
	}
	
	@Override
	public void actionProcessResponseCommit() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseCommit");
		PrintData printData;
		try {
			Response_Commit response_commit = new Response_Commit(lastReceivedMessage);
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
			Counters tmpCounters = ConvertSIXml2TimApi.convertCounters(response_counterRequest.getCounters());
			// Counters are rebuilt so that the print data of this response is attached to the
			// converted counter values.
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
			// Deactivate counters go through the OrNull converter, unlike the counters of a
			// balance response.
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
			// Unlike the other handlers, DCC rate print data goes through convertPrintData rather
			// than the OrNull variant.
			printData = ConvertSIXml2TimApi.convertPrintData(response_dccRates.getPrintData());
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		backend.notifyDccRatesCompleted(null, printData);
		logger.exiting(CLASS_NAME, "actionProcessResponseDccRates");
	}
	
	@Override
	public void actionProcessResponseError() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseError");
		Response_Error response_error = new Response_Error(lastReceivedMessage);
		// Result codes with no TIM API equivalent fall back to SIXML_GENERAL_ERROR.
		ResultCode resultCode = com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(response_error.getResultCode().intValue());
		if (resultCode == null) {
			resultCode = ResultCode.SIXML_GENERAL_ERROR;
		}
		Map<String, String> additionalErrorInfoMap = new HashMap<String, String>();
		if (response_error.getAdditionalErrorInfoList() != null) {
			for (AdditionalErrorInfo aei : response_error.getAdditionalErrorInfoList().getAdditionalErrorInfo()) {
				// Entries are keyed by info type. A repeated type keeps only the last value.
				additionalErrorInfoMap.put(aei.getAdditionalErrorInfoType(), aei.getValue());
			}
		}
		// An error response ends the running request as a failure instead of a completion
		// notification. This method itself does not throw for it.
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
	
	@Override
	public void actionProcessResponseFeatureRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseFeatureRequest");
		String terminalId;
		Features features;
		try {
			Response_FeatureRequest response_featureRequest = new Response_FeatureRequest(lastReceivedMessage);
			terminalId = response_featureRequest.getTerminalId();
			
			Map<String, FeaturesSixml.Support> supportMap = new HashMap<String, FeaturesSixml.Support>();
			// Maps the three support codes. Any other value makes get return null, and that null
			// replaces the DISABLED default of the feature it is read for.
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
			// Every feature absent from the response keeps these defaults: false, NOT_SUPPORTED,
			// DISABLED or an empty set.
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
			
			// Unknown feature types are skipped. A repeated type overwrites the earlier value,
			// except protocol levels, which accumulate, and display languages, which append.
			for (Feature feature : response_featureRequest.getFeatures().getFeature()) {
				FeatureType featureType = FeatureType.withValueIfValid(feature.getFeatureType());
				if (featureType == null) {
					continue;
				}
				switch(featureType) {
				// hardware
				case HARDWARE_DISPLAY_CARDHOLDER_INSTALLED:
					// Only the exact string "1" counts as true. "0", "2", "true" or any other
					// value yield false.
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
					// This hardware feature sets the power management flag, which is then passed
					// to FeaturesHardware, not FeaturesSixml.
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
						// The list is comma separated with surrounding blanks trimmed, so "de, fr"
						// gives "de" and "fr". An empty value gives a single empty entry.
						String[] ary = feature.getValue().split(",");
						for (String value : ary) {
							hardwareSettingSupportedDisplayLanguages.add(value.trim());
						}
						
				}
				break;
				case THIRD_PARTY_APPS:
					// Bitmask features arrive as hex text, so "1A" parses to 26. A non-hex value,
					// or one above 7FFFFFFF, throws NumberFormatException, and the request fails
					// as API_INVALID_ANSWER.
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
					// Only "1" and "2" select an age check mode. Any other value resets the mode
					// to NOT_SUPPORTED, even if an earlier entry set it.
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
					// Unlike the bitmask features, protocol level is parsed as decimal. It may
					// occur several times, and levels that do not convert are dropped.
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
				ConvertSIXml2TimApi.convertLogProviders(response_featureRequest.getLogProviders());
			}
			
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		// Terminal id and features are stored only after the whole response parsed. A malformed
		// response leaves the previous values in place.
		backend.setTerminalId(terminalId);
		backend.setFeatures(features);
		
		// Only when a login request is held are its protocol options rewritten, so that log on
		// asks for nothing the terminal just reported as unsupported.
		if (this.requestLogin != null) {
			if (backend.getTerminal().getSettings().isAutoCommit() && (backend.getSupportAutoCommit() == FeaturesSixml.Support.DISABLED)) {
				// prevent log on with auto commit if not supported
				for (ProtocolOption option : this.requestLogin.getProtocolOptionList().getProtocolOption()) {
					if (option.getOptionType().equals(OptionType.SIXML_AUTO_COMMIT.value)) {
						option.setValue("0");
					}
				}
			}
			// Persistent state is turned off in the login options when the settings ask for it but
			// the features of this response lack it.
			if (backend.getTerminal().getSettings().isPersistentState() && (!features.getSixml().getPersistentState())) {
				// prevent log on with persistent state if not supported
				for (ProtocolOption option : this.requestLogin.getProtocolOptionList().getProtocolOption()) {
					if (option.getOptionType().equals(OptionType.SIXML_PERSISTENT_STATE.value)) {
						option.setValue("0");
					}
				}
			}
			// A result of 0 means no protocol level fits the terminal, and log on is refused.
			// Otherwise the level is written in decimal, so 3 becomes "3".
			int id = ConvertTimApi2SIXml.findMatchingProtocolLevel(backend.getTerminal());
			if (id != 0) {
				for (ProtocolOption option : this.requestLogin.getProtocolOptionList().getProtocolOption()) {
					if (option.getOptionType().equals(OptionType.SIXML_PROTOCOL_LEVEL.value)) {
						option.setValue(String.format("%d", id));
					}
				}
			} else {
				// The running request is failed and the exception is also thrown, so both the
				// backend and the caller of this action see the refusal. Features stay stored.
				backend.failRunningRequest(new TimException(ResultCode.API_FUNCTION_DISALLOWED));
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			}
		}
		// A pending request is refused here when the backend does not allow it, after features and
		// login options are already updated.
		if ((pendingRequest != null) && !backend.isPendingRequestAllowed()) {
			backend.failRunningRequest(new TimException(ResultCode.API_FUNCTION_DISALLOWED));
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}
		logger.exiting(CLASS_NAME, "actionProcessResponseFeatureRequest");
	}
}
