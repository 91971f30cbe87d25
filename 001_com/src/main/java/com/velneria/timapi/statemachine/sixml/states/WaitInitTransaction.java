package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SIXML wait init transaction state
 */
public class WaitInitTransaction
    extends DefaultState
{
    /**
     * Logger name
     */
    static final String LOGGER_NAME = WaitInitTransaction.class.getPackage()
        .getName();

    /**
     * Class name
     */
    static final String CLASS_NAME = WaitInitTransaction.class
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
    public WaitInitTransaction(AbstractContext context)
    {
        // The context is passed to the base state; every action and transition in this state is
        // reached through getContext().
        super(context);
    }

    /**
     * Entry point - Initialize state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void enterState()
        throws Exception
    {
        // Base entry work runs first, then any pending event is dropped and the long request
        // timeout is armed. The timer only starts once this state is current. This is the only
        // wait state shown that arms the long timeout; the others arm the ordinary request
        // timeout. Swapping the call changes how long the init transaction may wait before
        // timeout() fires.
        super.enterState();

        // suppress pending event
        getContext().actionClearPendingEvent();

        // arm long request timeout
        getContext().actionArmTimeoutLongRequest();
    }

    /**
     * Exit point - Not permitted in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void activate()
        throws Exception
    {
        // Every request except cancel and disconnect is refused with a request-in-progress error
        // while the init transaction is outstanding. The state is left as it is and the armed
        // timeout is not touched, so the wait continues. Cancel also stays in this state, so the
        // wait still ends through a response, a timeout or a keep-alive timeout.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void connect()
        throws Exception
    {
        // Connect is refused as well. A late connected() event is ignored here and does not leave
        // the state either.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void deactivate()
        throws Exception
    {
        // Deactivate is refused. From this state, only disconnect and the connection events can
        // end the session.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Disconnect is the only caller request that leaves this state. The outstanding request gets
     * its error response first, then the pending event is cleared and the connection closed. The
     * change to Disconnected comes last. If any action throws, the remaining steps and the
     * transition are skipped and the state stays WaitInitTransaction.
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void initTransaction()
        throws Exception
    {
        // A second init transaction is refused, so a new one cannot start while this one still
        // waits for its response.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Ignored event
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
     * Exit point - Go to error state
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
     * Exit point - Processes the init transaction response and goes to state
     * CommandFinishedInOpen
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void responseRequest()
        throws Exception
    {
        // execute response and transition to state
        getContext().actionProcessResponseInitTransaction();
        // The response is processed before the transition. If processing throws, setState is never
        // reached and the state stays WaitInitTransaction. Unlike responseError and responseBusy,
        // this path does not clear the pending event first.
        getContext()
            .setState(new CommandFinishedInOpen(getContext()));

    }

    /**
     * Exit point - Command failed. Switch to state CommandFinishedInOpen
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
        getContext()
            .setState(new CommandFinishedInOpen(getContext()));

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
        getContext()
            .setState(new CommandFinishedInOpen(getContext()));

    }

    /**
     * Exit point - Ignore last command. Switch to state CommandFinishedInOpen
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
        getContext()
            .setState(new CommandFinishedInOpen(getContext()));

    }

    /**
     * Exit point - Go to disconnected state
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
        // actionDisconnect. The error is logged at SEVERE and not rethrown, so the caller of
        // keepAliveTimeout sees no exception from those actions.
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
     * Exit point - Not permitted in this state
     *
     * @throws Exception
     *             If an error occurs
     */
    @Override
    public void closeReader()
        throws Exception
    {
        // Reader, maintenance and dialog requests are refused the same way; none of them may
        // overlap the init transaction.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
     * Exit point - Not permitted in this state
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
