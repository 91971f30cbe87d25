/*
 * Runs credit (refund) transactions against a remote payment REST service and reports the results
 * through the terminal's listener mechanism. A transaction call checks the request and builds the
 * refund body plus the merchant and payment identifiers. Under the stateMachine lock it hands them
 * to the state machine and fires eventRefund. Outgoing messages pass through sendRequest, which
 * serializes them to JSON and queues one HMAC-signed HTTP request on a single-thread scheduler,
 * cancelling any request still in flight. The worker maps the HTTP status to a result code and
 * calls responseReceived, which parses the body and drives the state machine with a response,
 * error or invalid event. Synchronous calls block on a listener registered at construction, while
 * timeout and keep-alive timers feed the same state machine.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.Amount;
import com.velneria.timapi.MerchantOption;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.constants.MerchantOptionType;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.JsonReader;
import com.velneria.timapi.protocol.JsonWriter;
import com.velneria.timapi.protocol.OgoneContainer;
import com.velneria.timapi.protocol.OgoneMessage;
import com.velneria.timapi.protocol.constants.ogone.FunctionTypes;
import com.velneria.timapi.protocol.ogone.AdditionalInfoForRequest;
import com.velneria.timapi.protocol.ogone.Request_Refund;
import com.velneria.timapi.protocol.ogone.Response_GetPayment;
import com.velneria.timapi.protocol.ogone.Response_Refund;
import com.velneria.timapi.receipts.CustomReceiptFormatter;
import com.velneria.timapi.receipts.ReceiptFormatter;
import com.velneria.timapi.statemachine.ogone.ConvertTimApi2Ogone;
import com.velneria.timapi.statemachine.ogone.StateMachine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Ogone backend class.
 */
public class BackendOgone extends BackendSupportNone
{
    /**
     * Used as the source class name in every logger entering and exiting call in this class.
     */
    public static final String CLASS_NAME = BackendOgone.class.getCanonicalName();

    /**
     * Immutable pair of response text and an error flag.
     */
    public static class OgoneResponseMessage
    {
        public final String data;
        public final boolean error;

        public OgoneResponseMessage(String data, boolean error)
        {
            this.data = data;
            this.error = error;
        }

        /**
         * The single-argument form marks the message as not being an error.
         */
        public OgoneResponseMessage(String data)
        {
            this.data = data;
            this.error = false;
        }
    }

    /**
     * Data class to correlate between an running Ogone refund/GetPayment
     */
    public static class OgoneTransaction
    {
        /**
         * Both replies start as null and stay so until their setters fill them.
         */
        public Response_Refund responseRefund = null;
        public Response_GetPayment responseGetPayment = null;

        public void setResponseRefund(Response_Refund responseRefund)
        {
            this.responseRefund = responseRefund;
        }

        public void setResponseGetPayment(Response_GetPayment responseGetPayment)
        {
            this.responseGetPayment = responseGetPayment;
        }

    }

    /** state machine of Ogone request process */
    private final StateMachine stateMachine = new StateMachine(this);

    /** Base URL of connection to Omnichannel-API. */
    private URL urlServer = null;

    /** Credentials for authentication against the Omnichannel-API. */
    private String authCredentialsKey = null;

    /** Credentials for authentication against the Omnichannel-API. */
    private String authCredentialsSecret = null;

    /** Key for signing the requests to the Omnichannel-API. */
    private SecretKeySpec hmacSecretKey = null;

    /** timeout event task */
    private TimerTask taskTimeout = null;

    /** Keep alive event task */
    private TimerTask taskKeepAliveTimer = null;

    /** running transaction type. */
    private TransactionType runningTransactionType = null;

    /** receipt formatter for transaction processing */
    private ReceiptFormatter receiptFormatterTransaction = null;

    /** running HTTP request */
    private RunnableHttpRequest runnableHttpRequest = null;

    /** Scheduler that executes the HTTP requests that are handled asynchronously */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /** synchronous listener for synchronous request. */
    private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();

    // ---------------------- creation of backend ----------------------

    /** Version of Ogone API used */
    private static final String ogoneAPIVersion = "v2";

    /** Returns the current running transaction type or null if no transaction type is set.
    *
    * @return The current running transaction type
    */
    public TransactionType getRunningTransactionType()
    {
        // The field is private and only the two CREDIT paths assign it, so once set it keeps the
        // last started type; nothing here clears it.
        return runningTransactionType;
    }

    /**
     * Get the receipt formatter for transactions.
     *
     * @return receipt formatter
     */
    public ReceiptFormatter getReceiptFormatterTransaction() { return receiptFormatterTransaction; }

    /**
     * Creates a new Ogone based TIM backend.
     *
     * @param terminal Terminal object
     * @param savedState Saved state to be checked (null if nothing was saved)
     * @throws UnsupportedEncodingException is thrown when character encoding fails for HMAC secret key
     */
    public BackendOgone(Terminal terminal, TimSavedState savedState) throws UnsupportedEncodingException
    {
        // The base class is initialized first, so getTerminal() and the settings are available to
        // the checks and URL building below.
        super(terminal, savedState);

        // check for missing Ogone parameter
        if ((terminal.getSettings().getOmnichannelAPIKey() == null) ||
            (terminal.getSettings().getOmnichannelAPISecret() == null) ||
            (terminal.getSettings().getOmnichannelHostURL() == null))
            throw new IllegalArgumentException("Missing Ogone parameters");

        // The receipt layout is built once per backend, and getReceiptFormatterTransaction hands
        // out this same instance.
        createReceiptFormatterTransaction();

        // build base URL of the Ogone API
        try
        {
            String strUrl = getTerminal().getSettings().getOmnichannelHostURL();
            if (strUrl.charAt(strUrl.length() - 1) != '/')
            {
                strUrl += '/';
            }

            // append version of API
            if (   !strUrl.endsWith(ogoneAPIVersion.toUpperCase() + "/")
                && !strUrl.endsWith(ogoneAPIVersion.toLowerCase() + "/"))
            {
                strUrl += ogoneAPIVersion + "/";
            }

            // Only the syntax is checked here and no connection is opened. A malformed URL becomes
            // an IllegalArgumentException without the original cause.
            urlServer = new URL(strUrl);
        }
        catch (MalformedURLException e)
        {
            throw new IllegalArgumentException("Invalid URL");
        }
        // Key and secret are read again after the null checks above, so neither can be null from
        // here on.
        authCredentialsKey = terminal.getSettings().getOmnichannelAPIKey();
        authCredentialsSecret = terminal.getSettings().getOmnichannelAPISecret();
        // The key comes from the secret's UTF-8 bytes and is reused to sign every request. UTF-8
        // is a charset every Java platform must support, so the declared
        // UnsupportedEncodingException does not occur in practice.
        hmacSecretKey = new SecretKeySpec(authCredentialsSecret.getBytes("UTF-8"), "HmacSHA256");

        // The backend starts out reporting a disconnected terminal.
        setDisconnectedTerminalStatus();

        // The state machine is started before the synchronous listener is registered, and both
        // happen before any transaction call can reach eventRefund.
        stateMachine.start();

        // register for asynchronous transaction processing for synchronous commands
        addListener(synchronousRequest);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose()
    {
        // Disposal holds the stateMachine lock, so base disposal and state machine disposal cannot
        // interleave with timeout, response or transaction handling, which take the same lock.
        logger.entering(CLASS_NAME, "dispose");

        synchronized (stateMachine)
        {
            super.dispose();
            stateMachine.dispose();
        }
        // The scheduler's thread is not a daemon, so it would keep the program alive.
        scheduler.shutdownNow();

        logger.exiting(CLASS_NAME, "dispose");
    }

    /**
     * A new instance is made for each arming because a java.util.TimerTask that has been cancelled
     * or has run cannot be scheduled again.
     */
    private class TaskTimeout extends TimerTask
    {
        @Override
        public void run()
        {
            eventTimeout();
        }
    }

    /**
     * Built fresh on each re-arm for the same reason as TaskTimeout.
     */
    private class TaskKeepAliveTimer extends TimerTask
    {
        @Override
        public void run()
        {
            eventKeepAliveTimer();
        }
    }

    // ---------------------- timeout ----------------------

    /**
    * Cancels the running timeout tasks.
    */
    public void cancelTaskTimeout()
    {
        // Does nothing when no timeout is armed, so callers may call it unconditionally.
        if (taskTimeout != null)
        {
            taskTimeout.cancel();
            // Dropping the reference lets armTaskTimeout start over with a fresh task.
            taskTimeout = null;
        }

    }

    /**
     * Cancels the running keep alive check tasks.
     */
    public void cancelTaskKeepAliveCheck()
    {
        if (taskKeepAliveTimer != null)
        {
            taskKeepAliveTimer.cancel();
            taskKeepAliveTimer = null;
        }

    }

    //---------------------------------------------------------------------------------------------

    /**
     * Start timeout timer for the defined time in settings.
     */
    public void armTaskTimeout()
    {
        logger.entering(CLASS_NAME, "armTaskTimeout");

        // Any task already in the field is overwritten without being cancelled, so it stays
        // scheduled unless cancelTaskTimeout ran before this call.
        taskTimeout = new TaskTimeout();

        // The setting is in seconds. A host timeout of 30 schedules the task 30000 ms from now.
        sharedTimerSchedule(taskTimeout, 1000L * getTerminal().getSettings().getOmnichannelHostTimeout());

        logger.exiting(CLASS_NAME, "armTaskTimeout");
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Start keep alive timer with a period of 10 seconds.
     */
    public void armKeepAliveTimer()
    {
        logger.entering(CLASS_NAME, "armKeepAliveTimer");

        taskKeepAliveTimer = new TaskKeepAliveTimer();

        // 10000 ms is the 10 second period. Repetition comes from eventKeepAliveTimer cancelling
        // and re-arming each time the task runs.
        sharedTimerSchedule(taskKeepAliveTimer, 10000);

        logger.exiting(CLASS_NAME, "armKeepAliveTimer");
    }

    /**
     * This function is called from the timer timeout event. It notifies the timeout event
     * to the state machine.
     */
    public void eventTimeout()
    {
        // The timeout task is cleared before the state machine runs, so if the machine re-arms a
        // timeout it gets a fresh task.
        cancelTaskTimeout();

        try
        {
            // This is the same lock that responseReceived and the transaction calls hold, so a
            // timeout is never processed at the same moment as a reply or a request start.
            synchronized (stateMachine)
            {
                stateMachine.eventTaskTimeout();
            }
        }
        catch (Exception e)
        {
            // Every exception is logged and swallowed, so none escapes into the timer thread that
            // ran the task.
            logger.log(Level.WARNING, "eventTimeout", e);
        }
    }

    /**
     * Called from the keep alive timer event. It re-arms the keep alive timer.
     */
    public void eventKeepAliveTimer()
    {
        // Cancel then re-arm keeps exactly one keep-alive task scheduled. The loop runs until
        // cancelTaskKeepAliveCheck is called; the event does nothing else here.
        cancelTaskKeepAliveCheck();

        armKeepAliveTimer();
    }

    // ---------------------- interface ----------------------

    //---------------------------------------------------------------------------------------------

    /**
     * Performs a synchronous transaction with the TIM.
     *
     * @param transactionType  Transaction type (See Table 1).
     * @param amount Amount for the transaction
     * @return A response object with the result of the transaction process.
     * @throws TimException Error on communication with TIM
     */
    @Override
    public TransactionResponse transaction(TransactionType transactionType, Amount amount) throws TimException
    {
        // Builds a request from the terminal's current transaction data and merchant options, then
        // delegates to the request-based overload.
        TransactionRequest request;

        request = new TransactionRequest();

        request.setTransactionData(getTerminal().getTransactionData());
        request.setMerchantOptions(getTerminal().getMerchantOptions());
        request.setAmount(amount);

        return transaction(transactionType, request);
    }

    @Override
    public TransactionResponse transaction(TransactionType transactionType, TransactionRequest transactionRequest)
            throws TimException
    {
        // Only one request may run at a time. The synchronous form throws REQUEST_PENDING, while
        // transactionAsync reports it through a completion notification instead.
        if (hasRunningRequest())
            throw new TimException(ResultCode.REQUEST_PENDING);

        TransactionData transactionData = transactionRequest.getTransactionData();
        if (transactionData == null)
        {
            // A request without transaction data is a caller error, so it is reported with an
            // unchecked exception rather than a TimException.
            throw new IllegalArgumentException("TransactionData is null");
        }

        Amount amount = transactionRequest.getAmount();

        // CREDIT is the only supported type; every other type ends in API_FUNCTION_DISALLOWED.
        switch (transactionType)
        {
            case CREDIT:
            {
                AdditionalInfoForRequest requestFullInfo;
                Request_Refund requestRefund;

                // A refund needs the id of an earlier payment. Without one, the call is rejected
                // before any backend state changes.
                if (transactionData.getOmnichannelPaymentId() == null)
                {
                    logger.log(Level.WARNING, "TransactionRequest: No payment ID available for an Ogone refund.");
                    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
                }

                // The merchant and payment ids later become the URL path in submitRequestAsync.
                requestFullInfo = new AdditionalInfoForRequest();
                requestFullInfo.setMerchantId(transactionData.getOmnichannelMerchantId());
                requestFullInfo.setPaymentId(transactionData.getOmnichannelPaymentId());

                requestRefund = new Request_Refund();
                // The amount is converted into the request's money format.
                requestRefund.setAmountOfMoney(ConvertTimApi2Ogone.convertAmount(amount));

                // add addition information from merchant options
                String paymentData = null;
                // The first ADDITIONAL_MERCHANT_DATA option wins because of the break; any later
                // ones are ignored.
                for (MerchantOption merchantOption : transactionRequest.getMerchantOptions())
                {
                    if (merchantOption.getType() == MerchantOptionType.ADDITIONAL_MERCHANT_DATA)
                    {
                        // found additional merchant data
                        paymentData = merchantOption.getValue();
                        break;
                    }

                }
                if (paymentData != null)
                {
                    // References are set only when merchant data was found, so a request without
                    // it carries none.
                    requestRefund.setReferences(ConvertTimApi2Ogone.convertReference(paymentData));
                }

                try
                {
                    // All setup happens under the stateMachine lock, so a reply or timeout
                    // arriving on another thread cannot see half-set request data.
                    synchronized(stateMachine)
                    {
                        // fail type for possible TIM exception
                        setFailTransactionType(transactionType);
                        // remember running transaction
                        runningTransactionType = transactionType;
                        // remember data
                        stateMachine.setRequestFullInfo(requestFullInfo);
                        // The state machine receives both the request body and the path data
                        // before the refund event fires.
                        stateMachine.setRequestRefund(requestRefund);
                        // setup for asynchronous transaction processing for synchronous execution
                        synchronousRequest.prepareWait(RequestType.TRANSACTION);
                        // The running request must be set before eventRefund fires, because
                        // responseReceived treats any reply that arrives with no running request
                        // as invalid.
                        setRunningRequest(RequestType.TRANSACTION);
                        // and let go command
                        stateMachine.eventRefund();
                    }
                }
                catch (TimException e)
                {
                    // The failure is reported through failRunningRequest and then rethrown
                    // unchanged to the caller.
                    failRunningRequest(e);
                    throw e;
                }
                catch (Exception e)
                {
                    // Listeners are told SIXML_GENERAL_ERROR, but the caller gets the original
                    // exception. Because of Java's precise rethrow, only unchecked exceptions can
                    // reach this handler.
                    failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                    throw e;
                }

                // wait for completion of transaction
                synchronousRequest.waitForRequestCompleted();

                // An exception recorded by the listener during asynchronous processing is rethrown
                // here in place of a response.
                if (synchronousRequest.getLastException() != null)
                    throw synchronousRequest.getLastException();

                // Logged only on the CREDIT success path.
                logger.exiting(CLASS_NAME, "transaction");

                // return result
                return synchronousRequest.getLastTransactionResponse();
            }
            // All non-CREDIT types are rejected without touching backend state.
            default:
            {
                logger.log(Level.WARNING, "TransactionRequest: function type not allowed");
                throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
            }
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void transactionAsync(TransactionType transactionType, Amount amount) throws TimException
    {
        // Mirrors the synchronous overload: the request is built from the terminal's current data
        // and the work is delegated.
        TransactionRequest request;

        request = new TransactionRequest();

        request.setTransactionData(getTerminal().getTransactionData());
        request.setMerchantOptions(getTerminal().getMerchantOptions());
        request.setAmount(amount);

        transactionAsync(transactionType, request);
    }

    @Override
    public void transactionAsync(TransactionType transactionType, TransactionRequest transactionRequest)
            throws TimException
    {
        // Busy is reported through the completion callback with a null response instead of an
        // exception. The validation failures below still throw.
        if (hasRunningRequest())
        {
            notifyTransactionCompleted(new TimException(ResultCode.REQUEST_PENDING), null);
            return;
        }

        TransactionData transactionData = transactionRequest.getTransactionData();
        if (transactionData == null)
        {
            // A null TransactionData is thrown even in async mode, since it is a caller error and
            // not a processing result.
            throw new IllegalArgumentException("TransactionData is null");
        }

        Amount amount = transactionRequest.getAmount();

        switch (transactionType)
        {
            case CREDIT:
            {
                AdditionalInfoForRequest requestFullInfo;
                Request_Refund requestRefund;

                if (transactionData.getOmnichannelPaymentId() == null)
                {
                    logger.log(Level.WARNING, "TransactionRequest: No payment ID available for an Ogone refund.");
                    // Thrown directly, not notified, because no request has started yet.
                    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
                }

                // The request is built the same way as on the synchronous path.
                requestFullInfo = new AdditionalInfoForRequest();
                requestFullInfo.setMerchantId(transactionData.getOmnichannelMerchantId());
                requestFullInfo.setPaymentId(transactionData.getOmnichannelPaymentId());

                requestRefund = new Request_Refund();
                requestRefund.setAmountOfMoney(ConvertTimApi2Ogone.convertAmount(amount));

                // add addition information from merchant options
                String paymentData = null;
                for (MerchantOption merchantOption : transactionRequest.getMerchantOptions())
                {
                    if (merchantOption.getType() == MerchantOptionType.ADDITIONAL_MERCHANT_DATA)
                    {
                        // found additional merchant data
                        paymentData = merchantOption.getValue();
                        break;
                    }

                }
                if (paymentData != null)
                {
                    // References are added only when merchant data was supplied.
                    requestRefund.setReferences(ConvertTimApi2Ogone.convertReference(paymentData));
                }

                try
                {
                    // Same sequence as the synchronous path but without prepareWait, so the result
                    // reaches the registered listeners only.
                    synchronized(stateMachine)
                    {
                        // fail type for possible TIM exception
                        setFailTransactionType(transactionType);
                        // remember running transaction
                        runningTransactionType = transactionType;
                        // remember data
                        stateMachine.setRequestFullInfo(requestFullInfo);
                        // The refund body is stored just before the running request is marked.
                        stateMachine.setRequestRefund(requestRefund);
                        // setup transaction processing
                        setRunningRequest(RequestType.TRANSACTION);
                        // and let go command
                        stateMachine.eventRefund();
                    }
                    // Returns as soon as the refund is started; completion arrives later on the
                    // scheduler thread through responseReceived.
                    return;
                }
                catch (TimException e)
                {
                    // Start-up failures are both reported to listeners and thrown to the caller.
                    failRunningRequest(e);
                    throw e;
                }
                catch (Exception e)
                {
                    // Listeners see SIXML_GENERAL_ERROR, while the caller gets the original
                    // unchecked exception.
                    failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                    throw e;
                }
            }
            // Non-CREDIT types are rejected before any state changes.
            default:
            {
                logger.log(Level.WARNING, "TransactionRequest: function type not allowed");
                throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
            }
        }
    }

    // ---------------------- Ogone request processing ----------------------

    /**
     * Send request to Ogone Omnichannel
     *
     * @param function Ogone API function to execute
     * @param msg Message for request
     * @param sessionData Ogone session data
     * @throws TimException in case of error
     */
    public void sendRequest(FunctionTypes function, OgoneMessage msg, OgoneContainer sessionData) throws TimException, IOException, GeneralSecurityException, URISyntaxException
    {
        // A null message leaves the content null, so the worker writes no body; GET requests use
        // this.
        String strContent = null;
        if (msg != null)
        {
            JsonWriter jsonWriter = new JsonWriter();
            strContent = jsonWriter.writeJson(msg.toJsonNode());
            // The full JSON body is logged at info level before it is sent.
            logger.info("Send request(" + function + "): " + strContent);
        }

        // Returns once the request is queued; the reply arrives asynchronously.
        submitRequestAsync(function, strContent, sessionData);
    }

    /**
     * Asynchronous HTTP GET/POST Request.
     *
     * @param function Ogone API function to execute
     * @param strContent Content to send
     * @param sessionData Ogone data container for session
     * @throws IOException Error on connection to server
     * @throws GeneralSecurityException Error on signing of content
     * @throws URISyntaxException Error in URL
     */
    private void submitRequestAsync(FunctionTypes function, String strContent, OgoneContainer sessionData) throws TimException, IOException, GeneralSecurityException, URISyntaxException
    {
        // The session container must be an AdditionalInfoForRequest; any other type fails here
        // with ClassCastException.
        AdditionalInfoForRequest fullInfo = (AdditionalInfoForRequest) sessionData;

        String path;

        switch(function)
        {
        case REFUND:
            // String.format turns a null id into the text "null" in the path.
            path = String.format("%s/payments/%s/refund", fullInfo.getMerchantId(), fullInfo.getPaymentId());
            break;
        case GETPAYMENT:
            path = String.format("%s/payments/%s", fullInfo.getMerchantId(), fullInfo.getPaymentId());
            break;
        default:
            // Unsupported functions fail before any HTTP request is built.
            throw new IllegalArgumentException("Unknown Ogone function");
        }

        String requestMethod = null;
        // REFUND is sent as POST and GETPAYMENT as GET.
        switch (function)
        {
        case REFUND:
            requestMethod = "POST";
            break;
        case GETPAYMENT:
            requestMethod = "GET";
            break;
        default:
            requestMethod = "POST";
            break;
        }

        RunnableHttpRequest requestTask;
        // This monitor guards runnableHttpRequest; the worker takes the same one through
        // BackendOgone.this when it clears the field.
        synchronized (this)
        {
            if (runnableHttpRequest != null)
            {
                // A new request supersedes the old one. After cancel the old worker delivers no
                // reply, because it either sees its cancelled flag or finds it is no longer the
                // current request.
                runnableHttpRequest.cancel();
                runnableHttpRequest = null;
            }
            // create http request
            requestTask = new RunnableHttpRequest(path, requestMethod, strContent, fullInfo.getMerchantId());
            // The request is built, and its signature computed, on the caller's thread. The
            // single-thread scheduler then runs queued requests one at a time in submission order.
            runnableHttpRequest = requestTask;
        }

        // and execute it
        scheduler.execute(requestTask);
    }

    /**
     * A single HTTP request to the server.
     */
    private class RunnableHttpRequest implements Runnable
    {
        /**
         * Read and written only while holding this object's monitor, so cancel on the caller's
         * thread and run on the worker agree on it.
         */
        private boolean cancelled = false;
        private final URL url;
        private final String requestMethod;
        private final String contentType;
        private final String content;
        private final String encodedSignature;
        /**
         * The timestamp is taken once at construction and used both in the signed string and in
         * the Date header, so the two always match.
         */
        private final String dateTime = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now( ZoneOffset.UTC ));
        /**
         * Base64 of the metadata JSON, sent as the X-GCS-ServerMetaInfo header and also included
         * in the signature.
         */
        private final String metaInfo;
        private final String canonicalUrl;

        /**
         * Set by run on the worker thread and used by cancel to abort an open connection.
         */
        private HttpURLConnection connection = null;

        //---------------------------------------------------------------------------------------------

        /**
         * Create a HTTP request for specified request including all necessary header information.
         * @param urlpath specific resource
         * @param requestMethod HTTP request method
         * @param content Content for request
         * @param merchantId Ogone merchant ID
         * @throws IOException Error in connection to Ogone Omnichannel
         * @throws GeneralSecurityException security error
         * @throws URISyntaxException Error in URL
         */
        public RunnableHttpRequest(final String urlpath, final String requestMethod, final String content, final String merchantId) throws TimException, IOException, GeneralSecurityException, URISyntaxException
        {
            try
            {
                // Relative resolution against the base URL. A malformed result is reported as
                // API_CONNECT_FAIL_TERMINAL.
                url = new URL(urlServer, urlpath);
            }
            catch(MalformedURLException e)
            {
                throw new TimException(ResultCode.API_CONNECT_FAIL_TERMINAL);
            }
            this.requestMethod = requestMethod;
            this.content = content;
            // Only POST declares a JSON content type; GET uses an empty string. The same value
            // goes into the header and the signed string, so they agree.
            contentType = requestMethod.equals("POST") ? "application/json" : "";

            // Build server metadata header.
            JsonNode metaInfoTree = new JsonNode("");
            // A JSON object with four identifying fields, the last of which carries the merchant
            // id.
            metaInfoTree.getChildren().add(new JsonNode("PlatformIdentifier", " Java/"));
            metaInfoTree.getChildren().add(new JsonNode("APIIdentifier", "Worldline_TIMAPI/v2.10.0"));
            metaInfoTree.getChildren().add(new JsonNode("APICreator", "Worldline"));
            metaInfoTree.getChildren().add(new JsonNode("Integrator", merchantId));
            JsonWriter jsonWriterMeta = new JsonWriter();
            String strJsonMeta = jsonWriterMeta.writeJson(metaInfoTree);
            // The JSON text is UTF-8 encoded and then Base64 encoded.
            metaInfo = new String(Base64.getEncoder().encode(strJsonMeta.getBytes(StandardCharsets.UTF_8)));

            // Determines the canonicalUrl value
            canonicalUrl = new URI(null,  null,  null, url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toString();

            // Determines the encodedSignature value.
            Pattern pattern = Pattern.compile("\r?\n[\\s-[\r\n]]*", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
            // Each part of the signed string ends with a newline. For a GET this gives
            // "GET\n\n<date>\nx-gcs-servermetainfo:<meta>\n/v2/M1/payments/P9\n", where the empty
            // second line is the content type.
            StringBuilder hashContentBuilder = new StringBuilder();
            hashContentBuilder.append(requestMethod).append("\n");
            hashContentBuilder.append(contentType).append("\n");
            hashContentBuilder.append(dateTime).append("\n");
            // The pattern folds line breaks and the spaces after them into one space and trims the
            // result. Base64.getEncoder emits no line separators, so the metadata value enters the
            // signature as it is.
            hashContentBuilder.append("X-GCS-ServerMetaInfo".toLowerCase()).append(":").append(pattern.matcher(metaInfo).replaceAll(" ").trim()).append("\n");
            hashContentBuilder.append(canonicalUrl).append("\n");
            // Each request gets its own Mac instance, so no Mac object is shared between threads.
            final Mac hashAlgorithm = Mac.getInstance("HmacSHA256"); // throws NoSuchAlgorithmException
            hashAlgorithm.init(hmacSecretKey); // throws InvalidKeyException
            // HMAC-SHA256 yields 32 bytes, which Base64 encodes as 44 characters.
            encodedSignature = new String(Base64.getEncoder().encode(hashAlgorithm.doFinal(hashContentBuilder.toString().getBytes("UTF-8"))));
        }

        /**
         * Cancels the HTTP request.
         */
        public synchronized void cancel()
        {
            // run checks this flag before connecting, after writing the body and before delivering
            // the reply.
            cancelled = true;
            if (connection != null)
            {
                // Disconnecting can make a blocked read in run throw IOException. The catch block
                // then finds the request superseded and returns without reporting.
                connection.disconnect();
            }
        }

        //---------------------------------------------------------------------------------------------

        /**
         * Send HTTP request to server.
         */
        @Override
        public void run()
        {
            // check for cancel
            synchronized (this)
            {
                // A request cancelled while still queued never opens a connection.
                if (cancelled) return;
            }

            try
            {
                logger.info("URL: " + url);

                connection = (HttpURLConnection) url.openConnection();
                // The read timeout is the host timeout plus 2 seconds. A setting of 30 gives 32000
                // ms, so the 30000 ms state machine timeout armed by armTaskTimeout fires first.
                connection.setReadTimeout(1000 * (getTerminal().getSettings().getOmnichannelHostTimeout() + 2));
                connection.setRequestProperty("connection", "close");
                connection.setRequestProperty("Content-Type", contentType);
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Date", dateTime);
                connection.setRequestProperty("X-GCS-ServerMetaInfo", metaInfo);
                // The Authorization header has the form "GCS v1HMAC:<key>:<signature>", where the
                // signature is the one computed in the constructor.
                connection.setRequestProperty("Authorization", String.format("GCS v1HMAC:%s:%s", authCredentialsKey, encodedSignature));
                connection.setRequestMethod(requestMethod);
                // The output stream is opened only when content is non-null, so a GET with null
                // content sends no body.
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                if (content != null)
                {
                    // The body is sent as UTF-8, matching the UTF-8 encoding used in the signature
                    // step.
                    connection.getOutputStream().write(content.getBytes(StandardCharsets.UTF_8));

                    // check for cancel before waiting for response
                    synchronized (this)
                    {
                        // If the request was cancelled during the upload, it stops before waiting
                        // for the reply.
                        if (cancelled) return;
                    }
                }

                // The first getResponseCode call sends the request if needed and blocks until the
                // status line arrives or the read timeout expires.
                logger.info("Response Code " + connection.getResponseCode());
                logger.info("Content length " + connection.getContentLength());

                // Stays OK only on the 2xx branch below.
                ResultCode responseResult = ResultCode.OK;
                BufferedReader in = null;
                StringBuilder strResponse = new StringBuilder();

                // Only 2xx counts as success. 403 maps to an invalid merchant and every other
                // status to an invalid request. On success a body is read unless Content-Length
                // is zero. For error statuses a body is read only when Content-Length is
                // positive, so a body of unknown length (-1) is treated as empty.
                if (connection.getResponseCode() < 300 &&  connection.getResponseCode() >= 200)
                {
                    if (connection.getContentLength() != 0)
                    {
                        in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                    }
                }
                else if (connection.getResponseCode() == 403)
                {
                    if (connection.getContentLength() > 0)
                    {
                        in = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.UTF_8));
                    }
                    responseResult = ResultCode.DECLINED_INVALID_MERCHANT;
                }
                else
                {
                    if (connection.getContentLength() > 0)
                    {
                        in = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.UTF_8));
                    }
                    responseResult = ResultCode.SIXML_INVALID_REQUEST;
                }

                String strRspString;
                // readLine strips line terminators, so a multi-line body is joined into one line;
                // this keeps JSON intact.
                if (in != null)
                {
                    while ((strRspString = in.readLine()) != null)
                    {
                        strResponse.append(strRspString);
                    }
                    in.close();
                }

                String response = strResponse.toString();
                logger.info("Ogone response: " + response);

                // check for cancel before signaling the response
                synchronized (this)
                {
                    // A reply that arrives after cancellation is dropped without notifying the
                    // state machine.
                    if (cancelled) return;
                }

                // request finished, clear the running request
                synchronized (BackendOgone.this)
                {
                    // The running request is cleared before delivery, so a request queued from
                    // inside responseReceived does not try to cancel this finished one.
                    runnableHttpRequest = null;
                }

                // Error statuses also pass their body through; it may be empty. Delivery happens
                // on the scheduler thread.
                responseReceived(responseResult, response.getBytes("UTF-8"));
            }
            catch(IOException e)
            {
                logger.log(Level.WARNING, "Failed sending request to server", e);

                // request failed, clear the running request
                synchronized (BackendOgone.this)
                {
                    // A request that was superseded exits quietly; the finally block still
                    // disconnects it.
                    if (runnableHttpRequest != this) return;
                    runnableHttpRequest = null;
                }

                // Transport failures carry a null body, so responseReceived skips parsing and
                // stores a null message.
                responseReceived(ResultCode.TIM_CONNECT_FAIL_PAYMENT_HOST, null);
            }
            finally
            {
                // Runs on every exit path, including the early returns after cancellation.
                if (connection != null)
                {
                    connection.disconnect();
                }
            }
        }
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Process received answer from Ogone.
     *
     * @param error result of the HTTP request
     * @param body received message body, null if none
     */
    private void responseReceived(ResultCode error, byte[] body)
    {
        // A null body stays null, so no parse is attempted for it.
        String bodyString = null;
        if (body != null)
        {
            bodyString = new String(body, StandardCharsets.UTF_8);
        }

        logger.entering(CLASS_NAME, "responseReceived", new Object[]{error, bodyString});

        // The pending timeout is cancelled before the reply is processed.
        cancelTaskTimeout();

        try
        {
            JsonNode currentMessage = null;
            if (bodyString != null)
            {
                JsonReader jsonReader = new JsonReader();
                // A parse failure jumps to the catch block below, which raises the
                // invalid-response event.
                currentMessage = jsonReader.readJson(bodyString);
            }

            synchronized (stateMachine)
            {
                // The parsed reply is stored before any event fires, so the state machine can read
                // it while handling that event.
                stateMachine.setLastReceivedMessage(currentMessage);
                // With no running request, every reply is invalid, even one with result OK.
                // Otherwise OK fires eventResponseRequest, and any other code fires
                // eventResponseError; for example, HTTP 403 gives DECLINED_INVALID_MERCHANT, which
                // takes the error path.
                if (getRunningRequest() == null)
                {
                    stateMachine.eventResponseInvalid();
                }
                else if (error == ResultCode.OK)
                {
                    stateMachine.eventResponseRequest();
                }
                else
                {
                    // error receiving answer from server, now correlate to corresponding sub state machine
                    stateMachine.eventResponseError();
                }
            }
        }
        catch (Exception e)
        {
            // Reached when parsing fails or a state machine event throws an unchecked exception;
            // in the parse case, no message was stored.
            logger.log(Level.WARNING, "Failed to parse received response", e);

            // as processing failed, notify the state machine about an invalid response
            try
            {
                synchronized (stateMachine)
                {
                    // A TimException from this fallback event is swallowed so that
                    // responseReceived never throws into the worker thread.
                    stateMachine.eventResponseInvalid();
                }
            }
            catch (TimException eTim)
            {
                // ignored
            }
        }

        logger.exiting(CLASS_NAME, "responseReceived");
    }

    //---------------------------------------------------------------------------------------------
    //
    // Receipt printer
    //
    // ---------------------------------------------------------------------------------------------

    private void createReceiptFormatterTransaction()
    {
        // The cardholder and merchant layouts each have nine lines in the same order: blank, type,
        // card number, blank, date and time, reference, original reference, blank, total. They
        // differ only in which printable card number variant they use.
        CustomReceiptFormatter formatter = new CustomReceiptFormatter();

        // cardholder line format
        List<CustomReceiptFormatter.LineFormat> cardholder = new ArrayList<>();

        // empty line before receipt
        cardholder.add(new CustomReceiptFormatter.LineFormat());

        // transaction type
        List<CustomReceiptFormatter.TextElement> transactionTypeElements = new ArrayList<>();
        transactionTypeElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.TRANSACTION_TYPE, CustomReceiptFormatter.TextAlignment.LEFT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(transactionTypeElements));

        // card number
        List<CustomReceiptFormatter.TextElement> cardNumber = new ArrayList<>();
        cardNumber.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, CustomReceiptFormatter.TextAlignment.LEFT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(cardNumber));

        // empty line
        cardholder.add(new CustomReceiptFormatter.LineFormat());

        // date and time
        List<CustomReceiptFormatter.TextElement> dateTimeCardholder = new ArrayList<>();
        dateTimeCardholder.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_DATE, CustomReceiptFormatter.TextAlignment.LEFT));
        dateTimeCardholder.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_TIME, CustomReceiptFormatter.TextAlignment.RIGHT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(dateTimeCardholder));

        // transaction number
        List<CustomReceiptFormatter.TextElement> transNumberCardholder = new ArrayList<>();
        // A translated label with the "%s: " format on the left and the value aligned right on the
        // same line.
        transNumberCardholder.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TranslatedText.TRX_REF_NO, "%s: ", CustomReceiptFormatter.TextAlignment.LEFT));
        transNumberCardholder.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRX_REF_NUM, CustomReceiptFormatter.TextAlignment.RIGHT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(transNumberCardholder));

        // original transaction number
        List<CustomReceiptFormatter.TextElement> transNumOriginalCardholder = new ArrayList<>();
        transNumOriginalCardholder.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TranslatedText.ORIGINAL_TRANS_REF, "%s: ", CustomReceiptFormatter.TextAlignment.LEFT));
        transNumOriginalCardholder.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_ORIGINAL_TRANS_REF, CustomReceiptFormatter.TextAlignment.RIGHT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(transNumOriginalCardholder));

        // empty line
        cardholder.add(new CustomReceiptFormatter.LineFormat());

        // total amount
        List<CustomReceiptFormatter.TextElement> totalAmountCardholder = new ArrayList<>();
        // The total line reads label, space, currency, colon, and then the amount aligned right.
        totalAmountCardholder.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TranslatedText.TOTAL_EFT, "%s ", CustomReceiptFormatter.TextAlignment.LEFT));
        totalAmountCardholder.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, CustomReceiptFormatter.TextAlignment.LEFT));
        totalAmountCardholder.add(new CustomReceiptFormatter.TextElement(":", CustomReceiptFormatter.TextAlignment.LEFT));
        totalAmountCardholder.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT, CustomReceiptFormatter.TextAlignment.RIGHT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(totalAmountCardholder));

        // The cardholder list is complete here; the merchant list is built the same way below.
        formatter.setLineFormatsCardholder(cardholder);


        // merchant line format
        List<CustomReceiptFormatter.LineFormat> merchant = new ArrayList<>();

        // empty line before receipt
        merchant.add(new CustomReceiptFormatter.LineFormat());

        // transaction type
        List<CustomReceiptFormatter.TextElement> transactionTypeMerchant = new ArrayList<>();
        transactionTypeMerchant.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.TRANSACTION_TYPE, CustomReceiptFormatter.TextAlignment.LEFT));
        merchant.add(new CustomReceiptFormatter.LineFormat(transactionTypeMerchant));

        // card number
        List<CustomReceiptFormatter.TextElement> cardNumMerchant = new ArrayList<>();
        // The merchant copy uses the merchant-printable card number instead of the cardholder one.
        cardNumMerchant.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, CustomReceiptFormatter.TextAlignment.LEFT));
        merchant.add(new CustomReceiptFormatter.LineFormat(cardNumMerchant));

        // empty line
        merchant.add(new CustomReceiptFormatter.LineFormat());

        // date and time
        List<CustomReceiptFormatter.TextElement> dateTimeMerchant = new ArrayList<>();
        dateTimeMerchant.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_DATE, CustomReceiptFormatter.TextAlignment.LEFT));
        dateTimeMerchant.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_TIME, CustomReceiptFormatter.TextAlignment.RIGHT));
        merchant.add(new CustomReceiptFormatter.LineFormat(dateTimeMerchant));

        // transaction number
        List<CustomReceiptFormatter.TextElement> transNumMerchant = new ArrayList<>();
        transNumMerchant.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TranslatedText.TRX_REF_NO, "%s: ", CustomReceiptFormatter.TextAlignment.LEFT));
        transNumMerchant.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRX_REF_NUM, CustomReceiptFormatter.TextAlignment.RIGHT));
        merchant.add(new CustomReceiptFormatter.LineFormat(transNumMerchant));

        // original transaction number
        List<CustomReceiptFormatter.TextElement> transNumOriginalMerchant = new ArrayList<>();
        transNumOriginalMerchant.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TranslatedText.ORIGINAL_TRANS_REF, "%s: ", CustomReceiptFormatter.TextAlignment.LEFT));
        transNumOriginalMerchant.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_ORIGINAL_TRANS_REF, CustomReceiptFormatter.TextAlignment.RIGHT));
        merchant.add(new CustomReceiptFormatter.LineFormat(transNumOriginalMerchant));

        // empty line
        merchant.add(new CustomReceiptFormatter.LineFormat());

        // total amount
        List<CustomReceiptFormatter.TextElement> totalAmountMerchant = new ArrayList<>();
        totalAmountMerchant.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TranslatedText.TOTAL_EFT, "%s ", CustomReceiptFormatter.TextAlignment.LEFT));
        totalAmountMerchant.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, CustomReceiptFormatter.TextAlignment.LEFT));
        totalAmountMerchant.add(new CustomReceiptFormatter.TextElement(":", CustomReceiptFormatter.TextAlignment.LEFT));
        totalAmountMerchant.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT, CustomReceiptFormatter.TextAlignment.RIGHT));
        merchant.add(new CustomReceiptFormatter.LineFormat(totalAmountMerchant));

        formatter.setLineFormatsMerchant(merchant);

        // The formatter is published only after both layouts are set.
        this.receiptFormatterTransaction = formatter;
   }

    //---------------------------------------------------------------------------------------------
    //
    // State saving
    //
    // ---------------------------------------------------------------------------------------------

    /**
    * Create and return the saved state for this backend.
    *
    * @return Saved state for this backend
    */
    @Override
    public TimSavedState createSavedState()
    {
        TimSavedState timSavedState;

        // The saved state is created under the name "backendOgone" and filled by updateSavedState.
        timSavedState = new TimSavedState("backendOgone");

        updateSavedState(timSavedState);

        return timSavedState;
    }

    //---------------------------------------------------------------------------------------------

    /**
    * Update saved state for this backend.
    *
    * @param timSavedState State to update
    */
    @Override
    protected void updateSavedState(TimSavedState timSavedState)
    {
        // Stores only what the base class saves; this backend adds no state of its own.
        super.updateSavedState(timSavedState);
    }
}
