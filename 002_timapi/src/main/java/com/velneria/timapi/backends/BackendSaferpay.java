package com.velneria.timapi.backends;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.JsonReader;
import com.velneria.timapi.protocol.JsonWriter;
import com.velneria.timapi.protocol.SaferpayMessage;
import com.velneria.timapi.protocol.constants.saferpay.HttpPostCode;
import com.velneria.timapi.protocol.saferpay.Alias;
import com.velneria.timapi.protocol.saferpay.Refund;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeDirect;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeReferenced;
import com.velneria.timapi.protocol.saferpay.Request_InsertAlias;
import com.velneria.timapi.protocol.saferpay.Request_Refund;
import com.velneria.timapi.protocol.saferpay.Request_RefundDirect;
import com.velneria.timapi.receipts.CustomReceiptFormatter;
import com.velneria.timapi.receipts.ReceiptFormatter;
import com.velneria.timapi.statemachine.saferpay.ConvertTimApi2Saferpay;
import com.velneria.timapi.statemachine.saferpay.StateMachine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

/**
 * The Saferpay backend class. Each request of the state machine is posted as JSON to the Saferpay
 * base URL plus the path of its HttpPostCode, and the answer is fed back to the state machine as
 * an event.
 */
public class BackendSaferpay extends BackendSupportNone
{
    public static final String CLASS_NAME = BackendSaferpay.class.getCanonicalName();

    /**
     * Starts one request on the state machine. It runs while the state machine is locked.
     */
    private interface RequestStart
    {
        void start() throws TimException;
    }

    /** state machine of Saferpay request process */
    private final StateMachine stateMachine = new StateMachine(this);

    /** Base URL of the Saferpay JSON API, ending in '/'. */
    private URL urlServer = null;

    /** Value of the Authorization header: the credentials as HTTP basic authentication. */
    private String authorization = null;

    /** Sequence number the next request uses as its request id. */
    private long nextSequenceNumber = 1;

    /** receipt formatter for transaction processing */
    private ReceiptFormatter receiptFormatterTransaction = null;

    /** receipt formatter for the batch close */
    private ReceiptFormatter receiptFormatterBalance = null;

    /** running HTTP request */
    private RunnableHttpRequest runnableHttpRequest = null;

    /**
     * Executes the HTTP requests one after the other. Its thread is a daemon, so a request still
     * waiting for its answer never keeps the program alive.
     */
    private final ExecutorService scheduler = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TimApiSaferpay");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Connect and read timeout of one HTTP request in milliseconds: the 30 seconds the state
     * machine's request timeout names. A request that gets no answer in time ends as a timeout.
     */
    private static final int requestTimeout = 30 * 1000;

    // ---------------------- creation of backend ----------------------

    /**
     * Get the receipt formatter for transactions.
     *
     * @return receipt formatter
     */
    public ReceiptFormatter getReceiptFormatterTransaction() { return receiptFormatterTransaction; }

    /**
     * Get the receipt formatter for the balance (batch close).
     *
     * @return receipt formatter
     */
    public ReceiptFormatter getReceiptFormatterBalance() { return receiptFormatterBalance; }

    /**
     * Creates a new Saferpay based TIM backend.
     *
     * @param terminal Terminal object
     * @param savedState Saved state to be checked (null if nothing was saved)
     */
    public BackendSaferpay(Terminal terminal, TimSavedState savedState)
    {
        super(terminal, savedState);

        TerminalSettingsImmutable settings = terminal.getSettings();

        // Terminal hands over the whole terminal node, RoutingLogic the node of this backend.
        TimSavedState ownState = savedState;
        if ((savedState != null) && (savedState.getSavedState("backendSaferpay") != null))
        {
            ownState = savedState.getSavedState("backendSaferpay");
        }
        if (ownState != null)
        {
            restoreSavedState(ownState);
            nextSequenceNumber = ownState.getLong("nextSequenceNumber", nextSequenceNumber);
        }

        // The Saferpay terminal ID is the terminal ID of this backend, printed on the receipts.
        setTerminalId(settings.getSaferpayTerminalId());

        // build base URL of the Saferpay API
        try
        {
            String strUrl = settings.getSaferpayBaseUrl();
            if (strUrl.charAt(strUrl.length() - 1) != '/')
            {
                strUrl += '/';
            }
            urlServer = new URL(strUrl);
        }
        catch (MalformedURLException e)
        {
            throw new IllegalArgumentException("Invalid URL");
        }
        authorization = "Basic " + Base64.getEncoder().encodeToString(
                settings.getSaferpayCredentials().getBytes(StandardCharsets.UTF_8));

        createReceiptFormatterTransaction();
        createReceiptFormatterBalance();

        setDisconnectedTerminalStatus();

        stateMachine.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose()
    {
        logger.entering(CLASS_NAME, "dispose");

        // Disposal holds the state-machine lock, so no timer or response event can run in the
        // middle of it.
        synchronized (stateMachine)
        {
            super.dispose();
            stateMachine.dispose();
        }
        scheduler.shutdownNow();

        logger.exiting(CLASS_NAME, "dispose");
    }

    /**
     * Returns the sequence number for the next request and advances it.
     *
     * @return sequence number used as request id
     */
    public long consumeNextSequenceNumber()
    {
        return nextSequenceNumber++;
    }

    // ---------------------- interface ----------------------

    /**
     * Only one request may run at a time. The request is marked running before its event reaches
     * the state machine; when the event fails, the running request is failed with it.
     */
    private void startRequest(RequestType requestType, RequestStart requestStart) throws TimException
    {
        if (hasRunningRequest())
            throw new TimException(ResultCode.REQUEST_PENDING);

        try
        {
            // All state-machine access is serialised on the state machine itself, because the
            // timer and the HTTP worker thread drive it as well.
            synchronized (stateMachine)
            {
                setRunningRequest(requestType);
                requestStart.start();
            }
        }
        catch (TimException e)
        {
            failRunningRequest(e);
            throw e;
        }
        catch (RuntimeException e)
        {
            failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            throw e;
        }
    }

    private void startTransaction(TransactionType transactionType, RequestStart requestStart) throws TimException
    {
        startRequest(RequestType.TRANSACTION, () -> {
            // fail type for possible TIM exception
            setFailTransactionType(transactionType);
            requestStart.start();
        });
    }

    /**
     * A payment means is named by the Saferpay alias of the transaction data (direct requests),
     * an earlier transaction by its SixTrxRefNum (referenced requests). PURCHASE authorizes and
     * captures on commit, PURCHASE_RESERVATION only authorizes, CREDIT refunds and captures on
     * commit, FINALIZE_PURCHASE and CANCEL_RESERVATION look the transaction up and capture or
     * cancel it. The synchronous forms of Backend wait for this.
     */
    @Override
    public void transactionAsync(TransactionType transactionType, TransactionRequest transactionRequest)
            throws TimException
    {
        logger.entering(CLASS_NAME, "transactionAsync");

        TransactionData transactionData = transactionRequest.getTransactionData();
        if (transactionData == null)
        {
            throw new IllegalArgumentException("TransactionData is null");
        }

        if ((transactionData.getSaferpayAlias() == null) && (transactionData.getSixTrxRefNum() == null))
        {
            logger.log(Level.WARNING, "TransactionRequest: No alias or transaction reference available for Saferpay.");
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        boolean direct = (transactionData.getSaferpayAlias() != null);

        switch (transactionType)
        {
            case PURCHASE:
            case PURCHASE_RESERVATION:
            {
                boolean commit = (transactionType == TransactionType.PURCHASE);
                if (direct)
                {
                    Request_AuthorizeDirect request = new Request_AuthorizeDirect();
                    request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
                    request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
                    request.setAmount(ConvertTimApi2Saferpay.convertAmount(transactionRequest.getAmount()));
                    request.setPaymentMeans(ConvertTimApi2Saferpay.createPaymentMeans(transactionData));
                    startTransaction(transactionType, () -> {
                        stateMachine.setRequestAuthorizeDirect(request);
                        if (commit)
                            stateMachine.eventAuthorizeDirectCommit();
                        else
                            stateMachine.eventAuthorizeDirect();
                    });
                }
                else
                {
                    Request_AuthorizeReferenced request = new Request_AuthorizeReferenced();
                    request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
                    request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
                    request.setAmount(ConvertTimApi2Saferpay.convertAmount(transactionRequest.getAmount()));
                    request.setTransactionReference(ConvertTimApi2Saferpay.createTransactionReference(transactionData));
                    startTransaction(transactionType, () -> {
                        stateMachine.setRequestAuthorizeReferenced(request);
                        if (commit)
                            stateMachine.eventAuthorizeReferencedCommit();
                        else
                            stateMachine.eventAuthorizeReferenced();
                    });
                }
                break;
            }
            case CREDIT:
            {
                Refund refund = new Refund();
                refund.setAmount(ConvertTimApi2Saferpay.convertAmount(transactionRequest.getAmount()));
                if (direct)
                {
                    Request_RefundDirect request = new Request_RefundDirect();
                    request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
                    request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
                    request.setRefund(refund);
                    request.setPaymentMeans(ConvertTimApi2Saferpay.createPaymentMeans(transactionData));
                    startTransaction(transactionType, () -> {
                        stateMachine.setRequestRefundDirect(request);
                        stateMachine.eventRefundDirect();
                    });
                }
                else
                {
                    Request_Refund request = new Request_Refund();
                    request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
                    request.setRefund(refund);
                    request.setTransactionReference(ConvertTimApi2Saferpay.createTransactionReference(transactionData));
                    startTransaction(transactionType, () -> {
                        stateMachine.setRequestRefund(request);
                        stateMachine.eventRefundReferenced();
                    });
                }
                break;
            }
            case FINALIZE_PURCHASE:
            {
                // The SixTrxRefNum is looked up first; the capture then names the transaction
                // that the lookup returned.
                startTransaction(transactionType, () -> {
                    stateMachine.setLookupTransactionReference(transactionData.getSixTrxRefNum());
                    stateMachine.eventCaptureLookup();
                });
                break;
            }
            case CANCEL_RESERVATION:
            {
                startTransaction(transactionType, () -> {
                    stateMachine.setLookupTransactionReference(transactionData.getSixTrxRefNum());
                    stateMachine.eventCancelLookup();
                });
                break;
            }
            default:
            {
                logger.log(Level.WARNING, "TransactionRequest: function type not allowed");
                throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
            }
        }

        logger.exiting(CLASS_NAME, "transactionAsync");
    }

    /**
     * Captures the transaction that waits for its commit.
     */
    @Override
    public void commitAsync() throws TimException
    {
        startRequest(RequestType.COMMIT, stateMachine::eventCommit);
    }

    /**
     * Cancels the transaction that waits for its commit.
     */
    @Override
    public void rollbackAsync() throws TimException
    {
        startRequest(RequestType.ROLLBACK, stateMachine::eventRollback);
    }

    /**
     * Closes the batch of the Saferpay terminal.
     */
    @Override
    public void balanceAsync() throws TimException
    {
        startRequest(RequestType.BALANCE, stateMachine::eventBalance);
    }

    /**
     * Inserts an alias. The request text is the alias Id asked for.
     */
    @Override
    public void requestAliasAsync(String requestText) throws TimException
    {
        Alias alias = new Alias();
        alias.setId(requestText);
        Request_InsertAlias request = new Request_InsertAlias();
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
        request.setAlias(alias);

        startRequest(RequestType.REQUEST_ALIAS, () -> {
            stateMachine.setRequestInsertAlias(request);
            stateMachine.eventRequestAlias();
        });
    }

    // ---------------------- Saferpay request processing ----------------------

    /**
     * Send request to Saferpay.
     *
     * @param code Saferpay request, which gives the path
     * @param msg Message for request
     * @throws MalformedURLException Error in URL
     */
    public void sendRequest(HttpPostCode code, SaferpayMessage msg) throws MalformedURLException
    {
        JsonWriter jsonWriter = new JsonWriter();
        String strContent = jsonWriter.writeJson(msg.toJsonNode());
        logger.info("Send request(" + code + "): " + strContent);

        RunnableHttpRequest requestTask;
        // At most one HTTP request is kept as the running one. Submitting a new request cancels
        // the previous one before the new one is stored. The lock is shared with the worker
        // thread, which clears the field when a request finishes.
        synchronized (this)
        {
            if (runnableHttpRequest != null)
            {
                runnableHttpRequest.cancel();
                runnableHttpRequest = null;
            }
            // This resolves relative to the base URL, which ends in '/'.
            requestTask = new RunnableHttpRequest(new URL(urlServer, code.value), strContent);
            runnableHttpRequest = requestTask;
        }

        // and execute it
        scheduler.execute(requestTask);
    }

    /**
     * A single HTTP POST to the server.
     */
    private class RunnableHttpRequest implements Runnable
    {
        private boolean cancelled = false;
        private final URL url;
        private final String content;
        private HttpURLConnection connection = null;

        public RunnableHttpRequest(final URL url, final String content)
        {
            this.url = url;
            this.content = content;
        }

        /**
         * Cancels the HTTP request.
         */
        public synchronized void cancel()
        {
            // Disconnecting makes a blocked read or write on the worker thread fail, ending the
            // request early.
            cancelled = true;
            if (connection != null)
            {
                connection.disconnect();
            }
        }

        private synchronized boolean isCancelled()
        {
            return cancelled;
        }

        /**
         * Send HTTP request to server.
         */
        @Override
        public void run()
        {
            // A request cancelled before its thread started is dropped without opening a
            // connection.
            if (isCancelled()) return;

            int responseCode = 0;
            String response = null;
            try
            {
                logger.info("URL: " + url);

                synchronized (this)
                {
                    connection = (HttpURLConnection) url.openConnection();
                }
                connection.setConnectTimeout(requestTimeout);
                connection.setReadTimeout(requestTimeout);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Authorization", authorization);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                }

                responseCode = connection.getResponseCode();
                logger.info("Response Code " + responseCode);

                // Error statuses carry their body on the error stream, which is null when the
                // answer has none.
                InputStream in = (responseCode >= 200 && responseCode < 300)
                        ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null)
                {
                    try (InputStream stream = in)
                    {
                        byte[] buffer = new byte[4096];
                        int length;
                        while ((length = stream.read(buffer)) > 0)
                        {
                            body.write(buffer, 0, length);
                        }
                    }
                }
                response = new String(body.toByteArray(), StandardCharsets.UTF_8);
                logger.info("Saferpay response: " + response);
            }
            catch (IOException e)
            {
                // No answer: the connection failed or timed out. response stays null.
                logger.log(Level.WARNING, "Failed sending request to server", e);
            }

            // check for cancel before signaling the response
            if (isCancelled()) return;

            // request finished, clear the running request
            synchronized (BackendSaferpay.this)
            {
                if (runnableHttpRequest == this)
                {
                    runnableHttpRequest = null;
                }
            }

            responseReceived(responseCode, response);
        }
    }

    /**
     * Process received answer from Saferpay.
     *
     * @param responseCode HTTP status of the answer
     * @param body received message body, null if no answer was received
     */
    private void responseReceived(int responseCode, String body)
    {
        logger.entering(CLASS_NAME, "responseReceived", new Object[]{responseCode, body});

        try
        {
            synchronized (stateMachine)
            {
                if (body == null)
                {
                    // no answer in time
                    stateMachine.setLastReceivedMessage(null);
                    stateMachine.eventTimeout();
                }
                else
                {
                    // An empty or malformed body throws here and ends as an invalid response.
                    JsonNode currentMessage = new JsonReader().readJson(body);
                    stateMachine.setLastReceivedMessage(currentMessage);
                    if (responseCode >= 200 && responseCode < 300)
                    {
                        stateMachine.eventResponseRequest();
                    }
                    else
                    {
                        // The body of an error status is a Response_Error.
                        stateMachine.eventResponseError();
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "Failed to parse received response", e);

            // as processing failed, notify the state machine about an invalid response
            try
            {
                synchronized (stateMachine)
                {
                    stateMachine.setLastReceivedMessage(null);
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

    /**
     * The transaction receipt items are all addressed to the cardholder, so only the cardholder
     * layout is set.
     */
    private void createReceiptFormatterTransaction()
    {
        CustomReceiptFormatter formatter = new CustomReceiptFormatter();

        List<CustomReceiptFormatter.LineFormat> cardholder = new ArrayList<>();

        // empty line before receipt
        cardholder.add(new CustomReceiptFormatter.LineFormat());

        // transaction type
        List<CustomReceiptFormatter.TextElement> transactionType = new ArrayList<>();
        transactionType.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.TRANSACTION_TYPE, CustomReceiptFormatter.TextAlignment.LEFT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(transactionType));

        // brand name
        List<CustomReceiptFormatter.TextElement> brandName = new ArrayList<>();
        brandName.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_BRAND_NAME, CustomReceiptFormatter.TextAlignment.LEFT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(brandName));

        // card number
        List<CustomReceiptFormatter.TextElement> cardNumber = new ArrayList<>();
        cardNumber.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, CustomReceiptFormatter.TextAlignment.LEFT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(cardNumber));

        // card expiry date
        List<CustomReceiptFormatter.TextElement> expiryDate = new ArrayList<>();
        expiryDate.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TranslatedText.EXP, "%s: ", CustomReceiptFormatter.TextAlignment.LEFT));
        expiryDate.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_EXPIRY_DATE, CustomReceiptFormatter.TextAlignment.RIGHT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(expiryDate));

        // empty line
        cardholder.add(new CustomReceiptFormatter.LineFormat());

        // date and time
        List<CustomReceiptFormatter.TextElement> dateTime = new ArrayList<>();
        dateTime.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_DATE, CustomReceiptFormatter.TextAlignment.LEFT));
        dateTime.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_TIME, CustomReceiptFormatter.TextAlignment.RIGHT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(dateTime));

        // terminal id
        List<CustomReceiptFormatter.TextElement> terminalId = new ArrayList<>();
        terminalId.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TranslatedText.TRM_ID, "%s: ", CustomReceiptFormatter.TextAlignment.LEFT));
        terminalId.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRM_ID, CustomReceiptFormatter.TextAlignment.RIGHT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(terminalId));

        // transaction number
        List<CustomReceiptFormatter.TextElement> transNumber = new ArrayList<>();
        transNumber.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TranslatedText.TRX_REF_NO, "%s: ", CustomReceiptFormatter.TextAlignment.LEFT));
        transNumber.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRX_REF_NUM, CustomReceiptFormatter.TextAlignment.RIGHT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(transNumber));

        // empty line
        cardholder.add(new CustomReceiptFormatter.LineFormat());

        // total amount
        List<CustomReceiptFormatter.TextElement> totalAmount = new ArrayList<>();
        totalAmount.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TranslatedText.TOTAL_EFT, "%s ", CustomReceiptFormatter.TextAlignment.LEFT));
        totalAmount.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, CustomReceiptFormatter.TextAlignment.LEFT));
        totalAmount.add(new CustomReceiptFormatter.TextElement(":", CustomReceiptFormatter.TextAlignment.LEFT));
        totalAmount.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT, CustomReceiptFormatter.TextAlignment.RIGHT));
        cardholder.add(new CustomReceiptFormatter.LineFormat(totalAmount));

        formatter.setLineFormatsCardholder(cardholder);

        this.receiptFormatterTransaction = formatter;
    }

    /**
     * The balance receipt items are all addressed to the merchant, so only the merchant layout is
     * set.
     */
    private void createReceiptFormatterBalance()
    {
        CustomReceiptFormatter formatter = new CustomReceiptFormatter();

        List<CustomReceiptFormatter.LineFormat> merchant = new ArrayList<>();

        // empty line before receipt
        merchant.add(new CustomReceiptFormatter.LineFormat());

        // date and time
        List<CustomReceiptFormatter.TextElement> dateTime = new ArrayList<>();
        dateTime.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_DATE, CustomReceiptFormatter.TextAlignment.LEFT));
        dateTime.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_TIME, CustomReceiptFormatter.TextAlignment.RIGHT));
        merchant.add(new CustomReceiptFormatter.LineFormat(dateTime));

        // terminal id
        List<CustomReceiptFormatter.TextElement> terminalId = new ArrayList<>();
        terminalId.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TranslatedText.TRM_ID, "%s: ", CustomReceiptFormatter.TextAlignment.LEFT));
        terminalId.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRM_ID, CustomReceiptFormatter.TextAlignment.RIGHT));
        merchant.add(new CustomReceiptFormatter.LineFormat(terminalId));

        formatter.setLineFormatsMerchant(merchant);

        this.receiptFormatterBalance = formatter;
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
        // "backendSaferpay" is the key identifying this backend's saved state.
        TimSavedState timSavedState = new TimSavedState("backendSaferpay");

        updateSavedState(timSavedState);

        return timSavedState;
    }

    /**
    * Update saved state for this backend.
    *
    * @param timSavedState State to update
    */
    @Override
    protected void updateSavedState(TimSavedState timSavedState)
    {
        synchronized (stateMachine)
        {
            super.updateSavedState(timSavedState);
            timSavedState.addLong("nextSequenceNumber", nextSequenceNumber);
        }
    }
}
