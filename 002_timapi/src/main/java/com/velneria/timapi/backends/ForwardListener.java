/*
 * Adapts the TerminalListener callbacks of one backend to the notify methods of the BackendRouting
 * given to the constructor. Completion callbacks reduce their TimEvent to getException() and pass
 * that, together with any payload argument, to the notify method of the same operation.
 * Notification callbacks such as keyPressed drop their Terminal argument and pass only the
 * payload. The class keeps no state besides the final routing reference and makes no decisions, so
 * each callback forwards unconditionally on the thread that called it. A new TerminalListener
 * callback reaches the routing backend only if a forwarding method for it is added here.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.InitTransactionResponse;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.MobileTopupData;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ScreenshotInformation;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalListener;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimEvent;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionInfoRequestResponse;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.constants.Reason;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

/**
 * Registered on each backend of a {@link BackendRouting}. Passes every completion and notification
 * of that backend on through the notify method of the routing backend, so they reach the listeners
 * registered there.
 */
public class ForwardListener implements TerminalListener {

	/**
	 * There is no null check here. A null routing is accepted and fails with NullPointerException
	 * only when the first callback runs.
	 */
	public ForwardListener(BackendRouting backendRouting) {
		this.backendRouting = backendRouting;
	}

	@Override
	public void connectCompleted(TimEvent responseData) {
		// Whatever getException() returns is handed on as it is; this class does not decide
		// success or failure. A null responseData throws NullPointerException here, as it does in
		// every completion below.
		backendRouting.notifyConnectCompleted(responseData.getException());
	}

	@Override
	public void activateCompleted(TimEvent responseData, ActivateResponse activateResponse) {
		// The activate response is passed on as the same reference, alongside the exception.
		backendRouting.notifyActivateCompleted(responseData.getException(), activateResponse);
	}

	@Override
	public void applicationInformationCompleted(TimEvent responseData) {
		backendRouting.notifyApplicationInformationCompleted(responseData.getException());
	}

	@Override
	public void balanceCompleted(TimEvent responseData, BalanceResponse balanceResponse) {
		backendRouting.notifyBalanceCompleted(responseData.getException(), balanceResponse);
	}

	@Override
	public void changeSettingsCompleted(TimEvent responseData) {
		backendRouting.notifyChangeSettingsCompleted(responseData.getException());
	}

	@Override
	public void commitCompleted(TimEvent responseData, PrintData printData) {
		// PrintData goes through untouched, so print data produced by the backend reaches the
		// routing backend as the backend made it.
		backendRouting.notifyCommitCompleted(responseData.getException(), printData);
	}

	@Override
	public void counterRequestCompleted(TimEvent responseData, Counters counters) {
		backendRouting.notifyCounterRequestCompleted(responseData.getException(), counters);
	}

	@Override
	public void deactivateCompleted(TimEvent responseData, DeactivateResponse deactivateResponse) {
		backendRouting.notifyDeactivateCompleted(responseData.getException(), deactivateResponse);
	}

	@Override
	public void dccRatesCompleted(TimEvent responseData, PrintData printData) {
		backendRouting.notifyDccRatesCompleted(responseData.getException(), printData);
	}

	@Override
	public void hardwareInformationCompleted(TimEvent responseData, HardwareInformationResponse hardwareInfo) {
		backendRouting.notifyHardwareInformationCompleted(responseData.getException(), hardwareInfo);
	}

	@Override
	public void initTransactionCompleted(TimEvent responseData, CardData cardData) {
		// This forwards to notifyInitTransactionCompleted, not to the WithDialog variant below.
		// The payloads differ (CardData versus InitTransactionResponse), so keep the two mappings
		// apart.
		backendRouting.notifyInitTransactionCompleted(responseData.getException(), cardData);
	}

	@Override
	public void initTransactionWithDialogCompleted(TimEvent responseData, InitTransactionResponse initTransactionResponse) {
		backendRouting.notifyInitTransactionWithDialogCompleted(responseData.getException(), initTransactionResponse);
	}

	@Override
	public void loginCompleted(TimEvent responseData) {
		backendRouting.notifyLoginCompleted(responseData.getException());
	}

	@Override
	public void logoutCompleted(TimEvent responseData) {
		backendRouting.notifyLogoutCompleted(responseData.getException());
	}

	@Override
	public void rebootCompleted(TimEvent responseData) {
		backendRouting.notifyRebootCompleted(responseData.getException());
	}

	@Override
	public void reconciliationCompleted(TimEvent responseData, ReconciliationResponse reconciliationResponse) {
		backendRouting.notifyReconciliationCompleted(responseData.getException(), reconciliationResponse);
	}

	@Override
	public void receiptRequestCompleted(TimEvent responseData, ReceiptRequestResponse receiptRequestResponse) {
		backendRouting.notifyReceiptRequestCompleted(responseData.getException(), receiptRequestResponse);
	}

	@Override
	public void transactionInfoRequestCompleted(TimEvent e, TransactionInfoRequestResponse response) {
		// The event parameter is named e here, but it is treated exactly like responseData
		// elsewhere.
		backendRouting.notifyTransactionInfoRequestCompleted(e.getException(), response);
	}

	@Override
	public void reconfigCompleted(TimEvent responseData, PrintData printData) {
		backendRouting.notifyReconfigCompleted(responseData.getException(), printData);
	}

	@Override
	public void rollbackCompleted(TimEvent responseData, PrintData printData) {
		backendRouting.notifyRollbackCompleted(responseData.getException(), printData);
	}

	@Override
	public void softwareUpdateCompleted(TimEvent responseData, UpdateStatus update) {
		backendRouting.notifySoftwareUpdateCompleted(responseData.getException(), update);
	}

	@Override
	public void systemInformationCompleted(TimEvent responseData, SystemInformationResponse systemInfo) {
		backendRouting.notifySystemInformationCompleted(responseData.getException(), systemInfo);
	}

	@Override
	public void transactionCompleted(TimEvent responseData, TransactionResponse transactionResponse) {
		backendRouting.notifyTransactionCompleted(responseData.getException(), transactionResponse);
	}

	@Override
	public void clientIdentificationCompleted(TimEvent e, ClientIdentificationResponse response) {
		backendRouting.notifyClientIdentificationCompleted(e.getException(), response);
	}

	@Override
	public void terminalStatusChanged(Terminal terminal) {
		// The reporting Terminal is dropped. notifyTerminalStatusChanged gets no argument, so this
		// call does not carry which backend changed.
		backendRouting.notifyTerminalStatusChanged();
	}

	@Override
	public void disconnected(Terminal terminal, TimException e) {
		// No TimEvent is involved here. The TimException given to disconnected is passed on
		// directly rather than through getException().
		backendRouting.notifyDisconnected(e);
	}

	@Override
	public void closeReaderCompleted(TimEvent e) {
		backendRouting.notifyCloseReaderCompleted(e.getException());
	}

	@Override
	public void openReaderCompleted(TimEvent e) {
		backendRouting.notifyOpenReaderCompleted(e.getException());
	}

	@Override
	public void ejectCardCompleted(TimEvent e) {
		backendRouting.notifyEjectCardCompleted(e.getException());
	}

	@Override
	public void openMaintenanceWindowCompleted(TimEvent e) {
		backendRouting.notifyOpenMaintenanceWindowCompleted(e.getException());
	}

	@Override
	public void closeMaintenanceWindowCompleted(TimEvent e) {
		backendRouting.notifyCloseMaintenanceWindowCompleted(e.getException());
	}

	@Override
	public void activateServiceMenuCompleted(TimEvent e) {
		backendRouting.notifyActivateServiceMenuCompleted(e.getException());
	}

	@Override
	public void openDialogModeCompleted(TimEvent e) {
		backendRouting.notifyOpenDialogModeCompleted(e.getException());
	}

	@Override
	public void closeDialogModeCompleted(TimEvent e) {
		backendRouting.notifyCloseDialogModeCompleted(e.getException());
	}

	@Override
	public void showSignatureCaptureCompleted(TimEvent e, ShowSignatureCaptureResponse showSignatureCaptureResponse) {
		backendRouting.notifyShowSignatureCaptureCompleted(e.getException(), showSignatureCaptureResponse);
	}

	@Override
	public void showDialogCompleted(TimEvent e, ShowDialogResponse showDialogResponse) {
		backendRouting.notifyShowDialogCompleted(e.getException(), showDialogResponse);
	}

	@Override
	public void sendCardCommandCompleted(TimEvent e, List<CommandResponse> commandResponse) {
		// The response list is passed on as the same reference, with no copy or check. An empty
		// list reaches the routing backend as it is.
		backendRouting.notifySendCardCommandCompleted(e.getException(), commandResponse);
	}

	@Override
	public void printOnTerminal(TimEvent e) {
		// The callback and notify names differ here: printOnTerminal forwards to
		// notifyPrintOnTerminalCompleted. Keep this pairing when renaming either side.
		backendRouting.notifyPrintOnTerminalCompleted(e.getException());
	}

	@Override
	public void balanceInquiryCompleted(TimEvent e, BalanceInquiryResponse balanceInquiryResponse) {
		backendRouting.notifyBalanceInquiryCompleted(e.getException(), balanceInquiryResponse);
	}

	@Override
	public void deferredAuth(Terminal terminal, TransactionResponse transactionResponse) {
		// Only the transaction response is forwarded. Unlike the completions, there is no event
		// and no exception to pass.
		backendRouting.notifyDeferredAuth(transactionResponse);
	}

	@Override
	public void keyPressed(Terminal terminal, Reason keyPressed) {
		// The Reason value goes through unchanged, and the Terminal that reported the key is
		// dropped.
		backendRouting.notifyKeyPressed(keyPressed);
	}

	@Override
	public void screenshot(Terminal terminal, ScreenshotInformation screenshotInformation) {
		backendRouting.notifyScreenshot(screenshotInformation);
	}

	@Override
	public void errorNotification(Terminal terminal, TimException tidaSourceException) {
		// The exception is the payload itself and is forwarded unchanged, not thrown.
		backendRouting.notifyErrorNotification(tidaSourceException);
	}

	@Override
	public void licenseChanged(Terminal terminal) {
		// As with terminalStatusChanged, only the fact of the change is forwarded; the Terminal is
		// dropped.
		backendRouting.notifyLicenseChanged();
	}

	@Override
	public void vasInfo(Terminal terminal, VasCheckoutInformation vasCheckoutInformation) {
		backendRouting.notifyVasInfo(vasCheckoutInformation);
	}

	@Override
	public void loyaltyDataCompleted(TimEvent responseData, CardData cardData) {
		// This has the same payload type as initTransactionCompleted but is routed to its own
		// notify method rather than to notifyInitTransactionCompleted.
		backendRouting.notifyLoyaltyDataCompleted(responseData.getException(), cardData);
	}

	@Override
	public void startCheckoutCompleted(TimEvent responseData) {
		backendRouting.notifyStartCheckoutCompleted(responseData.getException());
	}

	@Override
	public void finishCheckoutCompleted(TimEvent responseData, VasCheckoutInformation info) {
		backendRouting.notifyFinishCheckoutCompleted(responseData.getException(), info);
	}

	@Override
	public void provideLoyaltyBasketCompleted(TimEvent responseData, List<LoyaltyItem> loyaltyItems) {
		backendRouting.notifyProvideLoyaltyBasketCompleted(responseData.getException(), loyaltyItems);
	}

	@Override
	public void provideVasResultCompleted(TimEvent responseData, VasResult vasResult) {
		backendRouting.notifyProvideVasResultCompleted(responseData.getException(), vasResult);
	}

	@Override
	public void mobileTopupIssuerInfoCompleted(TimEvent responseData, List<MobileTopupValue> mobileTopupValues) {
		backendRouting.notifyMobileTopupIssuerInfoCompleted(responseData.getException(), mobileTopupValues);
	}

	@Override
	public void mobileTopupCompleted(TimEvent responseData, MobileTopupData mobileTopupData) {
		backendRouting.notifyMobileTopupCompleted(responseData.getException(), mobileTopupData);
	}

	@Override
	public void thirdPartyAppData(Terminal terminal, ThirdPartyAppPayload payload) {
		// This is a notification, not a completion: the Terminal is dropped and the payload is
		// passed on as received.
		backendRouting.notifyThirdPartyAppData(payload);
	}

	@Override
	public void requestAliasCompleted(TimEvent e, String alias) {
		// The alias String is forwarded unchanged together with the exception.
		backendRouting.notifyRequestAliasCompleted(e.getException(), alias);
	}

	@Override
	public void deviceMaintenanceCompleted(TimEvent e) {
		backendRouting.notifyDeviceMaintenanceCompleted(e.getException());
	}

	@Override
	public void ageCheckCompleted(TimEvent e, TransactionInformation info) {
		// The age-check result arrives as TransactionInformation and is passed on with the
		// exception, in the same shape as the other completions.
		backendRouting.notifyAgeCheckCompleted(e.getException(), info);
	}

	/**
	 * This field is final and set once in the constructor. Every callback of an instance forwards
	 * to this one routing backend.
	 */
	private final BackendRouting backendRouting;
}
