/*
 * Waits for the terminal's answer to an activate-service-menu request. Entry consumes the pending
 * event and arms the request timeout. While it waits, every new request is rejected with a
 * request-in-progress error, except cancel, which is forwarded. The outcome decides the next
 * state: a response, error, busy reply or timeout leads to CommandFinishedInClosed, a disconnect
 * or lost keep-alive leads to Disconnected, and a failed connect leads to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitActivateServiceMenu extends DefaultState {

	static final String LOGGER_NAME = WaitActivateServiceMenu.class.getPackage().getName();
    static final String CLASS_NAME = WaitActivateServiceMenu.class.getCanonicalName();
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitActivateServiceMenu(AbstractContext context) {
		super(context);
	}

	/**
	 * Clearing the pending event consumes the request that led here, so it is not dispatched
	 * again. The armed timeout ends the wait through timeout() if no response comes.
	 */
	@Override
	public void enterState() throws Exception {
		super.enterState(); 
		getContext().actionClearPendingEvent();
		getContext().actionArmTimeoutRequest();
	}

	/**
	 * Rejected without changing state because only one request may be outstanding. All other
	 * rejecting handlers here follow the same rule.
	 */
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
	
	/**
	 * The only request forwarded while waiting. The pending-cancel flag is cleared so the cancel
	 * is not sent a second time later.
	 */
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

	/**
	 * The outstanding request gets an error response before the pending event is cleared and the
	 * link is closed, so its caller still receives an answer.
	 */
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
	
	/**
	 * A connected notice needs no action here because the request is already in flight.
	 */
	@Override
	public void connected() throws Exception {
		//empty method
	}
	
	@Override
	public void connectFailed() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * The one success path: the service-menu response is processed, and the command then finishes
	 * in CommandFinishedInClosed.
	 */
	@Override
	public void responseRequest() throws Exception {
		getContext().actionProcessResponseActivateServiceMenu();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	/**
	 * Error and busy replies share this path: the pending event is cleared, the reply is reported
	 * as an error, and the command finishes the same way as on success.
	 */
	@Override
	public void responseError() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	@Override
	public void responseBusy() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	/**
	 * Reached when the armed request timeout fires without a response. A timeout error is reported
	 * and the command is finished.
	 */
	@Override
	public void timeout() throws Exception {
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	/**
	 * Throwable is caught so that, even if reporting or disconnecting throws, the state still
	 * becomes Disconnected. The failure is logged at SEVERE and not rethrown.
	 */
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
