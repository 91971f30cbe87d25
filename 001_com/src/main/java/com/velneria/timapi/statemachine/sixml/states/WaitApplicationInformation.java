/*
 * Waits for the terminal's reply to an application-information request. This state is entered with
 * that request already sent: entry consumes the pending event and arms a request timeout. Any
 * further request gets a request-in-progress error and leaves the state unchanged, apart from
 * cancel, which is forwarded. A reply, an error, a busy answer or a timeout finishes in
 * CommandFinishedInClosed. A disconnect or keep-alive loss goes to Disconnected, and a failed
 * connect goes to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitApplicationInformation extends DefaultState {

	static final String LOGGER_NAME = WaitApplicationInformation.class.getPackage().getName();
    static final String CLASS_NAME = WaitApplicationInformation.class.getCanonicalName();
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitApplicationInformation(AbstractContext context) {
		super(context);
	}

	/**
	 * The pending event is cleared so the request that brought the machine here is not dispatched
	 * again. The timeout is armed so that timeout() ends the wait if no reply arrives.
	 */
	@Override
	public void enterState() throws Exception {
		super.enterState(); 
		getContext().actionClearPendingEvent();
		getContext().actionArmTimeoutRequest();
	}
	
	/**
	 * While the reply is outstanding, a second request is refused with a request-in-progress
	 * error. The handlers that only report that error behave the same way.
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
	 * Cancel is forwarded rather than refused. The pending-cancel flag is cleared first so the
	 * cancel is sent only once.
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
	 * The error response for the outstanding request is sent first, and only then is the pending
	 * event cleared and the connection closed.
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
	 * Ignored: the request is already in flight, so a connected notice changes nothing.
	 */
	@Override
	public void connected() throws Exception {
		//empty method
	}
	
	/**
	 * A failed connect clears the pending event and moves to ErrorState.
	 */
	@Override
	public void connectFailed() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * Processes the application-information reply and finishes the command in
	 * CommandFinishedInClosed.
	 */
	@Override
	public void responseRequest() throws Exception {
		getContext().actionProcessResponseApplicationInformation();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	/**
	 * Handled like a busy reply: the pending event is cleared, the reply is reported as an error,
	 * and the command is finished.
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
	 * Fires from the timeout armed on entry. A timeout error is reported and the command is
	 * finished.
	 */
	@Override
	public void timeout() throws Exception {
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	/**
	 * Any Throwable from reporting or disconnecting is logged at SEVERE and swallowed, and
	 * Disconnected is still set, so a lost keep-alive always leaves this state.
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
