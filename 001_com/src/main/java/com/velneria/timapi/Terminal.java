package com.velneria.timapi;

import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendRouting;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.EcrInfoType;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.receipts.CustomReceiptFormatter;
import com.velneria.timapi.receipts.ReceiptFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Terminal class gives you access to the credit card terminal. Use this
 * class to offer credit card payments in your application. Multiple instances
 * of this class can be created to access multiple credit card terminals.
 */
public class Terminal {

    /**
     * The logger name is the package name, so every Terminal in the JVM shares one logger. Each
     * instance's initLogging reconfigures that shared logger.
     */
    public static final String LOGGER_NAME = Terminal.class.getPackage().getName();
    public static final String CLASS_NAME = Terminal.class.getCanonicalName();

    public static final String COMM_DRIVER_TCPIP = "tcpip";

    /**
     * The default is "0" until setPosId is called. Any string is kept, including null.
     */
    private String posId = "0";

    /**
     * The default is 0. setUserId accepts any int.
     */
    private int userId = 0;

    /**
     * This list is filled by initEcrData in the constructor with the EFT_API and OS entries.
     * setEcrData replaces the whole list.
     */
    private List<EcrInfo> ecrData = new ArrayList<EcrInfo>();

    private List<PrintOption> printOptions = new ArrayList<PrintOption>();

    private List<MerchantOption> merchantOptions = new ArrayList<MerchantOption>();

    /**
     * This is replaced by a new TransactionData in the constructor. Afterwards setTransactionData
     * may set it to null.
     */
    private TransactionData transactionData;

    private ReceiptFormatter receiptFormatter = new CustomReceiptFormatter();

    /**
     * This is assigned once in the constructor. The validation, logging setup and backend choice
     * read the caller's settings object instead.
     */
    private final TerminalSettingsImmutable settings;
    /**
     * The backend is chosen once in the constructor and never replaced. Every command below
     * delegates to it.
     */
    private final Backend backend;
    /**
     * The flag only goes from false to true, and only after the backend has been disposed without
     * throwing.
     */
    private boolean isDisposed = false;

    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    static {
        // This runs once, when the class is loaded. Until initLogging raises the shared logger to
        // INFO, only SEVERE records pass. No shown code lowers the level again. An instance
        // created later without a log directory therefore still logs at INFO if an earlier
        // instance raised it.
        logger.setLevel(Level.SEVERE);
    }

    /**
     * Creates a new instance.
     */
    public Terminal(TerminalSettings terminalSettings) {
        // Logging is set up first, from the caller's settings object, so the entry log and the
        // validation below go to the new file handler. A configuration rejected by the checks
        // below has still replaced the shared logger's handlers before the exception is thrown.
        initLogging(terminalSettings);
        logger.entering(CLASS_NAME, "<constructor>", terminalSettings);
        logger.info("TimApiBuildInfo: Version='" + Terminal.getTimApiVersion() + "' Date='2018-04-13'");
        logger.info("settings=" + terminalSettings);

        // A broadcast connection needs a terminal ID, so construction fails here and no backend is
        // ever created. Because initLogging has already run, the log file for this rejected
        // instance is still set up.
        if (terminalSettings.getConnectionMode() == ConnectionMode.BROADCAST && terminalSettings.getTerminalId().isEmpty()) {
            throw new IllegalArgumentException("Terminal ID can not be empty if broadcast connection mode is used");
        }

        // A fixed-IP connection needs an address string. An empty one is rejected before any
        // backend or ECR data is built.
        if (terminalSettings.getConnectionMode() == ConnectionMode.ON_FIX_IP && terminalSettings.getConnectionIPString().isEmpty()) {
            throw new IllegalArgumentException("Connection IP can not be empty if IP connection mode is used");
        }

        // copy settings to be immutable
        settings = new TerminalSettingsImmutable(terminalSettings);

        // The transaction data, ECR data and print options are all filled in before the backend is
        // built. A backend that reads them from this instance during its own construction
        // therefore sees the defaults rather than empty state.
        transactionData = new TransactionData();

        initEcrData();
        initPrintOptions();

        // The routing backend is chosen only when the terminal ID, credentials and customer ID
        // checked here are all non-null. A single null, for example missing credentials, selects
        // BackendSixml. The backend receives this instance while the constructor is still running.
        // The final backend field is still null at that point, so any Terminal method that
        // delegates to it would fail if called from inside that constructor.
        if(terminalSettings.getSaferpayTerminalId() == null ||
           terminalSettings.getSaferpayCredentials() == null ||
           terminalSettings.getSaferpayCustomerId() == null) {
           backend = new BackendSixml(this);
        } else {
           backend = new BackendRouting(this);
        }

        logger.exiting(CLASS_NAME, "<constructor>");
    }

    /**
     * Disposes the backend. Further calls on this instance are rejected.
     */
    public void dispose()
    {
        // A repeated call returns at once, so dispose runs the backend shutdown at most once
        // successfully. After it, every instance method that checks the flag throws
        // IllegalStateException, including toString. The static getTimApiVersion is not affected.
        if (isDisposed) {
            return;
        }

        // The flag is set only after backend.dispose returns. If that call throws, the instance
        // stays usable and dispose can be called again.
        logger.entering(CLASS_NAME, "dispose");
        logger.info("called");

        // stop and destruct backend
        backend.dispose();

        // set disposed
        isDisposed = true;

        logger.exiting(CLASS_NAME, "dispose");
    }

    /**
     * Get the TIM-API version.
     *
     * @return version number
     */
    public static final String getTimApiVersion() {
        // The same string is reported in the EFT_API ECR entry and in the constructor log line.
        // Because the method is static, it works before construction and after dispose.
        return "3.8.0-66";
    }

    /**
     * Gets the settings of the current terminal instance.
     * @return the current settings
     */
    public TerminalSettingsImmutable getSettings() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return settings;
    }

    /**
     * Gets the Terminal ID of the target credit card terminal.
     *
     * @return the Terminal ID of the connected credit card terminal
     */
    public String getTerminalId() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return backend.getTerminalId();
    }

    /**
     * Gets the current value of the POS ID.
     *
     * @return POS identifier
     */
    public String getPosId() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return posId;
    }

    /**
     * Sets the POS identifier.
     * Default value for POS ID is "0".
     *
     * @param posId identifier
     */
    public void setPosId(String posId) {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setPosId", posId);
        logger.info("posId=" + posId);
        // Null or empty values are not rejected; the value is stored as given.
        this.posId = posId;
        logger.exiting(CLASS_NAME, "setPosId");
    }

    /**
     * Gets the house keeping user ID of the cashier at the POS.
     *
     * @return the user id
     */
    public int getUserId() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return userId;
    }

    /**
     * Sets the house keeping user ID of the cashier at the POS.
     * Default value is "0".
     *
     * @param userId the user id
     */
    public void setUserId(int userId) {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setUserId", userId);
        logger.info("userId=" + userId);
        // Negative values are not rejected.
        this.userId = userId;
        logger.exiting(CLASS_NAME, "setUserId");
    }

    /**
     * Gets the list of the currently configured additional ECR information.
     *
     * @return the current additional ECR information
     */
    public List<EcrInfo> getEcrData() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // This returns the live list rather than a copy, so edits made through it change this
        // terminal's ECR data directly.
        return ecrData;
    }

    /**
     * Sets the additional ECR information, overwriting all previous entries.
     *
     * @param ecrData the ECR information
     */
    public void setEcrData(List<EcrInfo> ecrData) {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setEcrData", ecrData);
        logger.info("ecrData=" + ecrData);
        // The list is kept as given, not copied. Later edits by the caller show up here, and
        // addEcrData changes that same list object. A null list is accepted; afterwards getEcrData
        // returns null and addEcrData throws NullPointerException when it iterates.
        this.ecrData = ecrData;
        logger.exiting(CLASS_NAME, "setEcrData");
    }

    /**
     * Adds a single ECR information entry to the existing ones,
     * overwriting only in case the same EcrInfoType was previously
     * set.
     *
     * @param ecrData the ECR information entry
     */
    public void addEcrData(EcrInfo ecrData) {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "addEcrData", ecrData);
        // Only the first entry with the same type is removed. The break right after remove is
        // required: continuing a for-each over the default ArrayList after a removal throws
        // ConcurrentModificationException. A null argument throws NullPointerException as soon as
        // the list holds an entry.
        for (EcrInfo entry : this.ecrData) {
            if (entry.getType() == ecrData.getType()) {
                this.ecrData.remove(entry);
                break;
            }
        }
        // The new entry is always appended, so replacing a type moves it to the end. For example,
        // [EFT_API, OS] plus a new EFT_API entry gives [OS, EFT_API], and adding a type not yet
        // present just grows the list.
        this.ecrData.add(ecrData);
        logger.exiting(CLASS_NAME, "addEcrData");
    }

    /**
     * Gets the list of the currently configured print options.
     *
     * @return the current print options
     */
    public List<PrintOption> getPrintOptions() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // This returns the live list, so edits made through it change this terminal's print
        // options.
        return printOptions;
    }

    /**
     * Sets the print options.
     *
     * @param printOptions the print options
     */
    public void setPrintOptions(List<PrintOption> printOptions) {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setPrintOptions", printOptions);
        logger.info("printOptions=" + printOptions);
        // The list is stored as given, replacing both default options from initPrintOptions at
        // once. Null is not rejected.
        this.printOptions = printOptions;
        logger.exiting(CLASS_NAME, "setPrintOptions");
    }

    /**
     * Gets the list of the currently configured merchant options.
     *
     * @return the current merchant options
     */
    public List<MerchantOption> getMerchantOptions() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // This returns the live list; changes made through it are kept.
        return merchantOptions;
    }

    /**
     * Sets the merchant options.
     *
     * @param merchantOptions the merchant options
     */
    public void setMerchantOptions(List<MerchantOption> merchantOptions) {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setMerchantOptions", merchantOptions);
        logger.info("merchantOptions=" + merchantOptions);
        // The list is stored as given and not copied. The list is empty until this is called.
        this.merchantOptions = merchantOptions;
        logger.exiting(CLASS_NAME, "setMerchantOptions");
    }

    /**
     * Gets the currently set transaction backend data.
     *
     * @return the transaction backend data
     */
    public TransactionData getTransactionData() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // This may return null if setTransactionData was given null.
        return transactionData;
    }

    /**
     * Sets the transaction backend data.
     *
     * @param transactionData the transaction backend data
     */
    public void setTransactionData(TransactionData transactionData) {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setTransactionData", transactionData);
        logger.info("transactionData=" + transactionData);
        // Null is accepted and replaces the instance created in the constructor.
        this.transactionData = transactionData;
        logger.exiting(CLASS_NAME, "setTransactionData");
    }

    /**
     * Gets the receipt formatter.
     *
     * @return the receipt formatter
     */
    public ReceiptFormatter getReceiptFormatter() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return receiptFormatter;
    }

    /**
     * Sets the receipt formatter.
     *
     * @param receiptFormatter the receipt formatter
     */
    public void setReceiptFormatter(ReceiptFormatter receiptFormatter) {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // Null is not rejected here, and unlike the other setters this one writes no log record.
        this.receiptFormatter = receiptFormatter;
    }

    /**
     * Gets the current status of the terminal.
     *
     * @return the terminal status
     */
    public TerminalStatus getTerminalStatus() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return backend.getTerminalStatus();
    }

    /**
     * Gets a list of the available brands.
     *
     * @return list with the available brands
     */
    public List<Brands> getBrands() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return backend.getBrands();
    }

    /**
     * Gets the available features.
     *
     * @return the available features
     */
    public Features getFeatures() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return backend.getFeatures();
    }

    /**
     * Gets the current actSeqCounter.
     *
     * @return actSeqCounter
     */
    public int getActSeqCounter() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return backend.getActSeqCounter();
    }

    /**
     * Gets the configuration data.
     *
     * @return the configuration data
     */
    public ConfigData getConfigData() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return backend.getConfigData();
    }

    /**
     * Activates the Terminal. This will ensure, that the credit card terminal is set
     * up correctly and ready to accept credit cards.
     *
     * @return response from the terminal
     */
    public ActivateResponse activate() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "activate");
        logger.info("called");
        ActivateResponse result = backend.activate();
        logger.exiting(CLASS_NAME, "activate", result);
        return result;
    }

    /**
     * Activates the Terminal. This will ensure, that the credit card terminal is set
     * up correctly and ready to accept credit cards.
     *
     * @throws TimException
     */
    public void activateAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "activateAsync");
        logger.info("called");
        // This returns once the backend has taken the request. Unlike activate, no response is
        // returned to the caller here.
        backend.activateAsync();
        logger.exiting(CLASS_NAME, "activateAsync");
    }

    /**
     * Gets the application information (version numbers) of certain terminal modules.
     */
    public void applicationInformation() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "applicationInformation");
        logger.info("called");
        backend.applicationInformation();
        logger.exiting(CLASS_NAME, "applicationInformation");
    }

    /**
     * Gets the application information (version numbers) of certain terminal modules.
     */
    public void applicationInformationAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "applicationInformationAsync");
        logger.info("called");
        backend.applicationInformationAsync();
        logger.exiting(CLASS_NAME, "applicationInformationAsync");
    }

    /**
     * Gets an overview of all transaction made, since the last reconciliation.
     *
     * @return response from the terminal
     */
    public BalanceResponse balance() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "balance");
        logger.info("called");
        BalanceResponse result = backend.balance();
        logger.exiting(CLASS_NAME, "balance", result);
        return result;
    }

    /**
     * Gets an overview of all transaction made, since the last reconciliation.
     */
    public void balanceAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "balanceAsync");
        logger.info("called");
        backend.balanceAsync();
        logger.exiting(CLASS_NAME, "balanceAsync");
    }

    /**
     * Asks the terminal to cancel the current transaction.
     *
     * @throws TimException
     */
    public void cancel() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "cancel");
        logger.info("called");
        // The no-argument form leaves the silent and card-retention choice to the backend. The
        // overload below passes both flags explicitly.
        this.backend.cancel();
        logger.exiting(CLASS_NAME, "cancel");
    }

    /**
     * Asks the terminal to cancel the current transaction.
     *
     * @param silent Shall the terminal cancel without user interaction
     * @param retainCard Shall the card NOT be ejected
     * @throws TimException
     */
    public void cancel(boolean silent, boolean retainCard) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "cancel(silent,retainCard)", new Object[] { silent, retainCard });
        logger.info("silent=" + silent + " retainCard=" + retainCard);
        // Both flags are passed unchanged; the combination of silent true and retainCard true is
        // not checked here.
        this.backend.cancel(silent, retainCard);
        logger.exiting(CLASS_NAME, "cancel(silent,retainCard)");
    }

    /**
     * Changes the given terminal settings.
     *
     * @param settings map of settings keys and there corresponding values
     */
    public void changeSettings(Map<SettingType, String> settings) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "changeSettings", settings);
        logger.info("settings=" + settings);
        // The map is passed to the backend as given, with no filtering of keys or values.
        backend.changeSettings(settings);
        logger.exiting(CLASS_NAME, "changeSettings");
    }

    /**
     * Changes the given terminal settings.
     *
     * @param settings map of settings keys and there corresponding values
     *
     */
    public void changeSettingsAsync(Map<SettingType, String> settings) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "changeSettingsAsync", settings);
        logger.info("settings=" + settings);
        backend.changeSettingsAsync(settings);
        logger.exiting(CLASS_NAME, "changeSettingsAsync");
    }

    /**
     * Commits the last transaction.
     *
     * @throws TimException
     */
    public void commit() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "commit");
        logger.info("called");
        backend.commit();
        logger.exiting(CLASS_NAME, "commit");
    }

    /**
     * Commits the last transaction.
     *
     * @throws TimException
     */
    public void commitAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "commitAsync");
        logger.info("called");
        backend.commitAsync();
        logger.exiting(CLASS_NAME, "commitAsync");
    }

    /**
     * Commits the last transaction with the given amount.
     *
     * @param amount Amount which was actually processed.
     *
     * @throws TimException
     */
    public void commit(Amount amount) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "commit", amount);
        logger.info("called");
        // The amount is passed unchanged. The info record says only "called" and does not include
        // the amount.
        backend.commit(amount);
        logger.exiting(CLASS_NAME, "commit");
    }

    /**
     * Commits the last transaction with the given amount.
     *
     * @param amount Amount which was actually processed.
     *
     * @throws TimException
     */
    public void commitAsync(Amount amount) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "commitAsync", amount);
        logger.info("called");
        backend.commitAsync(amount);
        logger.exiting(CLASS_NAME, "commitAsync");
    }

    /**
     * Tries to connect to the terminal.
     *
     * @throws TimException
     */
    public void connect() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "connect");
        backend.connect();
        logger.exiting(CLASS_NAME, "connect");
    }

    /**
     * Tries to connect to the terminal.
     *
     * @throws TimException
     */
    public void connectAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "connectAsync");
        backend.connectAsync();
        logger.exiting(CLASS_NAME, "connectAsync");
    }

    /**
     * Requests the counters of the given type from the terminal.
     *
     * @param type counter type
     *
     * @return the requested counters
     *
     * @throws TimException
     *
     * @see CounterType
     */
    public Counters counterRequest(CounterType type) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "counterRequest", type);
        logger.info("type=" + type);
        // The counters are returned exactly as the backend produced them.
        Counters result = backend.counterRequest(type);
        logger.exiting(CLASS_NAME, "counterRequest", result);
        return result;
    }

    /**
     * Requests the counters of the given type from the terminal.
     *
     * @param type counter type
     *
     * @throws TimException
     *
     * @see CounterType
     */
    public void counterRequestAsync(CounterType type) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "counterRequestAsync", type);
        logger.info("type=" + type);
        backend.counterRequestAsync(type);
        logger.exiting(CLASS_NAME, "counterRequestAsync");
    }

    /**
     * Deactivates the terminal.
     *
     * @return response from the terminal
     */
    public DeactivateResponse deactivate() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "deactivate");
        logger.info("called");
        DeactivateResponse result = backend.deactivate();
        logger.exiting(CLASS_NAME, "deactivate", result);
        return result;
    }

    /**
     * Deactivates the terminal.
     *
     * @throws TimException
     */
    public void deactivateAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "deactivateAsync");
        logger.info("called");
        backend.deactivateAsync();
        logger.exiting(CLASS_NAME, "deactivateAsync");
    }

    /**
     * Disconnects from the terminal.
     *
     * @throws TimException
     */
    public void disconnect() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "disconnect");
        backend.disconnect();
        logger.exiting(CLASS_NAME, "disconnect");
    }

    /**
     * Disconnects from the terminal.
     *
     * @throws TimException
     */
    public void disconnectAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "disconnectAsync");
        backend.disconnectAsync();
        logger.exiting(CLASS_NAME, "disconnectAsync");
    }

    /**
     * Gets the currently valid DCC rates.
     *
     * @return the DCC rates as print data
     * @throws TimException
     */
    public PrintData dccRates() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "dccRates");
        logger.info("called");
        PrintData result = backend.dccRates();
        logger.exiting(CLASS_NAME, "dccRates", result);
        return result;
    }

    /**
     * Gets the currently valid DCC rates.
     *
     * @throws TimException
     */
    public void dccRatesAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "dccRatesAsync");
        logger.info("called");
        backend.dccRatesAsync();
        logger.exiting(CLASS_NAME, "dccRatesAsync");
    }

    /**
     * Gets the hardware information.
     *
     * @return the hardware information
     * @throws TimException
     */
    public HardwareInformationResponse hardwareInformation() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "hardwareInformation");
        logger.info("called");
        HardwareInformationResponse result = backend.hardwareInformation();
        logger.exiting(CLASS_NAME, "hardwareInformation", result);
        return result;
    }

    /**
     * Gets the hardware information.
     *
     * @throws TimException
     */
    public void hardwareInformationAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "hardwareInformationAsync");
        logger.info("called");
        backend.hardwareInformationAsync();
        logger.exiting(CLASS_NAME, "hardwareInformationAsync");
    }

    /**
     * Prepares the terminal for a credit card transaction.
     * Used to inform the terminal about the current amount to be payed.
     *
     * @param displayAmount whether the amount should be displayed at the terminal
     * @param amount the amount of the upcoming transaction to be presented to the customer
     *
     * @return the card data
     *
     * @throws TimException
     */
    public CardData initTransaction(boolean displayAmount, Amount amount) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "initTransaction", displayAmount);
        logger.info("displayAmount=" + displayAmount + " amount=" + amount);
        // The card data is returned exactly as the backend produced it. The entry log records only
        // displayAmount, while the info record includes the amount.
        CardData result = backend.initTransaction(displayAmount, amount);
        logger.exiting(CLASS_NAME, "initTransaction", result);
        return result;
    }

    /**
     * Prepares the terminal for a credit card transaction.
     * Used to inform the terminal about the current amount to be payed.
     *
     * @param displayAmount whether the amount should be displayed at the terminal
     * @param amount the amount of the upcoming transaction to be presented to the customer
     *
     * @throws TimException
     */
    public void initTransactionAsync(boolean displayAmount, Amount amount) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "initTransactionAsync", displayAmount);
        logger.info("displayAmount=" + displayAmount + " amount=" + amount);
        backend.initTransactionAsync(displayAmount, amount);
        logger.exiting(CLASS_NAME, "initTransactionAsync");
    }

    /**
     * Logs in to the terminal.
     *
     * @throws TimException
     */
    public void login() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "login");
        logger.info("called");
        backend.login();
        logger.exiting(CLASS_NAME, "login");
    }

    /**
     * Logs in to the terminal.
     *
     * @throws TimException
     */
    public void loginAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "loginAsync");
        logger.info("called");
        backend.loginAsync();
        logger.exiting(CLASS_NAME, "loginAsync");
    }

    /**
     * Logs out from the terminal.
     *
     * @throws TimException
     */
    public void logout() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "logout");
        logger.info("called");
        backend.logout();
        logger.exiting(CLASS_NAME, "logout");
    }

    /**
     * Logs out from the terminal.
     *
     * @throws TimException
     */
    public void logoutAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "logoutAsync");
        logger.info("called");
        backend.logoutAsync();
        logger.exiting(CLASS_NAME, "logoutAsync");
    }

    /**
     * Reboots the terminal.
     *
     * @throws TimException
     */
    public void reboot() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "reboot");
        logger.info("called");
        backend.reboot();
        logger.exiting(CLASS_NAME, "reboot");
    }

    /**
     * Reboots the terminal.
     *
     * @throws TimException
     */
    public void rebootAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "rebootAsync");
        logger.info("called");
        backend.rebootAsync();
        logger.exiting(CLASS_NAME, "rebootAsync");
    }

    /**
     * Performs a reconciliation with the credit card issuer.
     *
     * @return response from the terminal
     */
    public ReconciliationResponse reconciliation() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "reconciliation");
        logger.info("called");
        ReconciliationResponse result = backend.reconciliation();
        logger.exiting(CLASS_NAME, "reconciliation", result);
        return result;
    }

    /**
     * Performs a reconciliation with the credit card issuer.
     *
     * @throws TimException
     */
    public void reconciliationAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "reconciliationAsync");
        logger.info("called");
        backend.reconciliationAsync();
        logger.exiting(CLASS_NAME, "reconciliationAsync");
    }

    /**
     * Submits a receipt request to the terminal.
     *
     * @param type receipt type to print
     *
     * @return response from the terminal
     *
     * @see ReceiptRequestType
     */
    public ReceiptRequestResponse receiptRequest(ReceiptRequestType type) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "receiptRequest", type);
        logger.info("called");
        ReceiptRequestResponse result = backend.receiptRequest(type);
        logger.exiting(CLASS_NAME, "receiptRequest", result);
        return result;
    }

    /**
     * Submits a receipt request to the terminal.
     *
     * @param type receipt type to print
     *
     * @see ReceiptRequestType
     */
    public void receiptRequestAsync(ReceiptRequestType type) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "receiptRequestAsync", type);
        logger.info("called");
        backend.receiptRequestAsync(type);
        logger.exiting(CLASS_NAME, "receiptRequestAsync");
    }

    /**
     * Performs a reconfiguration with the credit card issuer.
     *
     * @return response from the terminal
     */
    public PrintData reconfig() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "reconfig");
        logger.info("called");
        PrintData result = backend.reconfig();
        logger.exiting(CLASS_NAME, "reconfig", result);
        return result;
    }

    /**
     * Performs a reconfiguration with the credit card issuer.
     *
     * @throws TimException
     */
    public void reconfigAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "reconfigAsync");
        logger.info("called");
        backend.reconfigAsync();
        logger.exiting(CLASS_NAME, "reconfigAsync");
    }

    /**
     * Rolls back the last transaction.
     *
     * @return response from the terminal
     */
    public PrintData rollback() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "rollback");
        logger.info("called");
        PrintData result = backend.rollback();
        logger.exiting(CLASS_NAME, "rollback", result);
        return result;
    }

    /**
     * Rolls back the last transaction.
     *
     * @throws TimException
     */
    public void rollbackAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "rollbackAsync");
        logger.info("called");
        backend.rollbackAsync();
        logger.exiting(CLASS_NAME, "rollbackAsync");
    }

    /**
     * Triggers a software update.
     *
     * @return the update status
     *
     * @see UpdateStatus
     *
     * @throws TimException
     */
    public UpdateStatus softwareUpdate() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "softwareUpdate");
        logger.info("called");
        // The status value from the backend is returned as is.
        UpdateStatus status = backend.softwareUpdate();
        logger.exiting(CLASS_NAME, "softwareUpdate", status);
        return status;
    }

    /**
     * Triggers a software update.
     *
     * @throws TimException
     */
    public void softwareUpdateAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "softwareUpdateAsync");
        logger.info("called");
        backend.softwareUpdateAsync();
        logger.exiting(CLASS_NAME, "softwareUpdateAsync");
    }

    /**
     * Gets the system info.
     *
     * @return response from the terminal
     */
    public SystemInformationResponse systemInformation() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "systemInformation");
        logger.info("called");
        SystemInformationResponse result = backend.systemInformation();
        logger.exiting(CLASS_NAME, "systemInformation", result);
        return result;
    }

    /**
     * Gets the system info.
     *
     * @throws TimException
     */
    public void systemInformationAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "systemInformationAsync");
        logger.info("called");
        backend.systemInformationAsync();
        logger.exiting(CLASS_NAME, "systemInformationAsync");
    }

    /**
     * Executes a credit card transaction.
     *
     * @param transactionType the TransactionType
     * @param amount the amount for the transaction
     *
     * @return the data of the performed transaction, with the receipts processed
     *
     * @throws TimException
     *
     * @see TransactionType
     *
     * */
    public TransactionResponse transaction(TransactionType transactionType, Amount amount) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // Both the type and the amount are logged at entry, and the backend is called with them
        // unchanged.
        logger.entering(CLASS_NAME, "transaction", new Object[]{transactionType, amount});
        logger.info("type=" + transactionType + " amount=" + amount);
        TransactionResponse response = backend.transaction(transactionType, amount);

        // Only the two synchronous transaction overloads rebuild the response so that the receipts
        // pass through Convenience.processPrintReceipts with this terminal. transactionTip,
        // transactionCashback and the async variants hand back backend data without that step. All
        // other fields are copied from the backend response as returned. A null response from the
        // backend throws NullPointerException here.
        TransactionResponse processedResponse = new TransactionResponse(
            response.getTransactionType(),
            response.getAmount(),
            response.getAmountDue(),
            response.getAmountDcc(),
            response.getAmountSaldo(),
            response.getTransactionInformation(),
            response.getDccDisclaimer(),
            response.getCardData(),
            Convenience.processPrintReceipts(this, response.getPrintData()),
            response.getAmountTip(),
            response.getAdditionalInfo(),
            response.getBasket() );

        logger.exiting(CLASS_NAME, "transaction", processedResponse);
        return processedResponse;
    }

    public TransactionResponse transaction(TransactionType transactionType, TransactionRequest transactionRequest) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transaction", new Object[]{transactionType, transactionRequest});
        logger.info("type=" + transactionType + " request=" + transactionRequest);
        TransactionResponse response = backend.transaction(transactionType, transactionRequest);

        // This is the same rebuild as in the Amount overload. The receipts are processed with this
        // terminal's settings, and the other fields pass through as the backend returned them.
        TransactionResponse processedResponse = new TransactionResponse(
            response.getTransactionType(),
            response.getAmount(),
            response.getAmountDue(),
            response.getAmountDcc(),
            response.getAmountSaldo(),
            response.getTransactionInformation(),
            response.getDccDisclaimer(),
            response.getCardData(),
            Convenience.processPrintReceipts(this, response.getPrintData()),
            response.getAmountTip(),
            response.getAdditionalInfo(),
            response.getBasket() );

        logger.exiting(CLASS_NAME, "transaction", processedResponse);
        return processedResponse;
    }

    /**
     * Executes a credit card transaction.
     *
     * @param transactionType the TransactionType
     * @param amount the amount for the transaction
     *
     * @throws TimException
     *
     * @see TransactionType
     *
     * */
    public void transactionAsync(TransactionType transactionType, Amount amount) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionAsync", new Object[]{transactionType, amount});
        logger.info("type=" + transactionType + " amount=" + amount);
        backend.transactionAsync(transactionType, amount);
        logger.exiting(CLASS_NAME, "transactionAsync");
    }

    /**
     * Executes a credit card transaction.
     *
     * @param transactionType the TransactionType
     * @param request contains the amount and further optional data for the transaction
     *
     * @throws TimException
     *
     * @see TransactionType
     *
     * */
    public void transactionAsync(TransactionType transactionType, TransactionRequest request) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionAsync", new Object[]{transactionType, request});
        logger.info("type=" + transactionType + " request=" + request);
        backend.transactionAsync(transactionType, request);
        logger.exiting(CLASS_NAME, "transactionAsync");
    }

    /**
     * Executes a credit card transaction with a separate tip amount.
     *
     * @param transactionType the TransactionType
     * @param amount the amount for the transaction
     * @param tipAmount the amount for a tip separately
     *
     * @return the data of the performed transaction
     *
     * @throws TimException
     *
     * @see TransactionType
     *
     * */
    public TransactionResponse transactionTip(TransactionType transactionType, Amount amount, Amount tipAmount) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionTip", new Object[]{transactionType, amount});
        logger.info("type=" + transactionType + " amount=" + amount + " tipAmount="  + tipAmount);
        // The response is returned as the backend built it. Its print data is not passed through
        // Convenience.processPrintReceipts, unlike in transaction.
        TransactionResponse result = backend.transactionTip(transactionType, amount, tipAmount);
        logger.exiting(CLASS_NAME, "transactionTip", result);
        return result;
    }

    /**
     * Executes a credit card transaction with a separate tip amount.
     *
     * @param transactionType the TransactionType
     * @param amount the amount for the transaction
     * @param tipAmount the amount for a tip separately
     *
     *
     * @see TransactionType
     *
     * */
    public void transactionTipAsync(TransactionType transactionType, Amount amount, Amount tipAmount) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionTipAsync", new Object[]{transactionType, amount, tipAmount});
        logger.info("type=" + transactionType + " amount=" + amount + " tipAmount=" + tipAmount);
        backend.transactionTipAsync(transactionType, amount, tipAmount);
        logger.exiting(CLASS_NAME, "transactionTipAsync");
    }

    /**
     * Executes a credit card transaction including the amountOther for cashback.
     *
     * @param transactionType the TransactionType
     * @param amount the amount for the transaction
     * @param amountOther the amount which is payed back in cash
     *
     * @return the data of the performed transaction
     *
     * @throws TimException
     *
     * @see TransactionType
     *
     * */
    public TransactionResponse transactionCashback(TransactionType transactionType, Amount amount, Amount amountOther) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionCashback(TransactionType,Amount,Amount)", new Object[]{transactionType, amount, amountOther});
        logger.info("type=" + transactionType + " amount=" + amount + " amountOther=" + amountOther);
        // The response comes straight from the backend, with no receipt processing, just as in
        // transactionTip.
        TransactionResponse result = backend.transactionCashback(transactionType, amount, amountOther);
        logger.exiting(CLASS_NAME, "transactionCashback(TransactionType,Amount,Amount)", result);
        return result;
    }

    /**
     * Executes a credit card transaction including the amountOther for cashback.
     *
     * @param transactionType the TransactionType
     * @param amount the amount for the transaction
     * @param amountOther the amount which is payed back in cash
     *
     *
     * @see TransactionType
     *
     * */
    public void transactionCashbackAsync(TransactionType transactionType, Amount amount, Amount amountOther) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionCashbackAsync(TransactionType,Amount,Amount)", new Object[]{transactionType, amount, amountOther});
        logger.info("type=" + transactionType + " amount=" + amount + " amountOther=" + amountOther);
        backend.transactionCashbackAsync(transactionType, amount, amountOther);
        logger.exiting(CLASS_NAME, "transactionCashbackAsync(TransactionType,Amount,Amount)");
    }

    /**
     * Closes the credit card reader.
     *
     * @throws TimException
     */
    public void closeReader() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeReader");
        logger.info("called");
        backend.closeReader();
        logger.exiting(CLASS_NAME, "closeReader");
    }

    /**
     * Closes the credit card reader.
     *
     * @throws TimException
     */
    public void closeReaderAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeReaderAsync");
        logger.info("called");
        backend.closeReaderAsync();
        logger.exiting(CLASS_NAME, "closeReaderAsync");
    }


    /**
     * Opens the credit card reader.
     *
     * @throws TimException
     */
    public void openReader() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openReader");
        logger.info("called");
        backend.openReader();
        logger.exiting(CLASS_NAME, "openReader");

    }

    /**
     * Opens the credit card reader.
     *
     * @throws TimException
     */
    public void openReaderAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openReaderAsync");
        logger.info("called");
        backend.openReaderAsync();
        logger.exiting(CLASS_NAME, "openReaderAsync");
    }

    /**
     * Requests the terminal to eject the card.
     *
     * @throws TimException
     */
    public void ejectCard() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "ejectCard");
        logger.info("called");
        backend.ejectCard();
        logger.exiting(CLASS_NAME, "ejectCard");
    }

    /**
     * Requests the terminal to eject the card.
     *
     * @throws TimException
     */
    public void ejectCardAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "ejectCardAsync");
        logger.info("called");
        backend.ejectCardAsync();
        logger.exiting(CLASS_NAME, "ejectCardAsync");
    }

    /**
     * Opens a maintenance window.
     *
     * @throws TimException
     */
    public void openMaintenanceWindow() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openMaintenanceWindow");
        logger.info("called");
        backend.openMaintenanceWindow();
        logger.exiting(CLASS_NAME, "openMaintenanceWindow");
    }

    /**
     * Opens a maintenance window.
     *
     * @throws TimException
     */
    public void openMaintenanceWindowAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openMaintenanceWindowAsync");
        logger.info("called");
        backend.openMaintenanceWindowAsync();
        logger.exiting(CLASS_NAME, "openMaintenanceWindowAsync");
    }

    /**
     * Closes a maintenance window.
     *
     * @throws TimException
     */
    public void closeMaintenanceWindow() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeMaintenanceWindow");
        logger.info("called");
        backend.closeMaintenanceWindow();
        logger.exiting(CLASS_NAME, "closeMaintenanceWindow");
    }

    /**
     * Closes a maintenance window.
     *
     * @throws TimException
     */
    public void closeMaintenanceWindowAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeMaintenanceWindowAsync");
        logger.info("called");
        backend.closeMaintenanceWindowAsync();
        logger.exiting(CLASS_NAME, "closeMaintenanceWindowAsync");
    }

    /**
     * Holds a commitment.
     *
     * @throws TimException
     */
    public void holdCommit() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "holdCommit");
        logger.info("called");
        backend.holdCommit();
        logger.exiting(CLASS_NAME, "holdCommit");
    }

    /**
     * Activates the terminal service menu.
     *
     * @throws TimException
     */
    public void activateServiceMenu() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "activateServiceMenu");
        logger.info("called");
        backend.activateServiceMenu();
        logger.exiting(CLASS_NAME, "activateServiceMenu");
    }

    /**
     * Activates the terminal service menu.
     *
     * @throws TimException
     */
    public void activateServiceMenuAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "activateServiceMenuAsync");
        logger.info("called");
        backend.activateServiceMenuAsync();
        logger.exiting(CLASS_NAME, "activateServiceMenuAsync");
    }

    /**
     * Opens the dialog mode.
     *
     * @throws TimException
     */
    public void openDialogMode() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openDialogMode");
        logger.info("called");
        backend.openDialogMode();
        logger.exiting(CLASS_NAME, "openDialogMode");
    }

    /**
     * Opens the dialog mode.
     *
     * @throws TimException
     */
    public void openDialogModeAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openDialogModeAsync");
        logger.info("called");
        backend.openDialogModeAsync();
        logger.exiting(CLASS_NAME, "openDialogModeAsync");
    }

    /**
     * Closes the dialog mode.
     *
     * @throws TimException
     */
    public void closeDialogMode() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeDialogMode");
        logger.info("called");
        backend.closeDialogMode();
        logger.exiting(CLASS_NAME, "closeDialogMode");
    }

    /**
     * Closes the dialog mode.
     *
     * @throws TimException
     */
    public void closeDialogModeAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeDialogModeAsync");
        logger.info("called");
        backend.closeDialogModeAsync();
        logger.exiting(CLASS_NAME, "closeDialogModeAsync");
    }

    /**
     * Displays a signature capture dialog.
     *
     * @param request showSignatureCaptureRequest Parameters as per input
     *
     * @return response from the terminal
     */
    public ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest request) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "showSignatureCapture", request);
        logger.info("request=" + request);
        ShowSignatureCaptureResponse result = backend.showSignatureCapture(request);
        logger.exiting(CLASS_NAME, "showSignatureCapture", result);
        return result;

    }

    /**
     * Displays a signature capture dialog.
     *
     * @param request showSignatureCaptureRequest Parameters as per input
     *
     */
    public void showSignatureCaptureAsync(ShowSignatureCaptureRequest request) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "showSignatureCaptureAsync", request);
        logger.info("request=" + request);
        backend.showSignatureCaptureAsync(request);
        logger.exiting(CLASS_NAME, "showSignatureCaptureAsync");
    }

    /**
     * Displays a dialog to the customer.
     *
     * @param request showDialogRequest
     *
     * @return response from the terminal
     */
    public ShowDialogResponse showDialog(ShowDialogRequest request) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "showDialog", request);
        logger.info("request=" + request);
        ShowDialogResponse result = backend.showDialog(request);
        logger.exiting(CLASS_NAME, "showDialog", result);
        return result;
    }

    /**
     * Displays a dialog to the customer.
     *
     * @param request showDialogRequest
     *
     */
    public void showDialogAsync(ShowDialogRequest request) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "showDialogAsync", request);
        logger.info("request=" + request);
        backend.showDialogAsync(request);
        logger.exiting(CLASS_NAME, "showDialogAsync");
    }

    /**
     * Sends commands to the card and gets responses.
     *
     * @param requests the list of commands
     *
     * @return responses the list of card responses
     *
     * @throws TimException
     */
    public List<CommandResponse> sendCardCommand(List<CommandRequest> requests) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "sendCardCommand", requests);
        logger.info("requests=" + requests);
        // The requests are sent as one list, and the responses are returned in the list the
        // backend built.
        List<CommandResponse> result = backend.sendCardCommand(requests);
        logger.exiting(CLASS_NAME, "sendCardCommand", result);
        return result;
    }

    /**
     * Sends commands to the card and gets responses.
     *
     * @param requests the list of commands
     *
     *
     * @throws TimException
     */
    public void sendCardCommandAsync(List<CommandRequest> requests) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "sendCardCommandAsync", requests);
        logger.info("requests=" + requests);
        backend.sendCardCommandAsync(requests);
        logger.exiting(CLASS_NAME, "sendCardCommandAsync");
    }

    /**
     * Retrieves the balance of a stored account.
     *
     * @return result balance of stored account
     *
     * @throws TimException
     */
    public BalanceInquiryResponse balanceInquiry() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "balanceInquiry");
        logger.info("called");
        BalanceInquiryResponse result = backend.balanceInquiry();
        logger.exiting(CLASS_NAME, "balanceInquiry", result);
        return result;
    }

    /**
     * Retrieves the balance of a stored account.
     *
     * @throws TimException
     */
    public void balanceInquiryAsync() throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "balanceInquiryAsync");
        logger.info("called");
        backend.balanceInquiryAsync();
        logger.exiting(CLASS_NAME, "balanceInquiryAsync");
    }


    /**
     * Requests an alias.
     *
     * @param sixTransRef transaction reference
     *
     * @return the alias
     *
     * @throws TimException
     */
    public String requestAlias(String sixTransRef) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "requestAlias", sixTransRef);
        logger.info("sixTransRef=" + sixTransRef);
        // The alias string is returned without any changes.
        String result = backend.requestAlias(sixTransRef);
        logger.exiting(CLASS_NAME, "requestAlias", result);
        return result;
    }

    /**
     * Requests an alias.
     *
     * @param sixTransRef transaction reference
     *
     * @throws TimException
     */
    public void requestAliasAsync(String sixTransRef) throws TimException {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "requestAliasAsync", sixTransRef);
        logger.info("sixTransRef=" + sixTransRef);
        backend.requestAliasAsync(sixTransRef);
        logger.exiting(CLASS_NAME, "requestAliasAsync");
    }


    /**
     * Checks, if the terminal can handle DCC payments.
     *
     * @return true if TerminalSettings.isDcc() && (no Features instance || canDcc() || canEp2Dcc())
     */
    public boolean canDcc() {
        // The DCC setting is read before any disposal check. With DCC turned off this returns
        // false even on a disposed instance. Otherwise getFeatures throws IllegalStateException
        // once the instance is disposed.
        if (settings.isDcc() == false) {
            return false;
        }
        // getFeatures is used rather than the backend directly, so the disposal check applies here
        // too.
        Features features = this.getFeatures();
        // Missing feature data counts as capable. With DCC enabled in the settings and features
        // not yet known, the answer is true.
        if (features == null) {
            return true;
        }
        else if (features.getPayment().canDcc() || features.getPayment().canEp2Dcc()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks, if the terminal can handle declined receipt payments.
     *
     * @return true if there is no Features instance or canDeclinedReceipts() || canEp2DeclinedReceipts()
     */
    public boolean canDeclinedReceipts() {
        // Unlike canDcc, no setting gates this check. getFeatures supplies the disposal check, and
        // missing feature data again gives true.
        Features features = this.getFeatures();
        if (features == null) {
            return true;
        }
        else if (features.getPayment().canDeclinedReceipts() || features.getPayment().canEp2DeclinedReceipts()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Checks, if the terminal can handle EP2 Multiple account selection.
     *
     * @return true if there is no Features instance or canEp2MultiAccountSelection()
     */
    public boolean canMultiAccountSelection() {
        // Only the EP2 flag is consulted. Missing feature data gives true, as in the other
        // capability checks.
        Features features = this.getFeatures();
        if (features == null) {
            return true;
        }
        else if (features.getPayment().canEp2MultiAccountSelection()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Convenience function to determine, whether a software update is available for the
     * connected credit card terminal.
     *
     * @return <tt>true</tt> if a software update is available
     */
    public boolean hasSwUpdate() {
        // getTerminalStatus throws IllegalStateException after dispose. A missing status gives
        // false, the opposite of the capability checks above, which answer true when data is
        // missing.
        TerminalStatus status = getTerminalStatus();
        if (status == null) {
            return false;
        }
        return status.getSwUpdateAvailable();
    }

    /**
     * Registers a listener which will be called with the events of the {@link Terminal}.
     *
     * @param listener the listener to register
     */
    public void addListener(TerminalListener listener) {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "addListener", listener);
        logger.info("listener=" + listener);
        // Listeners are held by the backend, not by this class. After dispose, neither this method
        // nor removeListener can be called.
        backend.addListener(listener);
        logger.exiting(CLASS_NAME, "addListener");
    }

    /**
     * Unregisters a listener which will not be called with the events of the {@link Terminal} anymore.
     *
     * @param listener the listener to unregister
     */
    public void removeListener(TerminalListener listener) {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "removeListener", listener);
        logger.info("listener=" + listener);
        backend.removeListener(listener);
        logger.exiting(CLASS_NAME, "removeListener");
    }

    @Override
    public String toString() {
        if (isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }

        // After dispose this throws, which also happens when the instance is concatenated into a
        // log message or a string.
        return "Terminal[" + this.hashCode() + "]";
    }

    private void initLogging(TerminalSettings terminalSettings) {
        String path = terminalSettings.getLogDir();
        int retain = terminalSettings.getLogRetainFileCount();

        // logging disabled?
        if (path.isEmpty() || retain == 0) {
            // With an empty directory or a retain count of 0, the shared logger keeps its current
            // handlers and level. That includes any file handler and INFO level left by an earlier
            // Terminal.
            return;
        }

        try
        {
            // remove all old handlers
            while (Logger.getLogger(LOGGER_NAME).getHandlers().length > 0)
            {
                // Index 0 of a freshly fetched array is removed on every pass because each removal
                // shrinks the handler set, and the loop ends only when none remain. Every Terminal
                // shares the logger named after the package. This also removes and closes file
                // handlers that an earlier Terminal in the same JVM had installed, so the newest
                // instance with a log directory takes over all file logging.
                Handler oldHandler = Logger.getLogger(LOGGER_NAME).getHandlers()[0];
                Logger.getLogger(LOGGER_NAME).removeHandler(oldHandler);
                if (oldHandler instanceof FileRotationHandler) {
                    oldHandler.close();
                }
            }

            // This prefix names the log files, so several terminals writing to one directory get
            // separate files. For example, broadcast mode with terminal ID "12345678" gives
            // "TimApi-12345678-", and any other unlisted mode keeps plain "TimApi-".
            String prefix = "TimApi-";
            switch (terminalSettings.getConnectionMode())
            {
                case BROADCAST:
                    prefix += terminalSettings.getTerminalId() + "-";
                    break;
                case ON_FIX_IP:
                    prefix += terminalSettings.getConnectionIPString().replaceAll("[^a-zA-Z0-9]", "_") + "-";
                    break;
                default: break;
            }

            // set file rotation logging
            FileRotationHandler rotationHandler = new FileRotationHandler(path, prefix, null);
            // Here retain is known to be nonzero, because a count of 0 returned above. The archive
            // count values are passed on as given, with no checks.
            rotationHandler.setRetainFileCount(retain);
            rotationHandler.setFileCountPerArchive(terminalSettings.getLogFileCountPerArchive());
            rotationHandler.setRetainArchiveCount(terminalSettings.getLogRetainArchiveCount());
            Logger.getLogger(LOGGER_NAME).addHandler(rotationHandler);
            // The level is raised only after the handler is attached. A failure in creating the
            // handler therefore leaves the level as it was.
            Logger.getLogger(LOGGER_NAME).setLevel(Level.INFO);
        }
        catch (IOException | ClassNotFoundException e)
        {
            // Errors while setting up the file handler do not stop construction. The stack trace
            // goes to standard error and the Terminal is still built. If the error came after the
            // removal loop, the logger has no handlers left and keeps its previous level.
            e.printStackTrace();
        }
    }

    /**
     * Collects additional ECR information like EFT-API version,
     * architecture, etc.
     */
    private void initEcrData() {
        // Clearing first means a repeated call leaves exactly two entries instead of duplicates.
        ecrData.clear();

        EcrInfo eftApi = new EcrInfo();
        eftApi.setType(EcrInfoType.EFT_API);
        eftApi.setName("TIM API");
        eftApi.setVersion(getTimApiVersion());
        eftApi.setArchitecture("Java");
        eftApi.setManufacturerName("SIX Payment Services AG");
        // The EFT_API entry always comes first and OS second, until addEcrData replaces one of
        // them and moves it to the end.
        this.ecrData.add(eftApi);

        EcrInfo os = new EcrInfo();
        os.setType(EcrInfoType.OS);
        // These values come from the running JVM, so the OS entry describes the machine hosting
        // this library, not the card terminal.
        os.setName(System.getProperty("os.name"));
        os.setVersion(System.getProperty("os.version"));
        os.setArchitecture(System.getProperty("os.arch"));
        this.ecrData.add(os);
    }

    /**
     * Initializes receipt print options.
     */
    private void initPrintOptions() {
        // merchant receipts, regular print
        printOptions.clear();
        // Both recipients get the same NORMAL format, the value 40 and an empty flag set. Clearing
        // first means a repeated call leaves exactly these two options.
        printOptions.add(new PrintOption(
            Recipient.MERCHANT, PrintFormat.NORMAL, 40, EnumSet.noneOf(PrintFlag.class)));
        // cardholder receipts, regular print
        printOptions.add(new PrintOption(Recipient.CARDHOLDER, PrintFormat.NORMAL, 40, EnumSet.noneOf(PrintFlag.class)));
    }
}
