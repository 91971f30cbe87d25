/*
 * Holds the terminal session while an eject-card request is outstanding. Each handler acts only on
 * the shared context: it runs context actions and then, when the request ends, replaces itself
 * with setState. On entry the state drops any pending event and arms the request timeout. It
 * refuses nearly every external command with a request-in-progress error but forwards cancel. A
 * response, error, busy reply or timeout finishes the command in CommandFinishedInOpen, which
 * differs from the closed-finished target of the other request-wait states here. A disconnect or
 * lost keep-alive goes to Disconnected, and a failed connect goes to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitEjectCard extends DefaultState {
	/**
	 * The package name is the logger name, so this state logs through the same logger as its
	 * sibling states.
	 */
	static final String LOGGER_NAME = WaitEjectCard.class.getPackage().getName();
	static final String CLASS_NAME = WaitEjectCard.class.getCanonicalName();
	private final static Logger logger = Logger.getLogger(LOGGER_NAME);

	public WaitEjectCard(AbstractContext context) {
		super(context);
	}

	@Override
	public void enterState() throws Exception {
		// The base entry logic must run before this state clears the pending event and arms its
		// own request timeout.
		super.enterState();
		getContext().actionClearPendingEvent();
		// The armed timeout allows timeout() to end the eject request if the terminal never
		// answers.
		getContext().actionArmTimeoutRequest();
	}

	// external Commands which are not allowed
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
		// Clearing the pending cancel and sending the cancel leaves the state unchanged; the eject
		// request still ends through one of the response or timeout handlers.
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
		// The pending request is answered with a disconnect error before the event is cleared and
		// the link is closed, so the caller is not left without a result.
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
		// ignore events
	}

	@Override
	public void connectFailed() throws Exception {
		// A failed connect only clears the pending event and switches to ErrorState; no error
		// response is sent from here.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	@Override
	public void responseRequest() throws Exception {
		// The eject-card response is processed first. The next state is the open-finished variant,
		// so the session is treated as still open after the eject.
		getContext().actionProcessResponseEjectCard();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	@Override
	public void responseError() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	@Override
	public void responseBusy() throws Exception {
		getContext().actionClearPendingEvent();
		// A busy reply takes the same path as an error response.
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		// The timeout is reported as an error and the command ends in the open-finished state.
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	@Override
	public void keepAliveTimeout() throws Exception {
		// Catching Throwable guarantees the switch to Disconnected even if reporting the lost
		// connection or disconnecting throws; the failure is logged, not rethrown.
		try {
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		} catch (Throwable ex) {
			logger.log(Level.SEVERE, "Exception", ex);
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
