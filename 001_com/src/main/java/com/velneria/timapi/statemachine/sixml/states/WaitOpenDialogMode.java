package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SIXML wait open dialog mode state
 *
 */
public class WaitOpenDialogMode
    extends DefaultState
{
    /**
     * Logger name
     */
    static final String LOGGER_NAME = WaitOpenDialogMode.class.getPackage()
        .getName();

    /**
     * Class name
     */
    static final String CLASS_NAME = WaitOpenDialogMode.class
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
    public WaitOpenDialogMode(AbstractContext context)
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
        // After the base entry work, only the ordinary request timeout is armed. Unlike the other
        // wait states shown, entry here does not clear the pending event. It is cleared later on
        // the error, busy, disconnect and connect-failed paths, but not on success or timeout.
        super.enterState();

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
     * The outstanding open dialog mode request gets its error response first, then the pending
     * event is cleared and the connection closed. The change to Disconnected comes last. If any
     * action throws, the remaining steps and the transition are skipped.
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
     * Exit point - In any case go to ERROR state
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
     * Exit point - Perform response and go to state DialogMode
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void responseRequest()
        throws Exception
    {
        // execute
        getContext().actionProcessResponseOpenDialogMode();

        // transition to state
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * Exit point - Command failed. Switch to state Open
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
        getContext().setState(new Open(getContext()));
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
        getContext().setState(new Open(getContext()));
    }

    /**
     * Exit point - Ignore last command. Switch to state Open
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
        getContext().setState(new Open(getContext()));
    }

    /**
     * Exit point - Disconnect from TIM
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
        // A second open dialog mode request is refused. The first one must be answered, fail or
        // time out before another can be sent.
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
        // Close dialog mode is refused here. DialogMode is only entered after responseRequest has
        // processed the open response. Error, busy and timeout all return to Open instead.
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
        // Dialog display and signature capture requests are refused until the open response has
        // moved the state to DialogMode.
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
