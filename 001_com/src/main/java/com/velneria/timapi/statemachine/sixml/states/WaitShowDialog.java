/*
 * Waits for the terminal's answer after a dialog was sent for display. The shared context carries
 * out each action and holds the current state, which this object replaces with setState when the
 * wait is over. A reply, an error, a busy answer or an expired long timeout all lead back to
 * DialogMode. A disconnect or a lost keep-alive leads to Disconnected, and a failed connect leads
 * to ErrorState. Other requests are refused with actionErrorRequestInProgress, and cancel is
 * forwarded while the machine keeps waiting.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitShowDialog extends DefaultState {

    /**
     * Because the logger is named after the package, Logger.getLogger hands every class asking for
     * this name the same instance.
     */
    static final String LOGGER_NAME = WaitShowDialog.class.getPackage().getName();
    static final String CLASS_NAME = WaitShowDialog.class.getCanonicalName();
    
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public WaitShowDialog(AbstractContext context) {
        super(context);
    }

    /**
     * After the inherited entry steps, the pending event is cleared and the long request timeout
     * is armed. That timer is the only timeout this state reacts to, through timeout() below.
     */
    @Override
    public void enterState() throws Exception
    {
    	super.enterState();
    	getContext().actionClearPendingEvent();
    	getContext().actionArmTimeoutLongRequest();
    }

	/**
	 * Refused while the dialog request is outstanding; the state is kept so the dialog answer is
	 * still handled here.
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
	 * Cancel is forwarded rather than refused. The pending cancel is cleared first, then
	 * actionCancel runs, and the state stays WaitShowDialog until the dialog answer or a timeout
	 * arrives.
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
	 * The disconnect error response is sent first, then the pending event is cleared and
	 * actionDisconnect runs, and only then is Disconnected installed.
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
	 * Ignored here; a connected notification does not affect the pending dialog.
	 */
	@Override
	public void connected() throws Exception {}
	
	/**
	 * A failed connect clears the pending event and installs ErrorState without processing any
	 * dialog answer.
	 */
	@Override
	public void connectFailed() throws Exception
	{
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * The answer goes to the show-dialog processor, and the machine then returns to DialogMode. No
	 * actionClearPendingEvent call precedes this, in contrast to the error and busy paths.
	 */
	@Override
	public void responseRequest() throws Exception
	{
		getContext().actionProcessResponseShowDialog();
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
	 * Busy is handled like an error: the pending event is cleared, the answer goes through generic
	 * error processing, then DialogMode.
	 */
	@Override
	public void responseBusy() throws Exception
	{
    	getContext().actionClearPendingEvent();
    	getContext().actionProcessResponseError();
		getContext().setState(new DialogMode(getContext()));
	}
	
	/**
	 * No retry is attempted. Expiry of the long timeout is reported as a timeout error and the
	 * machine returns to DialogMode, the same state a successful answer leads to.
	 */
	@Override
	public void timeout() throws Exception
	{
		getContext().actionErrorTimeout();
		getContext().setState(new DialogMode(getContext()));
	}

	/**
	 * Any Throwable raised while reporting the lost connection or disconnecting is logged at
	 * SEVERE, and Disconnected is installed anyway. If the first action throws, actionDisconnect
	 * is skipped.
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

	/**
	 * Another dialog cannot be shown while this one awaits its answer.
	 */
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
