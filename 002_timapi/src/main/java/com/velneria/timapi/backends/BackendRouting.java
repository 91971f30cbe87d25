/*
 * Routes each terminal operation of a Backend to one of the backends held by a RoutingLogic, which
 * is built from the terminal and any saved state. Most calls, including the status getters, are
 * passed to routingLogic.routeDefault() unchanged. transactionAsync asks routeTransaction for a
 * backend and stores it in transactionBackend; the commit and rollback calls then read that field.
 * A commit or rollback therefore reaches a non-default backend only if transactionAsync has run
 * first. Saving nests the routing logic's state inside a state named "backendRouting", and the
 * constructor reads it back by key.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.Brands;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.Features;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.ReconfigParameters;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalStatus;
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
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Backend that hands each operation to one of the backends {@link RoutingLogic} holds: transactions
 * as the routing logic decides, commit and rollback to the backend that ran the transaction, alias
 * requests to the alias route, everything else to the default (SIXml) backend. The results of those
 * backends reach the listeners of this one through {@link ForwardListener}. The synchronous
 * operations of {@link Backend} wait for these forwarded results.
 */
public class BackendRouting extends Backend {

	/**
	 * @param terminal
	 *            the terminal
	 * @param savedState
	 *            the state saved by {@link #createSavedState()}, or null
	 */
	public BackendRouting(Terminal terminal, TimSavedState savedState) throws IOException {
		// The base class is set up before the routing logic, so the logic gets a fully constructed
		// backend passed in as this.
		super(terminal);
		// Without saved state, null is passed through, so RoutingLogic starts fresh. With saved
		// state, the child named "routingLogic" is used, which createSavedState produced from
		// routingLogic.createSavedState().
		routingLogic = new RoutingLogic(this, savedState != null ? savedState.getSavedState("routingLogic") : null);
	}

	@Override
	public void dispose() {
		// The base class is disposed first and the routing logic second; the routing logic is the
		// only other resource this class holds.
		super.dispose();
		routingLogic.dispose();
	}

	// The state of the terminal is the one of the default backend.

	@Override
	public String getTerminalId() {
		// Each getter asks routeDefault() again on every call and caches nothing here, so a
		// different default backend shows at once.
		return routingLogic.routeDefault().getTerminalId();
	}

	@Override
	public TerminalStatus getTerminalStatus() {
		return routingLogic.routeDefault().getTerminalStatus();
	}

	@Override
	public List<Brands> getBrands() {
		return routingLogic.routeDefault().getBrands();
	}

	@Override
	public Features getFeatures() {
		return routingLogic.routeDefault().getFeatures();
	}

	@Override
	public int getActSeqCounter() {
		return routingLogic.routeDefault().getActSeqCounter();
	}

	@Override
	public ConfigData getConfigData() {
		return routingLogic.routeDefault().getConfigData();
	}

	/**
	 * Commit and rollback end the last transaction, so they go to the backend that ran it.
	 */
	private Backend routeTransactionEnd() {
		// Before any transactionAsync, the field is null and commit or rollback fall back to the
		// default backend. Afterwards, the field keeps the last transaction's backend, because
		// nothing here resets it after a commit or rollback.
		return transactionBackend != null ? transactionBackend : routingLogic.routeDefault();
	}

	@Override
	public void activateAsync() throws TimException {
		routingLogic.routeDefault().activateAsync();
	}

	@Override
	public void applicationInformationAsync() throws TimException {
		routingLogic.routeDefault().applicationInformationAsync();
	}

	@Override
	public void balanceAsync() throws TimException {
		routingLogic.routeDefault().balanceAsync();
	}

	@Override
	public void cancel() throws TimException {
		// Cancel always goes to the default backend, even when the running transaction was routed
		// to another backend by transactionAsync.
		routingLogic.routeDefault().cancel();
	}

	@Override
	public void cancel(boolean storno, boolean toServer) throws TimException {
		routingLogic.routeDefault().cancel(storno, toServer);
	}

	@Override
	public void changeSettingsAsync(Map<SettingType, String> changeSettings) throws TimException {
		routingLogic.routeDefault().changeSettingsAsync(changeSettings);
	}

	@Override
	public void commitAsync() throws TimException {
		// A commit after a transaction that routeTransaction sent to a backend B reaches B, not
		// the default backend.
		routeTransactionEnd().commitAsync();
	}

	@Override
	public void commitAsync(Amount payedAmount) throws TimException {
		// The overload with a paid amount uses the same route as commitAsync(), so both end the
		// same transaction.
		routeTransactionEnd().commitAsync(payedAmount);
	}

	@Override
	public void connectAsync() throws TimException {
		routingLogic.routeDefault().connectAsync();
	}

	@Override
	public void counterRequestAsync(CounterType counterType) throws TimException {
		routingLogic.routeDefault().counterRequestAsync(counterType);
	}

	@Override
	public void deactivateAsync() throws TimException {
		routingLogic.routeDefault().deactivateAsync();
	}

	@Override
	public void disconnectAsync() throws TimException {
		routingLogic.routeDefault().disconnectAsync();
	}

	@Override
	public void dccRatesAsync() throws TimException {
		routingLogic.routeDefault().dccRatesAsync();
	}

	@Override
	public void hardwareInformationAsync() throws TimException {
		routingLogic.routeDefault().hardwareInformationAsync();
	}

	@Override
	public void initTransactionAsync(boolean isShowCurrencyConversionDialog, Amount paymentAmount, Amount paymentAmountOther, FunctionHint functionHint) throws TimException {
		// Transaction initialisation goes to the default backend. Only transactionAsync consults
		// routeTransaction, so the backend that ran the initialisation can differ from the one
		// that runs the transaction.
		routingLogic.routeDefault().initTransactionAsync(isShowCurrencyConversionDialog, paymentAmount, paymentAmountOther, functionHint);
	}

	@Override
	public void initTransactionWithDialogAsync(Amount amount, Amount totalAmountOther, FunctionHint functionHint, ShowDialogRequest showDialog) throws TimException {
		routingLogic.routeDefault().initTransactionWithDialogAsync(amount, totalAmountOther, functionHint, showDialog);
	}

	@Override
	public void loginAsync() throws TimException {
		routingLogic.routeDefault().loginAsync();
	}

	@Override
	public void logoutAsync() throws TimException {
		routingLogic.routeDefault().logoutAsync();
	}

	@Override
	public void rebootAsync() throws TimException {
		routingLogic.routeDefault().rebootAsync();
	}

	@Override
	public void reconciliationAsync() throws TimException {
		routingLogic.routeDefault().reconciliationAsync();
	}

	@Override
	public void receiptRequestAsync(ReceiptRequestType type) throws TimException {
		routingLogic.routeDefault().receiptRequestAsync(type);
	}

	@Override
	public void transactionInfoRequestAsync() throws TimException {
		routingLogic.routeDefault().transactionInfoRequestAsync();
	}

	@Override
	public void reconfigAsync() throws TimException {
		routingLogic.routeDefault().reconfigAsync();
	}

	@Override
	public void reconfigAsync(ReconfigParameters reconfigParameters) throws TimException {
		routingLogic.routeDefault().reconfigAsync(reconfigParameters);
	}

	@Override
	public void rollbackAsync() throws TimException {
		// Rollback follows the same route as commit, so it reaches the backend recorded by the
		// last transactionAsync.
		routeTransactionEnd().rollbackAsync();
	}

	@Override
	public void softwareUpdateAsync() throws TimException {
		routingLogic.routeDefault().softwareUpdateAsync();
	}

	@Override
	public void systemInformationAsync() throws TimException {
		routingLogic.routeDefault().systemInformationAsync();
	}

	@Override
	public void transactionAsync(TransactionType transactionType, TransactionRequest transactionRequest) throws TimException {
		// The routing logic chooses the backend from both the transaction type and the request,
		// and it does so on each call.
		Backend backend = routingLogic.routeTransaction(transactionType, transactionRequest);
		// The backend is stored before the call, so even if transactionAsync throws, a later
		// commit or rollback goes to the backend that was asked to run it. Each new transaction
		// overwrites the previous one.
		transactionBackend = backend;
		// Only the request is started here. The result comes later from the chosen backend, not as
		// a return value.
		backend.transactionAsync(transactionType, transactionRequest);
	}

	@Override
	public void clientIdentificationAsync() throws TimException {
		routingLogic.routeDefault().clientIdentificationAsync();
	}

	@Override
	public void closeReaderAsync() throws TimException {
		routingLogic.routeDefault().closeReaderAsync();
	}

	@Override
	public void openReaderAsync() throws TimException {
		routingLogic.routeDefault().openReaderAsync();
	}

	@Override
	public void ejectCardAsync() throws TimException {
		routingLogic.routeDefault().ejectCardAsync();
	}

	@Override
	public void openMaintenanceWindowAsync() throws TimException {
		routingLogic.routeDefault().openMaintenanceWindowAsync();
	}

	@Override
	public void closeMaintenanceWindowAsync() throws TimException {
		routingLogic.routeDefault().closeMaintenanceWindowAsync();
	}

	@Override
	public void holdCommit() throws TimException {
		// holdCommit goes to the default backend, unlike commitAsync, which follows the last
		// transaction's backend.
		routingLogic.routeDefault().holdCommit();
	}

	@Override
	public void activateServiceMenuAsync() throws TimException {
		routingLogic.routeDefault().activateServiceMenuAsync();
	}

	@Override
	public void amtAdjustment(Amount adjustedAmount) throws TimException {
		// Amount adjustments go to the default backend and are not routed to the transaction's
		// backend.
		routingLogic.routeDefault().amtAdjustment(adjustedAmount);
	}

	@Override
	public void amtAdjustment(Amount adjustedAmount, AmountDiscount approvedDiscount, List<LoyaltyCoupon> loyaltyCoupons, List<LoyaltyInformation> loyaltyInformations) throws TimException {
		// This overload also carries the discount and the loyalty lists and takes the same default
		// route as the single-amount overload.
		routingLogic.routeDefault().amtAdjustment(adjustedAmount, approvedDiscount, loyaltyCoupons, loyaltyInformations);
	}

	@Override
	public void changeLanguageForRequest(String language) throws TimException {
		routingLogic.routeDefault().changeLanguageForRequest(language);
	}

	@Override
	public void loyaltyDataAsync(LoyaltyFunctionType loyaltyFunctionType, String requestData, byte[] cardRequestData, boolean assumptionOfGoodWill) throws TimException {
		routingLogic.routeDefault().loyaltyDataAsync(loyaltyFunctionType, requestData, cardRequestData, assumptionOfGoodWill);
	}

	@Override
	public void startCheckoutAsync() throws TimException {
		routingLogic.routeDefault().startCheckoutAsync();
	}

	@Override
	public void finishCheckoutAsync() throws TimException {
		routingLogic.routeDefault().finishCheckoutAsync();
	}

	@Override
	public void provideLoyaltyBasketAsync(List<LoyaltyItem> loyaltyItems) throws TimException {
		routingLogic.routeDefault().provideLoyaltyBasketAsync(loyaltyItems);
	}

	@Override
	public void provideVasResultAsync(VasResult vasResult) throws TimException {
		routingLogic.routeDefault().provideVasResultAsync(vasResult);
	}

	@Override
	public void openDialogModeAsync(boolean forceUpdate) throws TimException {
		routingLogic.routeDefault().openDialogModeAsync(forceUpdate);
	}

	@Override
	public void closeDialogModeAsync() throws TimException {
		routingLogic.routeDefault().closeDialogModeAsync();
	}

	@Override
	public void showSignatureCaptureAsync(ShowSignatureCaptureRequest request) throws TimException {
		routingLogic.routeDefault().showSignatureCaptureAsync(request);
	}

	@Override
	public void showDialogAsync(ShowDialogRequest request) throws TimException {
		routingLogic.routeDefault().showDialogAsync(request);
	}

	@Override
	public void sendCardCommandAsync(List<CommandRequest> commandRequests) throws TimException {
		routingLogic.routeDefault().sendCardCommandAsync(commandRequests);
	}

	@Override
	public void printOnTerminalAsync(String text) throws TimException {
		routingLogic.routeDefault().printOnTerminalAsync(text);
	}

	@Override
	public void balanceInquiryAsync() throws TimException {
		routingLogic.routeDefault().balanceInquiryAsync();
	}

	@Override
	public void requestAliasAsync(String requestText) throws TimException {
		// The request text is used twice: once to choose the backend and once as the request sent
		// to it. The alias route can therefore depend on the text.
		routingLogic.routeRequestAlias(requestText).requestAliasAsync(requestText);
	}

	@Override
	public void deviceMaintenanceAsync(MaintenanceType maintenanceType) throws TimException {
		routingLogic.routeDefault().deviceMaintenanceAsync(maintenanceType);
	}

	@Override
	public void screenshot() throws TimException {
		routingLogic.routeDefault().screenshot();
	}

	@Override
	public void mobileTopupIssuerInfoAsync() throws TimException {
		routingLogic.routeDefault().mobileTopupIssuerInfoAsync();
	}

	@Override
	public void mobileTopupAsync(MobileTopupType mobileTopupType, MobileTopupValue mobileTopupValue) throws TimException {
		routingLogic.routeDefault().mobileTopupAsync(mobileTopupType, mobileTopupValue);
	}

	@Override
	public void thirdPartyAppData(ThirdPartyAppPayload payload) throws TimException {
		routingLogic.routeDefault().thirdPartyAppData(payload);
	}

	@Override
	public void ageCheckAsync(long minimumAge) throws TimException {
		routingLogic.routeDefault().ageCheckAsync(minimumAge);
	}

	@Override
	public TimSavedState createSavedState() {
		// The name "backendRouting" identifies this backend's node in the saved state tree.
		TimSavedState savedState = new TimSavedState("backendRouting");
		// Only the routing logic's state is saved. transactionBackend is not stored, so after
		// restoring, commit and rollback fall back to the default backend until the next
		// transactionAsync.
		savedState.addSavedState(routingLogic.createSavedState());
		return savedState;
	}

	/**
	 * Set once in the constructor and never replaced. Every route, including the default used by
	 * all getters, comes from this object.
	 */
	private final RoutingLogic routingLogic;
	/** The backend of the last transaction, null before the first one. */
	private Backend transactionBackend = null;
}
