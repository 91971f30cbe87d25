/*
 * Declares the events that a state of the sixml state machine must handle: enter and exit hooks,
 * requests started by the application, callbacks for the connection, responses and notifications,
 * timer expirations, one transaction-state callback, and reader and dialog commands. Every method
 * is void, takes no parameters and may throw any Exception. A state therefore acts only through
 * side effects, and any data an event needs must be obtained elsewhere than from the call.
 */
package com.velneria.timapi.statemachine.sixml;

/**
 * An implementing class must supply a body for every method here, including events it does not
 * accept in its state.
 */
public interface AbstractState {

	// ######## Methods that potentially change the current state

	/**
	 * Called whenever current state is entered
	 * @throws Exception
	 */
	public void enterState() throws Exception;

	/**
	 * Called whenever current state is exited
	 * @throws Exception
	 */
	public void exitState() throws Exception;

	// ######## API Functions
	public void activate() throws Exception;
	/**
	 * Like the other API functions, this takes no arguments and returns nothing, so the request
	 * details and the outcome travel outside this call.
	 */
	public void applicationInformation() throws Exception;
	public void balance() throws Exception;
	public void cancel() throws Exception;
	public void changeSettings() throws Exception;
	public void commit() throws Exception;
	public void connect() throws Exception;
	public void counterRequest() throws Exception;
	public void deactivate() throws Exception;
	public void disconnect() throws Exception;
	public void dccRates() throws Exception;
	public void hardwareInformation() throws Exception;
	public void initTransaction() throws Exception;
	public void login() throws Exception;
	public void logout() throws Exception;
	public void reboot() throws Exception;
	public void reconciliation() throws Exception;
	public void receiptRequest() throws Exception;
	public void reconfig() throws Exception;
	public void rollback() throws Exception;
	public void softwareUpdate() throws Exception;
	public void systemInformation() throws Exception;
	public void transaction() throws Exception;
	public void initTransactionWithDialog() throws Exception;
	public void clientIdentification() throws Exception;
	public void transactionInfoRequest() throws Exception;
	public void printOnTerminal() throws Exception;
	public void loyaltyData() throws Exception;
	public void startCheckout() throws Exception;
	public void finishCheckout() throws Exception;
	public void provideLoyaltyBasket() throws Exception;
	public void provideVasResult() throws Exception;
	public void mobileTopupIssuerInfo() throws Exception;
	public void mobileTopup() throws Exception;
	public void ageCheck() throws Exception;
	public void deviceMaintenance() throws Exception;
	/**
	 * These send a notification to the terminal; no response follows.
	 */
	public void screenshot() throws Exception;
	public void amtAdjustment() throws Exception;
	public void changeLanguage() throws Exception;
	public void thirdPartyAppData() throws Exception;

	// ######## Tim API Callbacks
	public void connected() throws Exception;
	/**
	 * Connection callbacks come in three kinds, success, failed attempt and loss of the
	 * connection, so a state can tell a refused connect from a dropped one.
	 */
	public void connectFailed() throws Exception;
	public void disconnected() throws Exception;
	public void responseRequest() throws Exception;
	/**
	 * Responses are split into success, error, invalid, busy and wrong-state methods, so a state
	 * can react to each outcome without inspecting a result code.
	 */
	public void responseError() throws Exception;
	public void responseInvalid() throws Exception;
	public void responseBusy() throws Exception;
	public void responseWrongState() throws Exception;
	public void notificationStatusChanged() throws Exception;
	public void notificationLicenseChanged() throws Exception;
	public void notificationKeepAlive() throws Exception;
	public void notificationError() throws Exception;
	public void notificationScreenshot() throws Exception;
	public void notificationKeyPressed() throws Exception;
	public void notificationVasInfo() throws Exception;
	public void notificationDeferredAuth() throws Exception;
	public void notificationThirdPartyAppData() throws Exception;
	public void notificationConfigurationChanged() throws Exception;
	/**
	 * Listed with the callbacks rather than with the timers.
	 */
	public void wokeUp() throws Exception;

	// ######## Timer callbacks
	public void timeout() throws Exception;
	/**
	 * Keep-alive and dead-timer expirations have their own methods beside the general timeout, so
	 * a state can treat them apart from a request timeout.
	 */
	public void keepAliveTimeout() throws Exception;
	public void keepAliveTimer() throws Exception;
	public void deadTimerTimeout() throws Exception;

	// ######## Special callbacks based on trx state
	public void trxStateBusyToIdle() throws Exception;

	// ######## Tim API (TxAPI) Validate
	public void closeReader() throws Exception;
	/**
	 * Reader and card commands share the no-argument signature of the API functions but are
	 * grouped under validation.
	 */
	public void openReader() throws Exception;
	public void ejectCard() throws Exception;

	/**
	 * Further requests, again without arguments or results, so each state decides by side effects
	 * whether they proceed.
	 */
	public void openMaintenanceWindow() throws Exception;
	public void closeMaintenanceWindow() throws Exception;
	public void holdCommit() throws Exception;
	public void activateServiceMenu() throws Exception;
	public void balanceInquiry() throws Exception;
	public void openDialogMode() throws Exception;
	public void closeDialogMode() throws Exception;
	public void showSignatureCapture() throws Exception;
	public void showDialog() throws Exception;
	public void sendCardCommand() throws Exception;

}
