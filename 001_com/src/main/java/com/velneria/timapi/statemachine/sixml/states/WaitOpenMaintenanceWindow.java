package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SIXML wait open maintenance window state
 *
 */
public class WaitOpenMaintenanceWindow
    extends DefaultState
{
    /**
     * Logger name
     */
    static final String LOGGER_NAME = WaitOpenMaintenanceWindow.class
        .getPackage().getName();

    /**
     * Class name
     */
    static final String CLASS_NAME = WaitOpenMaintenanceWindow.class
        .getCanonicalName();

    /**
     * Logger
     */
    private static final Logger logger = Logger
        .getLogger(LOGGER_NAME);

    /**
     * Constructor
     *
     * @param context
     *            Context
     */
    public WaitOpenMaintenanceWindow(AbstractContext context)
    {
        // The context is passed to the base state; every action and transition in this state is
        // reached through getContext().
        super(context);
    }

    /**
     * Entry point
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void enterState()
        throws Exception
    {
        // Base entry work runs first, then any pending event is dropped and the ordinary request
        // timeout is armed. Clearing on entry means a pending event from before the request is not
        // delivered while this request waits.
        super.enterState();

        // suppress pending event
        getContext().actionClearPendingEvent();

        // arm timeout
        getContext().actionArmTimeoutRequest();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void activate()
        throws Exception
    {
        // Every request except cancel and disconnect is refused with a request-in-progress error.
        // The state and the armed timeout are left unchanged. Cancel also stays in this state, so
        // the wait still ends through a response, a timeout or a keep-alive timeout.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void applicationInformation()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void balance()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Cancel the running request
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void cancel()
        throws Exception
    {
        // clear pending cancel
        getContext().actionClearPendingCancel();

        // cancel request
        getContext().actionCancel();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void changeSettings()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void commit()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }


    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void connect()
        throws Exception
    {
        // Connect is refused. A late connected() event is ignored and does not leave the state.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void counterRequest()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void deactivate()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * The outstanding request gets its error response first, then the pending event is cleared and
     * the connection closed. The change to Disconnected comes last. If any action throws, the
     * remaining steps and the transition are skipped and the state stays
     * WaitOpenMaintenanceWindow.
     */
    @Override
    public void disconnect()
        throws Exception
    {
        // send error response
        getContext().actionSendErrorResponseDisconnect();

        // suppress pending event
        getContext().actionClearPendingEvent();

        // disconnect from TIM
        getContext().actionDisconnect();

        // transition to state
        getContext().setState(new Disconnected(getContext()));

    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void dccRates()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void hardwareInformation()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void initTransaction()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void login()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void logout()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void reboot()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void reconciliation()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void receiptRequest()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void reconfig()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void rollback()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void softwareUpdate()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void systemInformation()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void transaction()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Ignore this event
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void connected()
        throws Exception
    {
    }

    /**
     * Exit point - Go to ERROR state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void connectFailed()
        throws Exception
    {
        // suppress pending event
        getContext().actionClearPendingEvent();

        // transition to state
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * Exit point - Execute response and switch to state CommandFinishedInClosed
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void responseRequest()
        throws Exception
    {
        // execute
        getContext().actionProcessResponseOpenMaintenanceWindow();

        // transition to state
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Exit point - Error response signals command failed. Switch to state
     * CommandFinishedInClosed
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void responseError()
        throws Exception
    {
        // suppress pending event
        getContext().actionClearPendingEvent();

        // execute response
        getContext().actionProcessResponseError();

        // transition to state
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Exit point - Treated like error
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void responseBusy()
        throws Exception
    {
        // suppress pending event
        getContext().actionClearPendingEvent();

        // execute response
        getContext().actionProcessResponseError();

        // transition to state
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Exit point - Ignore last command. Switch to CommandFinishedInClosed
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void timeout()
        throws Exception
    {
        // send timeout error
        getContext().actionErrorTimeout();

        // transition to state
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Exit point - Disconnect and switch to Disconnected
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void keepAliveTimeout()
        throws Exception
    {
        // Throwable is caught so that the state becomes Disconnected even when the connection-lost
        // indication or the disconnect fails. A failure in actionErrorConnectionLost skips
        // actionDisconnect. The error is logged at SEVERE and not rethrown.
        try {
            // send indication
            getContext().actionErrorConnectionLost();

            // disconnect from TIM
            getContext().actionDisconnect();

            // transition to state
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable e) {
            // log
            logger.log(Level.SEVERE, "Exception", e);

            // transition to state - in any case go to disconnected state
            getContext().setState(new Disconnected(getContext()));
        }
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void closeReader()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void openReader()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void ejectCard()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void openMaintenanceWindow()
        throws Exception
    {
        // A second open maintenance window request is refused while the first one is still
        // outstanding.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void closeMaintenanceWindow()
        throws Exception
    {
        // Close maintenance window is refused as well. Every outcome of the open request leads to
        // CommandFinishedInClosed: success, error, busy and timeout alike. The init transaction
        // and open reader states go to CommandFinishedInOpen instead.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void activateServiceMenu()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void balanceInquiry()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void openDialogMode()
        throws Exception
    {
        // Dialog mode requests are refused; they may not overlap the maintenance window request.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void closeDialogMode()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void showSignatureCapture()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void showDialog()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not allowed in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void sendCardCommand()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
}
