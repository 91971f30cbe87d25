/*
 * Waits for the terminal's feature answer before logging in. On entry it arms the request timeout.
 * A feature response is processed, then the login is sent and the state moves to LoggingIn. Error
 * answers, timeouts and failures while handling the response end in LoggingInFailed. A busy answer
 * with a pending event is ignored until trxStateBusyToIdle resends the feature request. Keep-alive
 * events are ignored, and most other requests are rejected with request-in-progress.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoginRequestFeatures extends DefaultState {

	static final String LOGGER_NAME = LoginRequestFeatures.class.getPackage().getName();

	static final String CLASS_NAME = LoginRequestFeatures.class.getCanonicalName();

	private static final Logger logger = Logger.getLogger(LOGGER_NAME);

	public LoginRequestFeatures(AbstractContext context) {
		super(context);
	}

	@Override
	public void enterState() throws Exception {
		super.enterState();
		// The timeout armed here covers the feature request sent in LoginRequest.
		getContext().actionArmTimeoutRequest();
	}

	@Override
	public void activate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void applicationInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void balance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void cancel() throws Exception {
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}

	@Override
	public void changeSettings() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void commit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void connect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void counterRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void deactivate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void disconnect() throws Exception {
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}

	@Override
	public void dccRates() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void hardwareInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void initTransaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void login() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void logout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reboot() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reconciliation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void receiptRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void reconfig() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void rollback() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void softwareUpdate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void systemInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void transaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void connected() throws Exception {
		// ignore
	}

	@Override
	public void connectFailed() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	@Override
	public void responseRequest() throws Exception {
		try {
			getContext().actionProcessResponseFeatureRequest();
			getContext().actionLogin();
			getContext().setState(new LoggingIn(getContext()));
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Exception", e);
			getContext().setState(new LoggingInFailed(getContext()));
		}
	}

	@Override
	public void responseError() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new LoggingInFailed(getContext()));
	}

	@Override
	public void responseBusy() throws Exception {
		// A busy answer while an event is pending is ignored. The feature request is resent from
		// trxStateBusyToIdle. Without a pending event, busy counts as an error.
		if (!getContext().conditionHasPendingEvent()) {
			getContext().actionClearPendingEvent();
			getContext().actionProcessResponseError();
			getContext().setState(new LoggingInFailed(getContext()));
		} else {
			return; // ignore
		}
	}

	@Override
	public void notificationKeepAlive() throws Exception {
		// ignore
	}

	@Override
	public void timeout() throws Exception {
		getContext().actionErrorTimeout();
		getContext().setState(new LoggingInFailed(getContext()));
	}

	@Override
	public void keepAliveTimeout() throws Exception {
		// ignore
	}

	@Override
	public void keepAliveTimer() throws Exception {
		// ignore
	}

	@Override
	public void trxStateBusyToIdle() throws Exception {
		if (getContext().conditionHasPendingEvent()) {
			getContext().actionRequestFeatures();
			getContext().actionArmTimeoutRequest();
		} else {
			return; // ignore
		}
	}

	@Override
	public void closeReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void ejectCard() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void closeMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void activateServiceMenu() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void balanceInquiry() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void closeDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void showSignatureCapture() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void showDialog() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void sendCardCommand() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

}
