/*
 * Handles the phase after a logout has been sent, while the client waits for the terminal's
 * answer. On entry it clears a pending logout event and arms the request timeout. Most new
 * requests are rejected with a request-in-progress error, cancel is passed on, and disconnect ends
 * in Disconnected. A logout response leads to LoggedOut. An error, busy answer or timeout leads
 * back to LoggedIn. When auto-disconnect is enabled, each of these outcomes instead disconnects
 * and ends in Disconnected, falling back to LoggedOut if that path throws.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingOut extends DefaultState {

	/**
	 * The logger is named after the package, so every state class here that uses the package name
	 * writes to the same java.util.logging logger.
	 */
	static final String LOGGER_NAME = LoggingOut.class.getPackage().getName();

	static final String CLASS_NAME = LoggingOut.class.getCanonicalName();

	private static final Logger logger = Logger.getLogger(LOGGER_NAME);

	public LoggingOut(AbstractContext context) {
		super(context);
	}

	@Override
	public void enterState() throws Exception {
		super.enterState();
		if (getContext().conditionHasPendingLogout()) {
			getContext().actionClearPendingEvent();
		}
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
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			try {
				getContext().actionProcessResponseLogout();
				getContext().actionDisconnect();
			} catch (Throwable e) {
				logger.log(Level.SEVERE, "Exception", e);
				getContext().setState(new LoggedOut(getContext()));
				return;
			}
			getContext().setState(new Disconnected(getContext()));
		} else {

			getContext().actionProcessResponseLogout();
			getContext().setState(new LoggedOut(getContext()));
		}
	}

	@Override
	public void responseError() throws Exception {
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			try {
				getContext().actionClearPendingEvent();
				getContext().actionProcessResponseError();
				getContext().actionDisconnect();
			} catch (Throwable e) {
				logger.log(Level.SEVERE, "Exception", e);
				getContext().setState(new LoggedOut(getContext()));
				return;
			}
			getContext().setState(new Disconnected(getContext()));
		} else {
			getContext().actionClearPendingEvent();
			getContext().actionProcessResponseError();
			getContext().setState(new LoggedIn(getContext()));
		}
	}

	@Override
	public void responseBusy() throws Exception {
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			try {
				getContext().actionClearPendingEvent();
				getContext().actionProcessResponseError();
				getContext().actionDisconnect();
			} catch (Throwable e) {
				logger.log(Level.SEVERE, "Exception", e);
				getContext().setState(new LoggedOut(getContext()));
				return;
			}
			getContext().setState(new Disconnected(getContext()));
		} else {
			getContext().actionClearPendingEvent();
			getContext().actionProcessResponseError();
			getContext().setState(new LoggedIn(getContext()));
		}
	}

	@Override
	public void timeout() throws Exception {
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			try {
				getContext().actionErrorTimeout();
				getContext().actionDisconnect();
			} catch (Throwable e) {
				logger.log(Level.SEVERE, "Exception", e);
				getContext().setState(new LoggedOut(getContext()));
				return;
			}
			getContext().setState(new Disconnected(getContext()));
		} else {
			getContext().actionErrorTimeout();
			getContext().setState(new LoggedIn(getContext()));
		}
	}

	@Override
	public void keepAliveTimeout() throws Exception {
		try {
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Exception", e);
			getContext().setState(new Disconnected(getContext()));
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
