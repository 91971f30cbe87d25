package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SIXML wait open reader state
 *
 */
public class WaitOpenReader
    extends DefaultState
{
    /**
     * Logger name
     */
    static final String LOGGER_NAME = WaitOpenReader.class.getPackage()
        .getName();

    /**
     * Class name
     */
    static final String CLASS_NAME = WaitOpenReader.class.getCanonicalName();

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
    public WaitOpenReader(AbstractContext context)
    {
        // The context is passed to the base state; every action and transition in this state is
        // reached through getContext().
        super(context);
    }

    /**
     * Entry point - Initialize
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void enterState()
        throws Exception
    {
        // Base entry work runs first, then any pending event is dropped and the ordinary request
        // timeout is armed. The timer only starts once this state is current.
        super.enterState();

        // suppress event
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
     * The outstanding open reader request gets its error response first, then the pending event is
     * cleared and the connection closed. The change to Disconnected comes last. If any action
     * throws, the remaining steps and the transition are skipped and the state stays
     * WaitOpenReader.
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
     * Exit point - Response shows open reader was successful. Switch to state
     * CommandFinishedInOpen
     *
     * @throws Exception
     *             If an error occurs
     * @see CommandFinishedInOpen
     */
    @Override
    public void responseRequest()
        throws Exception
    {
        // execute
        getContext().actionProcessResponseOpenReader();

        // transition to state
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * Exit point - Error response signals command failed. Switch to state
     * CommandFinishedInOpen
     *
     * @throws Exception
     *             If an error occurs
     * @see WaitOpenReader#responseRequest
     * @see CommandFinishedInOpen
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
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * Exit point - Treated like WaitOpenReader#responseError
     *
     * @throws Exception
     *             If an error occurs
     * @see WaitOpenReader#responseError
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
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * Exit point - Last command is ignored. Switch to state
     * CommandFinishedInOpen
     *
     * @throws Exception
     *             If an error occurs
     * @see CommandFinishedInOpen
     */
    @Override
    public void timeout()
        throws Exception
    {
        // send timeout error
        getContext().actionErrorTimeout();

        // transition to state
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * Exit point - Disconnect and switch to Disconnected
     *
     * @throws Exception
     *             If an error occurs
     * @see Disconnected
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
        // Close reader is refused while open reader waits. Every outcome of the open request,
        // whether success, error, busy or timeout, leads to CommandFinishedInOpen.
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
        // A second open reader request is refused, so only one open reader waits for a response at
        // a time in this state.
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
        // Eject card is refused as well, since the reader has not yet reported the result of the
        // open request.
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
