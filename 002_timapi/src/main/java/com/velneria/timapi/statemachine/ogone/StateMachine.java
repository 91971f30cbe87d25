/*
 * Runs a refund against the payment host as the action side of a state machine. The actions
 * inherited from AbstractContext send refund and get-payment requests through BackendOgone, parse
 * the host answer held in lastReceivedMessage into storedTransaction, and then either build a
 * receipt and TransactionResponse or fail the running request with a mapped ResultCode. Request
 * data goes in through setRequestRefund and setRequestFullInfo before the send actions run.
 * setLastReceivedMessage must be called before a process action runs. actionClearStoredData resets
 * the refund data for the next transaction. Timeout arming and cancelling are passed on to the
 * backend, and expiry comes back through eventTaskTimeout.
 */
package com.velneria.timapi.statemachine.ogone;

import com.velneria.timapi.NativeError;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.BackendOgone;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.JsonWriter;
import com.velneria.timapi.protocol.constants.ogone.FunctionTypes;
import com.velneria.timapi.protocol.ogone.AdditionalInfoForRequest;
import com.velneria.timapi.protocol.ogone.CardPaymentMethodSpecificOutput;
import com.velneria.timapi.protocol.ogone.Errors;
import com.velneria.timapi.protocol.ogone.PaymentOutput;
import com.velneria.timapi.protocol.ogone.Request_Refund;
import com.velneria.timapi.protocol.ogone.Response_Error_Refund;
import com.velneria.timapi.protocol.ogone.Response_GetPayment;
import com.velneria.timapi.protocol.ogone.Response_Refund;
import com.velneria.timapi.statemachine.ogone.states.ErrorState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StateMachine extends AbstractContext
{
	/**
	 * Passed as the source class on every entering and exiting trace record, so log entries can be
	 * grouped by this class.
	 */
	public final static String CLASS_NAME = StateMachine.class.getCanonicalName();

    /**
     * Every request, failure report, timeout, receipt formatting step and completion notice goes
     * through this backend; the constructor rejects null, so it is never null afterwards.
     */
    private BackendOgone backend;

    private Request_Refund requestRefund = null;

    /**
     * Sent with both the refund and the get-payment request, and its payment id is printed on the
     * receipt; actionNotifyTransactionCompleted dereferences it, and actionClearStoredData leaves
     * it in place until setRequestFullInfo replaces it.
     */
    private AdditionalInfoForRequest requestAdditionalInfo = null;

    /**
     * Collects the parsed refund and get-payment responses of the current transaction, which the
     * completion step reads back; clearing replaces it with a fresh empty instance.
     */
    private BackendOgone.OgoneTransaction storedTransaction = new BackendOgone.OgoneTransaction();

    /**
     * Raw JSON of the latest host answer, which every process action parses; in
     * actionProcessResponseError a null value means no answer arrived.
     */
    private JsonNode lastReceivedMessage = null;

    public JsonNode getLastReceivedMessage()
    {
        return lastReceivedMessage;
    }

    public void setLastReceivedMessage(JsonNode lastReceivedMessage)
    {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    public Request_Refund getRequestRefund()
    {
        return requestRefund;
    }

    public void setRequestRefund(Request_Refund requestRefund)
    {
        this.requestRefund = requestRefund;
    }

    public void setRequestFullInfo(AdditionalInfoForRequest requestAdditionalInfo) {
        this.requestAdditionalInfo = requestAdditionalInfo;
    }

    public StateMachine(final BackendOgone backend)
    {
        if (backend == null)
        {
            throw new IllegalArgumentException(
                    "backend is null");
        }
        this.backend = backend;
        // Takes the terminal's logger name and appends the package name with the
        // Terminal.LOGGER_NAME prefix cut off, so this logger sits below the terminal's logger;
        // the substring assumes the package name is at least as long as that prefix.
        logger = Logger.getLogger(backend.getTerminal().getLoggerName()
                + getClass().getPackage().getName().substring(
                Terminal.LOGGER_NAME.length()));

        logger.entering(CLASS_NAME, "<constructor>");
        logger.exiting(CLASS_NAME, "<constructor>");
    }

    /**
     * Holds no resources of its own, so it only traces entry and exit.
     */
    public void dispose() {
        logger.entering(CLASS_NAME, "dispose");

        logger.exiting(CLASS_NAME, "dispose");
    }


    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionRefund()
     */
    @Override
    public void actionRefund() throws Exception {
        logger.entering(CLASS_NAME, "actionRefund");

        // Only sends the request; the answer is read later from lastReceivedMessage by
        // actionProcessResponseRefund or actionProcessResponseError.
        backend.sendRequest(FunctionTypes.REFUND, requestRefund, requestAdditionalInfo);

        logger.exiting(CLASS_NAME, "actionRefund");
    }

    @Override
    public void actionGetPayment() throws Exception {
        logger.entering(CLASS_NAME, "actionGetPayment");

        // The get-payment request carries no body, so the additional info alone tells the host
        // which payment to look up.
        backend.sendRequest(FunctionTypes.GETPAYMENT, null, requestAdditionalInfo);

        logger.exiting(CLASS_NAME, "actionGetPayment");
    }
    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionProcessResponseRefund()
     */
    @Override
    public void actionProcessResponseRefund() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseRefund");

        try
        {
            // If parsing fails, the running request is failed with API_INVALID_ANSWER before the
            // exception is rethrown, so the caller is told even though the state machine also sees
            // the exception.
            storedTransaction.responseRefund = new Response_Refund(lastReceivedMessage);
        }
        catch (Exception e)
        {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.WARNING,
                    "actionProcessResponseRefund: exception", e);
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseRefund");
    }

    @Override
    public void actionProcessResponseGetpayment() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseRefund");

        try
        {
            // A parsed get-payment response lets the completion step print card details; a parse
            // failure is reported and rethrown like a refund parse failure.
            storedTransaction.setResponseGetPayment(new Response_GetPayment(lastReceivedMessage));
        }
        catch (Exception e)
        {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.WARNING,
                    "actionProcessResponseRefund: exception", e);
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseRefund");
    }
    
    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionClearStoredData()
     */
    @Override
    public void actionClearStoredData() throws Exception {
        // Drops the refund body, parsed responses and last answer so nothing from this transaction
        // leaks into the next one.
        requestRefund = null;
        storedTransaction = new BackendOgone.OgoneTransaction();
        lastReceivedMessage = null;
    }

    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionNotifyTransactionCompleted()
     */
    @Override
    public void actionNotifyTransactionCompleted() throws Exception {      
        logger.entering(CLASS_NAME,"actionNotifyTransactionCompleted");

        // Maps the running transaction type to a receipt type; any type not listed, such as one
        // outside these cases, leaves it null and passes null on to createReceiptItems.
        ReceiptType type = null;
        switch(backend.getRunningTransactionType()) {
            case FINALIZE_PURCHASE:
            case PRE_AUTHORIZATION:
            case PURCHASE:
            case PURCHASE_RESERVATION:
            case RESERVATION:
                type = ReceiptType.PURCHASE;
                break;
            case CREDIT:
                type = ReceiptType.CREDIT;
                break;
            case CANCEL_RESERVATION:
                type = ReceiptType.REVERSAL;
                break;
            default:
                // nothing
        }

        ReceiptItems items;
        // Without a get-payment response, for example after actionProcessResponseErrorGetpayment
        // cleared it, the receipt is built without card data. Otherwise the card is taken only
        // when both the payment output and its card-specific output exist. Both branches need
        // responseRefund and its refund output to be set.
        if (storedTransaction.responseGetPayment == null){
            items = ConvertOgone2TimApi.createReceiptItems(
                    type,
                    null,
                    storedTransaction.responseRefund.getRefundOutput().getAmountOfMoney(),
                    storedTransaction.responseRefund.getId(),
                    requestAdditionalInfo.getPaymentId(),
                    new TimeDate());
        }else{
            PaymentOutput paymentOutput = storedTransaction.responseGetPayment.getPaymentOutput();
            CardPaymentMethodSpecificOutput cardPaymentMethodSpecificOutput = (paymentOutput != null) ? paymentOutput.getCardPaymentMethodSpecificOutput() : null;
            items = ConvertOgone2TimApi.createReceiptItems(
                    type,
                    (cardPaymentMethodSpecificOutput != null) ? cardPaymentMethodSpecificOutput.getCard() : null,
                    storedTransaction.responseRefund.getRefundOutput().getAmountOfMoney(),
                    storedTransaction.responseRefund.getId(),
                    requestAdditionalInfo.getPaymentId(),
                    new TimeDate());
        }

        // The amount comes from the refund output and the transaction information from the refund
        // id. The card data is derived from storedTransaction, and the receipt text from the
        // backend's formatter. Every other field is left null.
        TransactionResponse response = new TransactionResponse(
                backend.getRunningTransactionType(),
                ConvertOgone2TimApi.convertAmount(storedTransaction.responseRefund.getRefundOutput().getAmountOfMoney()),
                null,
                null,
                null,
                null,
                ConvertOgone2TimApi.createTransactionInformation(
                        null,
                        storedTransaction.responseRefund.getId()),
                null,
                ConvertOgone2TimApi.convertCardData(storedTransaction),
                new PrintData(backend.getReceiptFormatterTransaction().formatReceipt(backend.getTerminal(), items), new ArrayList<>()),
                null,
                null,
                null,
                null,
                null);

        backend.notifyTransactionCompleted(null, response);
        logger.exiting(CLASS_NAME,"actionNotifyTransactionCompleted");
    }

    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionErrorWrongState()
     */
    @Override
    public void actionErrorWrongState() throws Exception
    {
        throw new IllegalStateException(
                "not implemented");
    }

    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionErrorRequestInProgress()
     */
    @Override
    public void actionErrorRequestInProgress() throws Exception
    {
        // A request that arrives while another is still running is rejected with REQUEST_PENDING.
        backend.failRunningRequest(new TimException(ResultCode.REQUEST_PENDING));
    }

    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionErrorRequestFailed()
     */
    @Override
    public void actionErrorRequestFailed() throws Exception {
        logger.entering(CLASS_NAME,"actionErrorInvalidResponse");

        // A failed request is reported as TIM_COMMUNICATION_FAILURE, the same code a timeout
        // produces.
        backend.failRunningRequest(new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));

        logger.exiting(CLASS_NAME,"actionErrorInvalidResponse");
    }

    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionProcessResponseError()
     */
    @Override
    public void actionProcessResponseError() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseError");

        // No answer at all is reported as a connection failure to the payment host rather than as
        // a decline.
        if (lastReceivedMessage == null) {
            backend.failRunningRequest(new TimException(ResultCode.TIM_CONNECT_FAIL_PAYMENT_HOST, "Failed to connect to Omnichannel host or invalid answer", null, null, new HashMap<>(), null, null));
            return;
        }

        final Response_Error_Refund error;
        try
        {
            // If the error body cannot be parsed, the failure is reported, the message is dropped
            // and the method returns without throwing, unlike the failure in the next step.
            error = new Response_Error_Refund(lastReceivedMessage);
        }
        catch (Exception e)
        {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER, "Wrong format for the answer from the host", null, null, new HashMap<>(), null, null));
            lastReceivedMessage = null;
            return;
        }
        // These defaults stand whenever the error id is not recognised or its numbers do not
        // match.
        ResultCode code = ResultCode.DECLINED_GENERIC;
        String msg = "Unknown error";
        int errorCode;
        Errors err;
        try
        {
            // Only the first error entry is used; a missing or empty list or a non-numeric error
            // code is reported as API_INVALID_ANSWER and rethrown.
            err = (Errors) error.getErrors().get(0);
            errorCode = Integer.parseInt(err.getErrorCode());
        }
        catch (Exception e)
        {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.WARNING, "actionProcessResponseError: exception", e);
            throw e;
        }

        // A recognised id is mapped only when both its numeric error code and its HTTP status
        // match; UNKNOWN_PAYMENT_ID with 1002 and 404 becomes SIXML_UNKNOWN_REFERENCE_NUMBER,
        // while the same id with 1002 and 400 keeps DECLINED_GENERIC and "Unknown error".
        switch (err.getId())
        {
        case "UNKNOWN_PAYMENT_ID":
            if (errorCode == 1002
                    && err
                            .getHttpStatusCode().longValue() == 404)
            {
                code = ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER;
                msg = "Unknown Omnichannel payment id";
            }
            break;
        case "ACTION_NOT_ALLOWED_ON_TRANSACTION":
            if (errorCode == 1020
                    && err
                            .getHttpStatusCode().longValue() == 400)
            {
                code = ResultCode.ACTION_NOT_ALLOWED_ON_THE_TRANSACTION;
                msg = "Action not allowed on the Omnichannel transaction";
            }
            break;
        case "INVALID_VALUE":
            if (errorCode == 1099
                    && err
                            .getHttpStatusCode().longValue() == 400)
            {
                code = ResultCode.DECLINED_TRX_INVALID;
                msg = "Omnichannel transaction declined - invalid value";
            }
            break;
        case "ACCESS_TO_MERCHANT_NOT_ALLOWED":
            if (errorCode == 9007
                    && err
                            .getHttpStatusCode().longValue() == 403)
            {
                code = ResultCode.DECLINED_INVALID_MERCHANT;
                msg = "Access to merchant on Omnichannel host not allowed - Verify credentials and merchant-id";
            }
            break;

        default:
            // keep the generic decline
        }
        // Attaches the host's raw JSON answer and the parsed error number as a NativeError, so the
        // caller can inspect the original host error next to the mapped code.
        backend.failRunningRequest(new TimException(
                code,
                msg,
                new NativeError(new JsonWriter().writeJson(lastReceivedMessage), "Ogone", errorCode),
                null,
                new HashMap<>(),
                null,
                null));

        logger.exiting(CLASS_NAME, "actionProcessResponseError");
    }

    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionProcessResponseInvalid()
     */
    @Override
    public void actionProcessResponseInvalid() {
        logger.entering(CLASS_NAME, "actionProcessResponseInvalid");

        // An answer that matches neither the success nor the error format is reported as a generic
        // decline.
        backend.failRunningRequest(new TimException(
                ResultCode.DECLINED_GENERIC,
                "Unknown error from Omnichannel host",
                null,
                null,
                new HashMap<>(),
                null,
                null));

        logger.exiting(CLASS_NAME, "actionProcessResponseInvalid");
    }

    @Override
    public void actionProcessResponseErrorGetpayment() throws Exception
    {
        logger.entering(CLASS_NAME, "actionProcessResponseErrorGetpayment");

        logger.log(
                        Level.WARNING,
                        "The Get payment request failed, the refund is done without additional informations");
        // Clearing the get-payment response makes the completion step take its no-card branch.
        storedTransaction.setResponseGetPayment(null);

        // Fires the inherited event from inside this action, so the state machine goes ahead with
        // the refund instead of failing on the missing payment details.
        eventRefundWithoutGetPayment();

        logger.exiting(CLASS_NAME, "actionProcessResponseErrorGetpayment");
    }


    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionErrorTimeout()
     */
    @Override
    public void actionErrorTimeout() throws Exception
    {
        logger.entering(CLASS_NAME, "actionErrorTimeout");

        backend.failRunningRequest(new TimException(
                ResultCode.TIM_COMMUNICATION_FAILURE));

        logger.exiting(CLASS_NAME, "actionErrorTimeout");
    }

    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionArmTimeoutRequest()
     */
    @Override
    public void actionArmTimeoutRequest() throws Exception
    {
        logger.entering(CLASS_NAME, "actionArmTimeoutRequest");

        // Once armed, the backend's timer reports expiry through eventTaskTimeout.
        backend.armTaskTimeout();

        logger.exiting(CLASS_NAME, "actionArmTimeoutRequest");
    }

    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#actionCancelTimeout()
     */
    @Override
    public void actionCancelTimeout() throws Exception
    {
        logger.entering(CLASS_NAME, "actionCancelTimeout");

        // Cancelling after an answer arrives stops a late timeout from failing a request that has
        // already been handled.
        backend.cancelTaskTimeout();

        logger.exiting(CLASS_NAME, "actionCancelTimeout");
    }

    /*
     *  (non-Javadoc)
     * @see com.velneria.timapi.statemachine.AbstractContext#getTerminal()
     */
    @Override
    public Terminal getTerminal() {
        return backend.getTerminal();
    }

    /**
     * Handles a timeout event. Should be called by the backend when a prepared
     * timeout expired.
     */
    public void eventTaskTimeout()
    {
        logger.entering(CLASS_NAME, "eventTaskTimeout");
        try
        {
            // Dispatches the timeout to the current state. Any exception is logged and the machine
            // is forced into ErrorState, so the exception does not reach the backend's timer code.
            eventTimeout();
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING,
                "Exception while running TaskTimer",
                e);

            setState(new ErrorState(this));
        }
        logger.exiting(CLASS_NAME, "eventTaskTimeout");
    }

}
