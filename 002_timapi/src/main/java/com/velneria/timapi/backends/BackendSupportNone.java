/*
 * Supplies a rejecting default for every Backend operation that it overrides. Each of these
 * overrides has one step: it throws a TimException carrying ResultCode.API_FUNCTION_DISALLOWED, so
 * a rejected call does no work and changes no state. The class declares no fields, and its
 * constructor passes only the terminal to Backend. A concrete backend inherits these rejections
 * and replaces just the operations it performs, so whether a given call works depends on which
 * subclass the caller holds. The caller gets the rejection as an exception thrown from the call
 * itself.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.CommandRequest;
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
import com.velneria.timapi.VasResult;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.MaintenanceType;
import com.velneria.timapi.constants.MobileTopupType;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;

import java.util.List;
import java.util.Map;

/**
 * Base of the online backends, which have no terminal of their own. Every operation a subclass
 * does not override fails with {@link ResultCode#API_FUNCTION_DISALLOWED}; the synchronous forms
 * fail the same way, since they start the asynchronous one.
 */
public abstract class BackendSupportNone extends Backend {

	/**
	 * @param terminal
	 *            the terminal
	 * @param savedState
	 *            the saved state of the terminal, or null; the subclass reads its own part
	 */
	public BackendSupportNone(Terminal terminal, TimSavedState savedState) {
		// savedState is neither stored nor passed to Backend here. A subclass that needs it must
		// use the argument in its own constructor, after this call returns.
		super(terminal);
	}

	@Override
	public void activateAsync() throws TimException {
		// The throw comes before anything else runs, so the backend is left exactly as it was.
		// Every other override in this class follows the same single-step pattern.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void applicationInformationAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void balanceAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void cancel() throws TimException {
		// This method has no Async suffix but is rejected the same way. The caller must handle the
		// exception at this call, just as for the asynchronous operations.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void cancel(boolean storno, boolean toServer) throws TimException {
		// Both flags are ignored: cancel(true, false) and cancel(false, true) fail with the same
		// code.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void changeSettingsAsync(Map<SettingType, String> changeSettings) throws TimException {
		// The settings map is never read, so a null, empty or filled map ends in the same
		// exception. No setting is applied, not even in part.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void commitAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void commitAsync(Amount payedAmount) throws TimException {
		// The paid amount is not examined, so a null or zero amount is rejected exactly like a
		// valid one.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void connectAsync() throws TimException {
		// Connecting is rejected too. Code that calls connectAsync before other operations on such
		// a backend therefore fails at that first step unless a subclass overrides it.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void counterRequestAsync(CounterType counterType) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void deactivateAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void disconnectAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void dccRatesAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void hardwareInformationAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void initTransactionAsync(boolean isShowCurrencyConversionDialog, Amount paymentAmount, Amount paymentAmountOther, FunctionHint functionHint) throws TimException {
		// None of the four arguments is checked. Null amounts or a null hint give this code, not
		// an argument error.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void initTransactionWithDialogAsync(Amount amount, Amount totalAmountOther, FunctionHint functionHint, ShowDialogRequest showDialog) throws TimException {
		// The dialog request is not looked at, and this method shows nothing before throwing.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void loginAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void logoutAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void rebootAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void reconciliationAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void receiptRequestAsync(ReceiptRequestType type) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void transactionInfoRequestAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void reconfigAsync() throws TimException {
		// The two reconfigAsync overloads reject independently. Overriding one of them in a
		// subclass leaves the other still throwing.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void reconfigAsync(ReconfigParameters reconfigParameters) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void rollbackAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void softwareUpdateAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void systemInformationAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void transactionAsync(TransactionType transactionType, TransactionRequest transactionRequest) throws TimException {
		// The transaction type and request are ignored, so every TransactionType value meets the
		// same rejection here.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void clientIdentificationAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void closeReaderAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void openReaderAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void ejectCardAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void openMaintenanceWindowAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void closeMaintenanceWindowAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void holdCommit() throws TimException {
		// Like cancel(), this method has no Async suffix, and the rejection surfaces directly at
		// the call.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void activateServiceMenuAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void amtAdjustment(Amount adjustedAmount) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void amtAdjustment(Amount adjustedAmount, AmountDiscount approvedDiscount, List<LoyaltyCoupon> loyaltyCoupons, List<LoyaltyInformation> loyaltyInformations) throws TimException {
		// This four-argument form is separate from the one-argument amtAdjustment. A subclass that
		// supports adjustment has to override each form it wants callers to use.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void changeLanguageForRequest(String language) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void loyaltyDataAsync(LoyaltyFunctionType loyaltyFunctionType, String requestData, byte[] cardRequestData, boolean assumptionOfGoodWill) throws TimException {
		// Neither the byte array nor the goodwill flag is read, so even a null array produces only
		// the disallowed code.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void startCheckoutAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void finishCheckoutAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void provideLoyaltyBasketAsync(List<LoyaltyItem> loyaltyItems) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void provideVasResultAsync(VasResult vasResult) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void openDialogModeAsync(boolean forceUpdate) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void closeDialogModeAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void showSignatureCaptureAsync(ShowSignatureCaptureRequest request) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void showDialogAsync(ShowDialogRequest request) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void sendCardCommandAsync(List<CommandRequest> commandRequests) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void printOnTerminalAsync(String text) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void balanceInquiryAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void requestAliasAsync(String requestText) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void deviceMaintenanceAsync(MaintenanceType maintenanceType) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void screenshot() throws TimException {
		// screenshot() throws like the rest and returns nothing either way.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void mobileTopupIssuerInfoAsync() throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void mobileTopupAsync(MobileTopupType mobileTopupType, MobileTopupValue mobileTopupValue) throws TimException {
		// The top-up type and value are not validated before rejection.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void thirdPartyAppData(ThirdPartyAppPayload payload) throws TimException {
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void ageCheckAsync(long minimumAge) throws TimException {
		// minimumAge is not range-checked here: 0, 18 and a negative value all yield the same
		// exception.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}
}
