/*
 * Waits for the terminal's answer to a rollback request. Each event method calls actions on the
 * shared context and, when the wait ends, installs the next state with setState. A reply, error,
 * busy answer or final timeout leads to CommandFinishedInOpen, a disconnect or lost keep-alive
 * leads to Disconnected, and a failed connect leads to ErrorState. Other requests that arrive
 * meanwhile are refused with actionErrorRequestInProgress and leave this state in place.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitRollback extends DefaultState {

    /**
     * Named after the package, not the class, so Logger.getLogger returns the same logger to every
     * class that asks for this package name.
     */
    static final String LOGGER_NAME = WaitRollback.class.getPackage().getName();
    static final String CLASS_NAME = WaitRollback.class.getCanonicalName();
    
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitRollback(AbstractContext context) {
        super(context);
    }

    /**
     * The inherited entry steps run first. Then the pending event is cleared and the ordinary
     * request timeout is armed; when that timer expires, timeout() below handles it.
     */
    @Override
    public void enterState() throws Exception
    {
    	super.enterState();
    	getContext().actionClearPendingEvent();
    	getContext().actionArmTimeoutRequest();
    }

	/**
	 * Refused while the rollback is outstanding, without changing state, so the rollback reply can
	 * still be processed here.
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
	 * Unlike the other caller requests, cancel is acted on. The pending cancel is cleared before
	 * actionCancel runs, and the state stays WaitRollback so the reply is still received.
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
	 * The disconnect error response goes out first. After that the pending event is cleared and
	 * actionDisconnect runs, and Disconnected is installed last.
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
	 * A connected notification needs nothing here, so the state is left unchanged.
	 */
	@Override
	public void connected() throws Exception
	{
	}
	
	/**
	 * A failed connect ends the wait without processing any response: the pending event is cleared
	 * and ErrorState is installed.
	 */
	@Override
	public void connectFailed() throws Exception
	{
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * The reply goes to the rollback-specific processor before the machine returns to
	 * CommandFinishedInOpen. Unlike the error and busy paths, no actionClearPendingEvent call
	 * comes first.
	 */
	@Override
	public void responseRequest() throws Exception
	{
		getContext().actionProcessResponseRollback();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	@Override
	public void responseError() throws Exception
	{
    	getContext().actionClearPendingEvent();
    	getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/**
	 * Busy is treated exactly like an error reply, including the state it leads to.
	 */
	@Override
	public void responseBusy() throws Exception
	{
    	getContext().actionClearPendingEvent();
    	getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}
	
	/**
	 * conditionCanRepeatRequest decides whether another try is allowed. If it is, the request is
	 * resent and a new WaitRollback instance is installed for it. Otherwise a timeout error is
	 * reported and the command ends in CommandFinishedInOpen.
	 */
	@Override
	public void timeout() throws Exception
	{
		if (getContext().conditionCanRepeatRequest())
		{
			getContext().actionRepeatRequest();
			getContext().setState(new WaitRollback(getContext()));
		}
		else
		{
			getContext().actionErrorTimeout();
			getContext().setState(new CommandFinishedInOpen(getContext()));
		}
	}

	/**
	 * Anything thrown, even an Error, is logged at SEVERE and Disconnected is installed anyway, so
	 * a failure while reporting or disconnecting does not leave the machine in WaitRollback. If
	 * actionErrorConnectionLost throws, actionDisconnect is skipped.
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

	@Override
	public void sendCardCommand() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

}
