/*
 * Waits for the terminal's answer to a card command. Each event method calls actions on the shared
 * context and moves the machine on through setState. Every way the wait ends, other than a
 * disconnect, a lost keep-alive or a failed connect, returns to DialogMode, whether the answer was
 * a success, an error, busy or a timeout. Other requests are refused with
 * actionErrorRequestInProgress while the command is pending, and cancel is passed on without
 * leaving this state.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitSendCardCommand extends DefaultState {

    /**
     * Uses the package name, so this logger is the one every class asking for that name shares
     * through Logger.getLogger.
     */
    static final String LOGGER_NAME = WaitSendCardCommand.class.getPackage().getName();
    static final String CLASS_NAME = WaitSendCardCommand.class.getCanonicalName();
    
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitSendCardCommand(AbstractContext context) {
        super(context);
    }

    /**
     * Arms the long request timeout rather than the ordinary one, after the inherited entry steps
     * and after clearing the pending event. When it expires, timeout() below handles it without
     * repeating the request.
     */
    @Override
    public void enterState() throws Exception
    {
    	super.enterState();
    	getContext().actionClearPendingEvent();
    	getContext().actionArmTimeoutLongRequest();
    }

	/**
	 * Refused while the card command is outstanding; no state change follows, so the command's
	 * answer is still awaited here.
	 */
	@Override
	public void activate() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void applicationInformation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void balance() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * The pending cancel is cleared before actionCancel runs. The machine stays in
	 * WaitSendCardCommand so the command's own answer can still arrive and lead back to
	 * DialogMode.
	 */
	@Override
	public void cancel() throws Exception
	{
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}

	@Override
	public void changeSettings() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void commit() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void connect() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void counterRequest() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void deactivate() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * The error response for the disconnect is sent before the pending event is cleared and
	 * actionDisconnect runs; Disconnected is installed last.
	 */
	@Override
	public void disconnect() throws Exception
	{
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}

	@Override
	public void dccRates() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void hardwareInformation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void initTransaction() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void login() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void logout() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reboot() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reconciliation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void receiptRequest() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reconfig() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void rollback() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void softwareUpdate() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void systemInformation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void transaction() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Nothing to do on a connected notification while a card command is pending.
	 */
	@Override
	public void connected() throws Exception
	{
	}
	
	/**
	 * A failed connect skips response handling entirely: the pending event is cleared and
	 * ErrorState is installed, not DialogMode.
	 */
	@Override
	public void connectFailed() throws Exception
	{
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * Card-command processing runs without first clearing the pending event, unlike the error and
	 * busy paths. Afterwards the machine goes back to DialogMode rather than to
	 * CommandFinishedInOpen.
	 */
	@Override
	public void responseRequest() throws Exception
	{
		getContext().actionProcessResponseSendCardCommand();
		getContext().setState(new DialogMode(getContext()));
	}

	@Override
	public void responseError() throws Exception
	{
    	getContext().actionClearPendingEvent();
    	getContext().actionProcessResponseError();
		getContext().setState(new DialogMode(getContext()));
	}

	/**
	 * A busy answer takes the same path as an error answer: clear, generic error processing, back
	 * to DialogMode.
	 */
	@Override
	public void responseBusy() throws Exception
	{
    	getContext().actionClearPendingEvent();
    	getContext().actionProcessResponseError();
		getContext().setState(new DialogMode(getContext()));
	}
	
	/**
	 * There is no retry check here. An expired long timeout is reported as a timeout error and the
	 * machine returns straight to DialogMode.
	 */
	@Override
	public void timeout() throws Exception
	{
		getContext().actionErrorTimeout();
		getContext().setState(new DialogMode(getContext()));
	}

	/**
	 * Any Throwable from reporting or disconnecting is logged at SEVERE, and Disconnected is
	 * installed on both paths. An exception from actionErrorConnectionLost means actionDisconnect
	 * is not reached.
	 */
	@Override
	public void keepAliveTimeout() throws Exception
	{
		try
		{
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		}
		catch (Throwable e)
		{
			logger.log(Level.SEVERE, "Exception", e);
			getContext().setState(new Disconnected(getContext()));
		}
	}
	
	@Override
	public void closeReader() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openReader() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void ejectCard() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openMaintenanceWindow() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void closeMaintenanceWindow() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void activateServiceMenu() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void balanceInquiry() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openDialogMode() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void closeDialogMode() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void showSignatureCapture() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void showDialog() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * A second card command is refused until the first one has answered.
	 */
	@Override
	public void sendCardCommand() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

}
