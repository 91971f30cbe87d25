/*
 * Drives one SIXml terminal connection as the context object of a state machine. Its condition
 * methods answer transition guards from settings, features and recorded state. Its action methods
 * build requests and send them through the backend, parse the last received message into API
 * results, and report completions or failures back to the backend. Requests that carry caller data
 * are staged through setters first, and the matching send action consumes each of them once. A
 * received message has to be stored with setLastReceivedMessage before the response or
 * notification action that parses it runs. Three timer tasks on the backend's shared timer feed
 * timeout and keep-alive events back in while holding this object's monitor.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Brands;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.EcrInfo;
import com.velneria.timapi.ErrorMessages;
import com.velneria.timapi.Features;
import com.velneria.timapi.FeaturesHardware;
import com.velneria.timapi.FeaturesPayment;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.FeaturesSixml.Support;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.NetworkInformation;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.CardReaderStatus;
import com.velneria.timapi.protocol.constants.sixml.ConnectionStatus;
import com.velneria.timapi.protocol.constants.sixml.CurrencyType;
import com.velneria.timapi.protocol.constants.sixml.EcrInfoType;
import com.velneria.timapi.protocol.constants.sixml.FeatureType;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.HardwareType;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.KernelType;
import com.velneria.timapi.protocol.constants.sixml.ManagementStatus;
import com.velneria.timapi.protocol.constants.sixml.OptionType;
import com.velneria.timapi.protocol.constants.sixml.PaymentProtocol;
import com.velneria.timapi.protocol.constants.sixml.Reason;
import com.velneria.timapi.protocol.constants.sixml.SecurityStatus;
import com.velneria.timapi.protocol.constants.sixml.SettingType;
import com.velneria.timapi.protocol.constants.sixml.SleepModeStatus;
import com.velneria.timapi.protocol.constants.sixml.TransactionStatus;
import com.velneria.timapi.protocol.sixml.AdditionalErrorInfo;
import com.velneria.timapi.protocol.sixml.Application;
import com.velneria.timapi.protocol.sixml.Brand;
import com.velneria.timapi.protocol.sixml.CurrencyItem;
import com.velneria.timapi.protocol.sixml.DisplayLine;
import com.velneria.timapi.protocol.sixml.EcrData;
import com.velneria.timapi.protocol.sixml.Feature;
import com.velneria.timapi.protocol.sixml.Hardware;
import com.velneria.timapi.protocol.sixml.KernelVersion;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Notification_HoldCommit;
import com.velneria.timapi.protocol.sixml.Notification_KeepAlive;
import com.velneria.timapi.protocol.sixml.Notification_LicenseChanged;
import com.velneria.timapi.protocol.sixml.Notification_TerminalStatus;
import com.velneria.timapi.protocol.sixml.ProtocolOption;
import com.velneria.timapi.protocol.sixml.ReceiptHeader;
import com.velneria.timapi.protocol.sixml.Request_Activate;
import com.velneria.timapi.protocol.sixml.Request_ActivateServiceMenu;
import com.velneria.timapi.protocol.sixml.Request_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Request_ApplicationInformation;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Request_Balance;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_CancelReservation;
import com.velneria.timapi.protocol.sixml.Request_CashAdvance;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_CloseDialogMode;
import com.velneria.timapi.protocol.sixml.Request_CloseMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_CloseReader;
import com.velneria.timapi.protocol.sixml.Request_Combined;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_Credit;
import com.velneria.timapi.protocol.sixml.Request_DccRates;
import com.velneria.timapi.protocol.sixml.Request_Deactivate;
import com.velneria.timapi.protocol.sixml.Request_EjectCard;
import com.velneria.timapi.protocol.sixml.Request_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Request_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Request_Giro;
import com.velneria.timapi.protocol.sixml.Request_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_Logout;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_OpenMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_OpenReader;
import com.velneria.timapi.protocol.sixml.Request_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Request_Purchase;
import com.velneria.timapi.protocol.sixml.Request_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Request_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Request_Reboot;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.protocol.sixml.Request_Reservation;
import com.velneria.timapi.protocol.sixml.Request_Reversal;
import com.velneria.timapi.protocol.sixml.Request_Rollback;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Request_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Request_SystemInformation;
import com.velneria.timapi.protocol.sixml.ResourceInformation;
import com.velneria.timapi.protocol.sixml.Response_Activate;
import com.velneria.timapi.protocol.sixml.Response_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Response_ApplicationInformation;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Response_Balance;
import com.velneria.timapi.protocol.sixml.Response_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Response_CancelReservation;
import com.velneria.timapi.protocol.sixml.Response_CashAdvance;
import com.velneria.timapi.protocol.sixml.Response_Combined;
import com.velneria.timapi.protocol.sixml.Response_Commit;
import com.velneria.timapi.protocol.sixml.Response_CounterRequest;
import com.velneria.timapi.protocol.sixml.Response_Credit;
import com.velneria.timapi.protocol.sixml.Response_DccRates;
import com.velneria.timapi.protocol.sixml.Response_Deactivate;
import com.velneria.timapi.protocol.sixml.Response_Error;
import com.velneria.timapi.protocol.sixml.Response_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Response_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Response_Giro;
import com.velneria.timapi.protocol.sixml.Response_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Response_InitTransaction;
import com.velneria.timapi.protocol.sixml.Response_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Response_Purchase;
import com.velneria.timapi.protocol.sixml.Response_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Response_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Response_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Response_Reconciliation;
import com.velneria.timapi.protocol.sixml.Response_Reconfig;
import com.velneria.timapi.protocol.sixml.Response_Reservation;
import com.velneria.timapi.protocol.sixml.Response_Reversal;
import com.velneria.timapi.protocol.sixml.Response_Rollback;
import com.velneria.timapi.protocol.sixml.Response_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Response_ShowDialog;
import com.velneria.timapi.protocol.sixml.Response_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Response_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Response_SystemInformation;
import com.velneria.timapi.protocol.sixml.Setting;
import com.velneria.timapi.protocol.sixml.SignatureInformation;
import com.velneria.timapi.protocol.sixml.Statistic;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds all the mutable state that the guards read and the actions write. The event methods and
 * setState that the timer tasks call are inherited from AbstractContext. Each task locks this
 * instance before it raises an event, so timer events run under the same monitor as any other code
 * that synchronizes on the state machine.
 */
public class StateMachine extends AbstractContext {
    // ------------------------------------------------------------------------
    // Static attributes
    // ------------------------------------------------------------------------
    public static final String LOGGER_NAME = StateMachine.class.getPackage().getName();
    /**
     * Passed as the source class to every entering and exiting trace call in this class, so traces
     * name the state machine and not the timer task that triggered them.
     */
    public static final String CLASS_NAME = StateMachine.class.getCanonicalName();
    /**
     * Logs trace, warning and severe messages for this class and its inner timer tasks under the
     * package-wide logger name.
     */
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    // ------------------------------------------------------------------------
    // Private classes
    // ------------------------------------------------------------------------
    private class TaskTimeout extends TimerTask {
        /**
         * Single-shot task armed by actionArmTimeoutTransaction, actionArmTimeoutRequest and
         * actionArmTimeoutLongRequest. taskTimeout holds at most one of these, because each arm
         * method cancels the previous task before it stores a new one.
         */
        @Override
        public void run() {
            // Clears its own field under the lock before handling the event, and only while the
            // field still holds this task. The handler may arm a new timeout, and a cancel placed
            // after eventTimeout would kill that new task.
            try {
                // Locks the enclosing state machine and not the task, so the field check, the
                // clearing and the timeout event form one step for any code that holds the same
                // monitor while it arms or cancels a timeout.
                synchronized (StateMachine.this) {
                    // A task that was cancelled after its run had already started still gets here,
                    // because TimerTask.cancel does not stop a run in progress. The identity check
                    // keeps such a stale task from clearing a newer task that replaced it in the
                    // field.
                    if (taskTimeout == this) {
                        taskTimeout = null;
                    }
                    // The event runs inside the lock, so a state that reacts to the timeout can
                    // arm a new timeout, send requests or change the pending request while no
                    // other locked caller can interleave.
                    eventTimeout();
                }
            } catch (Exception e) {
                // Any exception from the event handler is caught here, including one a state
                // throws on purpose, so the shared timer thread is not left with an exception
                // escaping from run.
                logger.log(Level.SEVERE, "Exception while running TaskTimer", e);
                // The fallback state is set after the synchronized block has already been left.
                // Every timer task in this class recovers from an exception this same way.
                setState(new ErrorState(StateMachine.this));
            }
        }
    }

    /**
     * Fires 22 seconds after armKeepAliveTimeout scheduled it, unless it is cancelled or rearmed
     * first. Its event tells the states that the keep-alive period has run out.
     */
    private class TaskKeepAliveDisconnect extends TimerTask {
        @Override
        public void run() {
            // Clears its own field before the event, so the handler finds no disconnect task armed
            // and can arm a fresh one. Unlike TaskTimeout, this step runs before the lock is taken
            // and without checking that the field still holds this task.
            cancelTaskKeepAliveDisconnect();
            try {
                synchronized (StateMachine.this) {
                    // Raises the keep-alive timeout event while holding the state machine's
                    // monitor, as the other two tasks do.
                    eventKeepAliveTimeout();
                }
            } catch (Exception e) {
                // Exceptions are logged under this task's own name, so a log reader can tell which
                // of the three timers failed.
                logger.log(Level.SEVERE, "Exception while running TaskKeepAliveDisconnect", e);
                setState(new ErrorState(StateMachine.this));
            }
        }
    }

    /**
     * Periodic task: each run schedules the next one, so it fires 10 seconds after the last call
     * to armKeepAliveTimer, whether that call came from a send action or from the task itself.
     */
    private class TaskKeepAliveCheck extends TimerTask {
        @Override
        public void run() {
            try {
                synchronized (StateMachine.this) {
                    // Rearms before raising the event, so the check repeats every 10 seconds for
                    // as long as keep-alive stays enabled in the terminal settings. If the setting
                    // has been switched off, this call only cancels, and the chain ends after this
                    // run.
                    armKeepAliveTimer();
                    // Raised after the rearm. A send action inside the handler calls
                    // armKeepAliveTimer again and replaces the task that was just scheduled, so no
                    // second check task builds up.
                    eventKeepAliveTimer();
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while running TaskKeepAliveCheck", e);
                setState(new ErrorState(StateMachine.this));
            }
        }
    }

    // ------------------------------------------------------------------------
    // Private attributes
    // ------------------------------------------------------------------------
    private final BackendSixml backend;

    // Events
    private RequestType pendingRequest = null;
    /**
     * Kept apart from pendingRequest so that a cancel can be recorded while a request of another
     * type is pending. Only actionSetPendingCancel sets it and only actionClearPendingCancel
     * clears it. pendingRequest above holds a single RequestType: each actionSetPending method
     * overwrites it, and only actionClearPendingEvent resets it to null.
     */
    private boolean hasPendingCancel = false;

    // Requests to be sent
    private Request_ChangeSettings requestChangeSettings = null;
    /**
     * The staged requests are filled in by the public setters and consumed by the matching send
     * action. That action takes the object, nulls the field and only then stamps and sends it, so
     * a staged object is sent at most once even if the send throws.
     */
    private Request_CounterRequest requestCounterRequest = null;
    /**
     * The login staged here can be changed after staging: actionProcessResponseFeatureRequest sets
     * its auto-commit option to "0" when the terminal disables auto-commit but the settings ask
     * for it.
     */
    private Request_Login requestLogin = null;
    private Request_ReceiptRequest requestReceiptRequest = null;
    private Request_ShowSignatureCapture requestShowSignatureCapture = null;
    private Request_ShowDialog requestShowDialog = null;
    private Request_SendCardCommand requestSendCardCommand = null;
    /**
     * Sent by actionCancel through sendNotification, with no sequence number attached.
     */
    private Notification_Cancel notificationCancel = null;
    /**
     * Consumed by actionInitTransaction. That action dereferences it, so it must be staged before
     * the action runs.
     */
    private Request_InitTransaction requestInitTransaction = null;
    /**
     * Optional. When it is null, actionCommit sends a freshly created default commit.
     */
    private Request_Commit requestCommit = null;
    /**
     * Typed as the base message class. actionTransaction finds the concrete transaction request
     * with an instanceof chain, and only the classes it tests for can be sent.
     */
    private SixmlMessage requestTransaction = null;
    /**
     * The last commit or rollback recorded for repetition. actionRepeatRequest resends this same
     * object with a higher Repeat value, and conditionCanRepeatRequest is true while the field is
     * set.
     */
    private SixmlMessage repeatMessage = null;

    // Last received message
    private XmlNode lastReceivedMessage = null;


    // Timer tasks
    private Long runAwayTime = null;
    /**
     * Request or transaction timeout task. It is replaced on every arm and nulled when it is
     * cancelled or when it fires while still being the current task.
     */
    private TimerTask taskTimeout = null;
    /**
     * Keep-alive disconnect task, scheduled for 22 seconds by armKeepAliveTimeout and nulled by
     * its own run before the event.
     */
    private TimerTask taskKeepAliveDisconnect = null;
    /**
     * Keep-alive check task, scheduled for 10 seconds by armKeepAliveTimer. Every send action
     * rearms it, and so does each run of the task.
     */
    private TimerTask taskKeepAliveCheck = null;

    // Set when the transaction status changed from busy to idle
    private boolean trxStateChangedBusyToIdle = false;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------
    public StateMachine(final BackendSixml backend) {
        // Only the backend is injected. Every other field starts as null or false, so states must
        // stage requests and record pending events before they run the actions that consume them.
        logger.entering(CLASS_NAME, "<constructor>");

        // A null backend is refused at once, because every condition and nearly every action
        // dereferences the backend without checking it again.
        if (backend == null) {
            throw new IllegalArgumentException();
        }

        this.backend = backend;

        logger.exiting(CLASS_NAME, "<constructor>");
    }

    // ------------------------------------------------------------------------
    // Public get/set methods
    // ------------------------------------------------------------------------
    public void dispose() {
        // Cancels all three timer tasks so that none of them raises an event afterwards. The
        // pending request, the staged requests, repeatMessage and the last received message are
        // left as they are.
        logger.entering(CLASS_NAME, "dispose");

        cancelTaskTimeout();
        cancelTaskKeepAliveCheck();
        cancelTaskKeepAliveDisconnect();

        logger.exiting(CLASS_NAME, "dispose");
    }

    public BackendSixml getBackend() {
        return backend;
    }

    public XmlNode getLastReceivedMessage() {
        return lastReceivedMessage;
    }

    /**
     * Every actionProcess method parses the message stored here, so the receive path has to set it
     * before it runs the matching action. The field is not cleared after processing, so
     * conditionTransactionNoCommit keeps seeing the last message until the next one replaces it.
     */
    public void setLastReceivedMessage(XmlNode lastReceivedMessage) {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    /**
     * Stages the request for actionChangeSettings. The same object is later given a sequence
     * number and sent; it is not copied.
     */
    public void setRequestChangeSettings(Request_ChangeSettings requestChangeSettings) {
        this.requestChangeSettings = requestChangeSettings;
    }

    /**
     * Staged for actionCounterRequest, which calls a method on it and so needs it to be non-null.
     */
    public void setRequestCounterRequest(Request_CounterRequest requestCounterRequest) {
        this.requestCounterRequest = requestCounterRequest;
    }

    /**
     * actionSetDefaultLoginRequest can replace what is staged here. The feature response may
     * rewrite the auto-commit option of the staged login before actionLogin sends it.
     */
    public void setRequestLogin(Request_Login requestLogin) {
        this.requestLogin = requestLogin;
    }

    /**
     * Consumed by actionReceiptRequest; the field is cleared when that action takes it.
     */
    public void setRequestReceiptRequest(Request_ReceiptRequest requestReceiptRequest) {
        this.requestReceiptRequest = requestReceiptRequest;
    }

    /**
     * Consumed by actionShowSignatureCapture, which calls a method on the staged object.
     */
    public void setRequestShowSignatureCapture(Request_ShowSignatureCapture requestShowSignatureCapture) {
        this.requestShowSignatureCapture = requestShowSignatureCapture;
    }

    /**
     * Consumed by actionShowDialog, which calls a method on the staged object.
     */
    public void setRequestShowDialog(Request_ShowDialog requestShowDialog) {
        this.requestShowDialog = requestShowDialog;
    }

    /**
     * Consumed by actionSendCardCommand, which calls a method on the staged object.
     */
    public void setRequestSendCardCommand(Request_SendCardCommand requestSendCardCommand) {
        this.requestSendCardCommand = requestSendCardCommand;
    }

    /**
     * Consumed by actionCancel, which takes the value and clears the field before it sends.
     */
    public void setNotificationCancel(Notification_Cancel notificationCancel) {
        this.notificationCancel = notificationCancel;
    }

    public void setRequestInitTransaction(Request_InitTransaction requestInitTransaction) {
        this.requestInitTransaction = requestInitTransaction;
    }

    /**
     * Accepts any SixmlMessage, but actionTransaction only sends the transaction request classes
     * it tests for. Any other type, or null, makes that action throw IllegalArgumentException and
     * leaves this field unchanged.
     */
    public void setRequestTransaction(SixmlMessage requestTransaction) {
        this.requestTransaction = requestTransaction;
    }

    /**
     * Optional. Without a staged commit, actionCommit creates a default Request_Commit, so a
     * commit can be sent without calling this setter.
     */
    public void setRequestCommit(Request_Commit requestCommit) {
        this.requestCommit = requestCommit;
    }

    /**
     * True only after the latest status notification showed a BUSY to IDLE change while a request
     * was pending and the backend had no message pending; see
     * actionProcessNotificationStatusChanged.
     */
    public boolean trxStateChangedBusyToIdle() {
        return trxStateChangedBusyToIdle;
    }

    /**
     * Resets the flag. The next status notification also assigns it again, so the value never
     * lasts beyond one notification anyway.
     */
    public void clearTrxStateChangeBusyToIdle() {
        this.trxStateChangedBusyToIdle = false;
    }

    /**
     * Returns null when nothing is pending, after actionClearPendingEvent or before the first
     * actionSetPending call.
     */
    public RequestType getPendingRequest() {
        return pendingRequest;
    }

    // ------------------------------------------------------------------------
    // Conditions
    // ------------------------------------------------------------------------
    public boolean conditionIsEnabledAutoConnect() {
        // Each of these auto-setting guards reads the live terminal settings on every call and
        // caches nothing, so a settings change shows up at the next guard evaluation.
        return backend.getTerminal().getSettings().isAutoConnect();
    }

    public boolean conditionIsEnabledAutoLogin() {
        return backend.getTerminal().getSettings().isAutoLogin();
    }

    public boolean conditionIsEnabledFetchBrands() {
        return backend.getTerminal().getSettings().isFetchBrands();
    }

    public boolean conditionIsEnabledAutoActivate() {
        return backend.getTerminal().getSettings().isAutoActivate();
    }

    public boolean conditionIsEnabledAutoCommit() {
        return backend.getTerminal().getSettings().isAutoCommit();
    }

    public boolean conditionIsEnabledAutoDeactivate() {
        return backend.getTerminal().getSettings().isAutoDeactivate();
    }

    public boolean conditionIsEnabledAutoLogout() {
        return backend.getTerminal().getSettings().isAutoLogout();
    }

    public boolean conditionIsEnabledAutoDisconnect() {
        return backend.getTerminal().getSettings().isAutoDisconnect();
    }

    public boolean conditionHasTerminalFeatures() {
        // Features are stored by actionProcessResponseFeatureRequest. Until something stores them,
        // this guard is false and every feature-based guard below falls back to its null branch.
        return backend.getFeatures() != null;
    }

    public boolean conditionSupportedFeatureAutoCommit() {
        // False while features are unknown. A terminal that reports an auto-commit value other
        // than "0", "1" or "2" leaves the stored value null, which gives false here and in the
        // MANDATORY check as well.
        return backend.getFeatures() != null && backend.getFeatures().getSixml().getAutoCommit() == FeaturesSixml.Support.SUPPORTED;
    }

    public boolean conditionMandatoryFeatureAutoCommit() {
        // Mutually exclusive with the SUPPORTED check above, because both compare the same single
        // value.
        return backend.getFeatures() != null && backend.getFeatures().getSixml().getAutoCommit() == FeaturesSixml.Support.MANDATORY;
    }

    public boolean conditionIsApplicationInformationNotSupported() {
        // Unknown features give false, so application information counts as supported until
        // features arrive. Example: features whose status functions lack APPLICATION_INFORMATION
        // give true; features that include it give false.
        return backend.getFeatures() != null && !backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.APPLICATION_INFORMATION);
    }

    public boolean conditionCanRepeatRequest() {
        // True after actionCommit or actionRollback recorded a message for repetition. It turns
        // false once actionRepeatRequest reaches the configured repetition count.
        return repeatMessage != null;
    }

    public boolean conditionHasPendingEvent() {
        // True for any pending request type. Each check below compares pendingRequest against
        // exactly one RequestType, so at most one of them can be true at a time.
        return pendingRequest != null;
    }

    public boolean conditionHasPendingActivate() {
        return pendingRequest == RequestType.ACTIVATE;
    }

    public boolean conditionHasPendingApplicationInformation() {
        return pendingRequest == RequestType.APPLICATION_INFORMATION;
    }

    public boolean conditionHasPendingBalance() {
        return pendingRequest == RequestType.BALANCE;
    }

    public boolean conditionHasPendingChangeSettings() {
        return pendingRequest == RequestType.CHANGE_SETTINGS;
    }

    public boolean conditionHasPendingCommit() {
        return pendingRequest == RequestType.COMMIT;
    }

    public boolean conditionHasPendingCounterRequest() {
        return pendingRequest == RequestType.COUNTER_REQUEST;
    }

    public boolean conditionHasPendingDccRates() {
        return pendingRequest == RequestType.DCC_RATES;
    }

    public boolean conditionHasPendingDeactivate() {
        return pendingRequest == RequestType.DEACTIVATE;
    }

    public boolean conditionHasPendingHardwareInformation() {
        return pendingRequest == RequestType.HARDWARE_INFORMATION;
    }

    public boolean conditionHasPendingInitTransaction() {
        return pendingRequest == RequestType.INIT_TRANSACTION;
    }

    public boolean conditionHasPendingLogin() {
        return pendingRequest == RequestType.LOGIN;
    }

    public boolean conditionHasPendingLogout() {
        return pendingRequest == RequestType.LOGOUT;
    }

    public boolean conditionHasPendingReboot() {
        return pendingRequest == RequestType.REBOOT;
    }

    public boolean conditionHasPendingReceiptRequest() {
        return pendingRequest == RequestType.RECEIPT_REQUEST;
    }

    public boolean conditionHasPendingReconfig() {
        return pendingRequest == RequestType.RECONFIG;
    }

    public boolean conditionHasPendingReconciliation() {
        return pendingRequest == RequestType.RECONCILIATION;
    }

    public boolean conditionHasPendingSoftwareUpdate() {
        return pendingRequest == RequestType.SOFTWARE_UPDATE;
    }

    public boolean conditionHasPendingSystemInformation() {
        return pendingRequest == RequestType.SYSTEM_INFORMATION;
    }

    public boolean conditionHasPendingTransaction() {
        return pendingRequest == RequestType.TRANSACTION;
    }

    public boolean conditionHasPendingCancel() {
        // Independent of the pending request type: a cancel can be pending together with any
        // request, or with none.
        return hasPendingCancel;
    }

    public boolean conditionTransactionNoCommit() {
        // With no message received yet, the transaction is treated as needing no commit.
        if (lastReceivedMessage == null) {
            return true;
        }

        // Decided from the Function attribute of the last received message, not from the request
        // that was sent, so the answer follows the response type the terminal returned.
        final Function function = Function.withValue(lastReceivedMessage.getAttributes().get("Function"));
        // CREDIT, COMBINED, GIRO, FINALIZE_PURCHASE and the PURCHASE functions answer false,
        // meaning a commit follows. The reservation, authorization, reversal, balance inquiry,
        // cash advance, COLLECT_POINTS and LOAD_VOUCHER functions answer true. Every other
        // function throws.
        switch (function) {
            case CREDIT:
            case COMBINED:
            case GIRO:
            case FINALIZE_PURCHASE:
            case PURCHASE:
            case PURCHASE_FORCED_ACCEPTANCE:
            case PURCHASE_PHONE_AUTHORIZED:
            case PURCHASE_RESERVATION:
            case PURCHASE_WITH_CASHBACK:
            case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
                return false;

            case ADJUST_RESERVATION:
            case AUTHORIZE_CREDIT:
            case AUTHORIZE_DEPOSIT:
            case BALANCE_INQUIRY:
            case CANCEL_RESERVATION:
            case CASH_ADVANCE:
            case COLLECT_POINTS:
            case LOAD_VOUCHER:
            case PRE_AUTHORIZATION:
            case RESERVATION:
            case REVERSAL:
                return true;

            case ACTIVATE:
            case ACTIVATE_SERVICE_MENU:
            case APPLICATION_INFORMATION:
            case BALANCE:
            case CANCEL:
            case CHANGE_SETTINGS:
            case CLOSE_DIALOG_MODE:
            case CLOSE_MAINTENANCE_WINDOW:
            case CLOSE_READER:
            case COMMIT:
            case COUNTER_REQUEST:
            case DCC_RATES:
            case DEACTIVATE:
            case EJECT_CARD:
            case FEATURE_REQUEST:
            case HARDWARE_INFORMATION:
            case HOLD_COMMIT:
            case INIT_TRANSACTION:
            case KEEP_ALIVE:
            case LICENSE_CHANGED:
            case LOGIN:
            case LOGOUT:
            case OPEN_DIALOG_MODE:
            case OPEN_MAINTENANCE_WINDOW:
            case OPEN_READER:
            case REBOOT:
            case RECEIPT_REQUEST:
            case RECONCILIATION:
            case RECONFIG:
            case ROLLBACK:
            case SCREENSHOT:
            case SEND_CARD_COMMAND:
            case SHOW_DIALOG:
            case SHOW_SIGNATURE_CAPTURE:
            case SOFTWARE_UPDATE:
            case SYSTEM_INFORMATION:
            case TERMINAL_STATUS:
            case TRANSMIT_LOG:
            case LOYALTY_DATA:
            case START_CHECKOUT:
            case PROVIDE_LOYALTY_BASKET:
            case FINISH_CHECKOUT:
                // The exception propagates to whoever evaluated the guard; no request is failed
                // and nothing is logged here.
                throw new IllegalArgumentException();

            default:
                throw new IllegalArgumentException();
        }
    }

    public boolean conditionRunAwayProtection() {
        // True only within 1000 ms after actionRunAwayProtection stamped the time. Example:
        // stamped at 5000 ms and checked at 5800 ms, the difference is 800 and the result is true;
        // checked at 6000 ms it is false. Before the first stamp runAwayTime is null and the
        // result is false.
        return runAwayTime != null && (new Date().getTime() - runAwayTime.longValue()) < 1000l;
    }

    // ------------------------------------------------------------------------
    // Actions
    // ------------------------------------------------------------------------
    public void actionActivate() throws Exception {
        logger.entering(CLASS_NAME, "actionActivate");

        // Built fresh on every call. Only the sequence number and the terminal's user id are
        // filled in, and the answer is parsed by actionProcessResponseActivate.
        final Request_Activate requestActivate = new Request_Activate();
        // Every send action takes the next sequence number from the backend right before it sends,
        // so the numbers follow the order in which this class sends requests.
        requestActivate.setSequenceNumber(backend.consumeNextSequenceNumber());
        requestActivate.setUsrId(Long.valueOf(backend.getTerminal().getUserId()));
        backend.sendMessage(requestActivate);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionActivate");
    }

    public void actionApplicationInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionApplicationInformation");

        // Carries nothing but the sequence number. The answer replaces the backend's brand list in
        // actionProcessResponseApplicationInformation.
        final Request_ApplicationInformation requestApplicationInformation = new Request_ApplicationInformation();
        requestApplicationInformation.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestApplicationInformation);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionApplicationInformation");
    }

    public void actionBalance() throws Exception {
        logger.entering(CLASS_NAME, "actionBalance");

        // Carries nothing but the sequence number. actionProcessResponseBalance turns the answer
        // into a BalanceResponse with counters and print data.
        final Request_Balance requestBalance = new Request_Balance();
        requestBalance.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestBalance);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionBalance");
    }

    public void actionCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionCancel");

        // Takes the staged cancel and clears the field first, so a second cancel needs a new
        // notification staged through setNotificationCancel.
        final Notification_Cancel notificationCancel = this.notificationCancel;
        this.notificationCancel = null;
        // Goes out through sendNotification without a sequence number. Unlike the request actions,
        // it does not rearm the keep-alive check.
        backend.sendNotification(notificationCancel);

        logger.exiting(CLASS_NAME, "actionCancel");
    }

    public void actionChangeSettings() throws Exception {
        logger.entering(CLASS_NAME, "actionChangeSettings");

        // Needs setRequestChangeSettings beforehand. The field is cleared before the send, so the
        // staged object is gone even if sending throws.
        final Request_ChangeSettings requestChangeSettings = this.requestChangeSettings;
        this.requestChangeSettings = null;
        requestChangeSettings.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestChangeSettings);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionChangeSettings");
    }

    public void actionCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionCommit");

        // A staged commit is used once; without one, a default Request_Commit is created, so this
        // action works whether or not anything was staged.
        Request_Commit requestCommit = this.requestCommit;
        this.requestCommit = null;
        if (requestCommit == null) {
            requestCommit = new Request_Commit();
        }
        // The sequence number is stamped here, once. A later repetition resends the same object
        // with the same number and only the Repeat value changed.
        requestCommit.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestCommit);

        // Arm keep alive timer
        armKeepAliveTimer();

        // set repeat message if enabled
        if (getBackend().getFeatures() != null &&
            getBackend().getFeatures().getSixml().getRequestRepetition() &&
            getBackend().getTerminal().getSettings().getRequestRepetition() > 0) {

            // Keeps the very object just sent. A commit is recorded only when features are known,
            // the terminal reports request repetition, and the configured count is above zero. In
            // any other case repeatMessage is not touched by this action.
            this.repeatMessage = requestCommit;
        }

        logger.exiting(CLASS_NAME, "actionCommit");
    }

    public void actionCounterRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionCounterRequest");

        // Needs setRequestCounterRequest beforehand. The field is cleared before the staged object
        // is stamped and sent.
        final Request_CounterRequest requestCounterRequest = this.requestCounterRequest;
        this.requestCounterRequest = null;
        requestCounterRequest.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestCounterRequest);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCounterRequest");
    }

    public void actionDccRates() throws Exception {
        logger.entering(CLASS_NAME, "actionDccRates");

        // Carries nothing but the sequence number. actionProcessResponseDccRates turns the answer
        // into print data.
        final Request_DccRates requestDccRates = new Request_DccRates();
        requestDccRates.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestDccRates);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionDccRates");
    }

    public void actionDeactivate() throws Exception {
        logger.entering(CLASS_NAME, "actionDeactivate");

        // Carries nothing but the sequence number. actionProcessResponseDeactivate builds the
        // result from print data and counters.
        final Request_Deactivate requestDeactivate = new Request_Deactivate();
        requestDeactivate.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestDeactivate);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionDeactivate");
    }

    public void actionHardwareInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionHardwareInformation");

        // Carries nothing but the sequence number. actionProcessResponseHardwareInformation builds
        // the hardware list, kernel versions, settings and, for unattended terminals, statistics.
        final Request_HardwareInformation requestHardwareInformation = new Request_HardwareInformation();
        requestHardwareInformation.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestHardwareInformation);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionHardwareInformation");
    }

    public void actionInitTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionInitTransaction");

        // Needs setRequestInitTransaction beforehand. The card data from the answer is passed on
        // by actionProcessResponseInitTransaction.
        final Request_InitTransaction requestInitTransaction = this.requestInitTransaction;
        this.requestInitTransaction = null;
        requestInitTransaction.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestInitTransaction);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionInitTransaction");
    }

    public void actionLogin() throws Exception {
        logger.entering(CLASS_NAME, "actionLogin");

        // Staged either by the caller or by actionSetDefaultLoginRequest. A feature response
        // processed before this send may already have set its auto-commit option to "0".
        final Request_Login requestLogin = this.requestLogin;
        this.requestLogin = null;
        requestLogin.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestLogin);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionLogin");
    }

    public void actionLogout() throws Exception {
        logger.entering(CLASS_NAME, "actionLogout");

        // Always a fresh logout request. actionProcessResponseLogout reports completion without
        // reading the answer.
        final Request_Logout requestLogout = new Request_Logout();
        requestLogout.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestLogout);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionLogout");
    }

    public void actionReboot() throws Exception {
        logger.entering(CLASS_NAME, "actionReboot");

        // Always a fresh reboot request. actionProcessResponseReboot reports completion without
        // reading the answer.
        final Request_Reboot requestReboot = new Request_Reboot();
        requestReboot.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestReboot);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionReboot");
    }

    public void actionReconciliation() throws Exception {
        logger.entering(CLASS_NAME, "actionReconciliation");

        // Always a fresh reconciliation request. The answer is turned into counters and print data
        // by actionProcessResponseReconciliation.
        final Request_Reconciliation requestReconciliation = new Request_Reconciliation();
        requestReconciliation.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestReconciliation);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionReconciliation");
    }

    public void actionReconfig() throws Exception {
        logger.entering(CLASS_NAME, "actionReconfig");

        // Always a fresh reconfig request. The answer is turned into print data by
        // actionProcessResponseReconfig.
        final Request_Reconfig requestReconfig = new Request_Reconfig();
        requestReconfig.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestReconfig);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionReconfig");
    }

    public void actionReceiptRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionReceiptRequest");

        // Needs setRequestReceiptRequest beforehand. The field is cleared before the staged object
        // is stamped and sent.
        final Request_ReceiptRequest requestReceiptRequest = this.requestReceiptRequest;
        this.requestReceiptRequest = null;
        requestReceiptRequest.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestReceiptRequest);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionReceiptRequest");
    }

    public void actionRequestFeatures() throws Exception {
        logger.entering(CLASS_NAME, "actionRequestFeatures");

        // The answer replaces the backend's terminal id and features in
        // actionProcessResponseFeatureRequest, which every feature-based guard then reads.
        final Request_FeatureRequest requestFeatureRequest = new Request_FeatureRequest();
        requestFeatureRequest.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestFeatureRequest);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionRequestFeatures");
    }

    public void actionRollback() throws Exception {
        logger.entering(CLASS_NAME, "actionRollback");

        // Always a fresh rollback with no staged data, unlike commit, which can use a staged
        // request.
        final Request_Rollback requestRollback = new Request_Rollback();
        requestRollback.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestRollback);

        // Arm keep alive timer
        armKeepAliveTimer();

        // set repeat message if request repetition is enabled
        if (getBackend().getFeatures() != null &&
            getBackend().getFeatures().getSixml().getRequestRepetition() &&
            getBackend().getTerminal().getSettings().getRequestRepetition() > 0) {

            // Same repetition rule as actionCommit. The rollback object is kept so that
            // actionRepeatRequest can raise its Repeat value and send it again.
            this.repeatMessage = requestRollback;
        }

        logger.exiting(CLASS_NAME, "actionRollback");
    }

    public void actionSoftwareUpdate() throws Exception {
        logger.entering(CLASS_NAME, "actionSoftwareUpdate");

        // Always a fresh request. actionProcessResponseSoftwareUpdate converts the update status
        // in the answer.
        final Request_SoftwareUpdate requestSoftwareUpdate = new Request_SoftwareUpdate();
        requestSoftwareUpdate.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestSoftwareUpdate);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionSoftwareUpdate");
    }

    public void actionSystemInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionSystemInformation");

        final Request_SystemInformation requestSystemInformation = new Request_SystemInformation();

        // check if we have to send ecr data
        final List<EcrInfo> ecrDataList = backend.getTerminal().getEcrData();
        // ECR data is attached only when the terminal has ECR entries; with an empty list the
        // request is sent without it. The list returned by getEcrData is dereferenced, so it must
        // not be null.
        if (!ecrDataList.isEmpty()) {
            final EcrData sixmlEcrData = new EcrData();

            for (EcrInfo ecrInfo : ecrDataList) {
                // Fully qualified because the protocol EcrInfo class shares its simple name with
                // the imported API EcrInfo being read.
                com.velneria.timapi.protocol.sixml.EcrInfo ecrInfo2 = new com.velneria.timapi.protocol.sixml.EcrInfo();
                ecrInfo2.setEcrInfoArchitecture(ecrInfo.getArchitecture());
                ecrInfo2.setEcrInfoManufacturerName(ecrInfo.getManufacturerName());
                ecrInfo2.setEcrInfoName(ecrInfo.getName());
                ecrInfo2.setEcrInfoSerialNumber(ecrInfo.getSerialNumber());
                // Only the type goes through a converter; every other field is copied over one to
                // one.
                ecrInfo2.setEcrInfoType(EcrInfoType.convert(ecrInfo.getType()));
                ecrInfo2.setEcrInfoVers(ecrInfo.getVersion());
                ecrInfo2.setIntegratorSolution(ecrInfo.getIntegratorSolution());
                ecrInfo2.setRemoteIp(ecrInfo.getRemoteIp());

                // Entries are added in the order of the terminal's list.
                sixmlEcrData.getEcrInfo().add(ecrInfo2);
            }

            requestSystemInformation.setEcrData(sixmlEcrData);
        }

        // The sequence number is stamped after the optional ECR data is built, just before the
        // send.
        requestSystemInformation.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestSystemInformation);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionSystemInformation");
    }

    public void actionTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionTransaction");

        // The instanceof chain picks the concrete request class. Every branch clears
        // requestTransaction, stamps a sequence number, sends, and then rearms the keep-alive
        // check, in that order.
        if (requestTransaction instanceof Request_Purchase) {
            final Request_Purchase requestPurchase = (Request_Purchase) requestTransaction;
            requestTransaction = null;
            requestPurchase.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestPurchase);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_Credit) {
            final Request_Credit requestCredit = (Request_Credit) requestTransaction;
            requestTransaction = null;
            requestCredit.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestCredit);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_Reversal) {
            final Request_Reversal requestReversal = (Request_Reversal) requestTransaction;
            requestTransaction = null;
            requestReversal.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestReversal);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_PreAuthorization) {
            final Request_PreAuthorization requestPreAuthorization = (Request_PreAuthorization) requestTransaction;
            requestTransaction = null;
            requestPreAuthorization.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestPreAuthorization);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_FinalizePurchase) {
            final Request_FinalizePurchase requestFinalizePurchase = (Request_FinalizePurchase) requestTransaction;
            requestTransaction = null;
            requestFinalizePurchase.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestFinalizePurchase);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_PurchaseForcedAcceptance) {
            final Request_PurchaseForcedAcceptance requestPurchaseForcedAcceptance = (Request_PurchaseForcedAcceptance) requestTransaction;
            requestTransaction = null;
            requestPurchaseForcedAcceptance.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestPurchaseForcedAcceptance);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_CashAdvance) {
            final Request_CashAdvance requestCashAdvance = (Request_CashAdvance) requestTransaction;
            requestTransaction = null;
            requestCashAdvance.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestCashAdvance);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_PurchaseWithCashback) {
            final Request_PurchaseWithCashback requestPurchaseWithCashback = (Request_PurchaseWithCashback) requestTransaction;
            requestTransaction = null;
            requestPurchaseWithCashback.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestPurchaseWithCashback);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_PurchasePhoneAuthorized) {
            final Request_PurchasePhoneAuthorized requestPurchasePhoneAuthorized = (Request_PurchasePhoneAuthorized) requestTransaction;
            requestTransaction = null;
            requestPurchasePhoneAuthorized.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestPurchasePhoneAuthorized);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_Reservation) {
            final Request_Reservation requestReservation = (Request_Reservation) requestTransaction;
            requestTransaction = null;
            requestReservation.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestReservation);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_AdjustReservation) {
            final Request_AdjustReservation requestAdjustReservation = (Request_AdjustReservation) requestTransaction;
            requestTransaction = null;
            requestAdjustReservation.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestAdjustReservation);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_CancelReservation) {
            final Request_CancelReservation requestCancelReservation = (Request_CancelReservation) requestTransaction;
            requestTransaction = null;
            requestCancelReservation.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestCancelReservation);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_PurchaseReservation) {
            final Request_PurchaseReservation requestPurchaseReservation = (Request_PurchaseReservation) requestTransaction;
            requestTransaction = null;
            requestPurchaseReservation.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestPurchaseReservation);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_Giro) {
            final Request_Giro requestGiro = (Request_Giro) requestTransaction;
            requestTransaction = null;
            requestGiro.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestGiro);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_Combined) {
            final Request_Combined requestCombined = (Request_Combined) requestTransaction;
            requestTransaction = null;
            requestCombined.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestCombined);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_AuthorizeCredit) {
            final Request_AuthorizeCredit requestAuthorizeCredit = (Request_AuthorizeCredit) requestTransaction;
            requestTransaction = null;
            requestAuthorizeCredit.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestAuthorizeCredit);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else if (requestTransaction instanceof Request_AuthorizeDeposit) {
            final Request_AuthorizeDeposit requestAuthorizeDeposit = (Request_AuthorizeDeposit) requestTransaction;
            requestTransaction = null;
            requestAuthorizeDeposit.setSequenceNumber(backend.consumeNextSequenceNumber());
            backend.sendMessage(requestAuthorizeDeposit);

            // Arm keep alive timer
            armKeepAliveTimer();
        }

        else {
            // Reached for null or for any message class not tested above. requestTransaction is
            // left unchanged in that case and nothing is sent.
            throw new IllegalArgumentException();
        }

        logger.exiting(CLASS_NAME, "actionTransaction");
    }

    public void actionSetDefaultLoginRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionSetDefaultLoginRequest");

        // Overwrites any staged login with one built from the terminal's current settings. The
        // auto-commit patch in actionProcessResponseFeatureRequest only reaches a login that is
        // already staged when the feature response arrives.
        setRequestLogin(ConvertTimApi2SIXml.createLoginRequest(getBackend().getTerminal()));

        logger.exiting(CLASS_NAME, "actionSetDefaultLoginRequest");
    }

    // ------------------------------------------------------------------------
    // Communication actions
    // ------------------------------------------------------------------------
    public void actionConnect() throws Exception {
        logger.entering(CLASS_NAME, "actionConnect");

        // Only opens the communication channel; no message is sent and no timer is armed here.
        backend.commConnect();

        logger.exiting(CLASS_NAME, "actionConnect");
    }

    public void actionDisconnect() throws Exception {
        logger.entering(CLASS_NAME, "actionDisconnect");

        // The channel is closed first. The disconnected status is then stored and announced, and
        // only after that are listeners told about the disconnect, with null passed to
        // notifyDisconnected.
        backend.commDisconnect();
        backend.setDisconnectedTerminalStatus();
        backend.notifyTerminalStatusChanged();
        backend.notifyDisconnected(null);

        logger.exiting(CLASS_NAME, "actionDisconnect");
    }

    public void actionSendKeepAliveNotification() throws Exception {
        logger.entering(CLASS_NAME, "actionSendKeepAliveNotification");
        // Sent without a sequence number and without rearming the check timer. The check task
        // rearms itself before it raises the event that leads here.
        backend.sendNotification(new Notification_KeepAlive());
        logger.exiting(CLASS_NAME, "actionSendKeepAliveNotification");
    }

    public void actionSendErrorResponseDisconnect() throws Exception {
        logger.entering(CLASS_NAME, "actionSendErrorResponseDisconnect");

        // Fails the running request with API_CONNECTION_LOST_TERMINAL, the same code that
        // actionErrorConnectionLost uses.
        backend.failRunningRequest(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));

        logger.exiting(CLASS_NAME, "actionSendErrorResponseDisconnect");
    }

    // ------------------------------------------------------------------------
    // Response actions
    // ------------------------------------------------------------------------
    public void actionProcessResponseActivate() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseActivate");

        ActivateResponse response = null;

        // Parsing and conversion share one try block. Any Throwable fails the running request with
        // API_INVALID_ANSWER, is logged and rethrown, and the completion call below is then
        // skipped. The other try-wrapped handlers follow the same pattern.
        try {
            final Response_Activate responseActivate = new Response_Activate(lastReceivedMessage);

            // getActSeqCounter is unboxed with intValue, so a response without the counter throws
            // and ends as API_INVALID_ANSWER.
            response = new ActivateResponse(
                ConvertSIXml2TimApi.convertPrintDataOrNull(responseActivate.getPrintData()),
                responseActivate.getActSeqCounter().intValue()
            );

            // The activation sequence counter is also stored in the backend, besides being handed
            // to the caller inside the response.
            getBackend().setActSeqCounter(responseActivate.getActSeqCounter().intValue());
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseActivate: exception", e);
            throw e;
        }

        // Completion is reported outside the try, so an exception thrown by a listener is not
        // turned into API_INVALID_ANSWER.
        backend.notifyActivateCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseActivate");
    }

    public void actionProcessResponseApplicationInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseApplicationInformation");

        // Collected locally and only published by setBrands after every brand has converted, so a
        // failure never leaves a partial list in the backend.
        List<Brands> brands = new ArrayList<Brands>();

        try {
            final Response_ApplicationInformation responseApplicationInformation = new Response_ApplicationInformation(lastReceivedMessage);

            List<com.velneria.timapi.Application> applicationTimList;
            List<com.velneria.timapi.CurrencyItem> currencyItemTimList;

            for (final Brand brand : responseApplicationInformation.getBrandList().getBrand()) {
                // Each brand gets fresh application and currency lists, so no entries leak from
                // one brand into the next.
                applicationTimList = new ArrayList<com.velneria.timapi.Application>();
                for (final Application application : brand.getApplication()) {
                    applicationTimList.add(new com.velneria.timapi.Application(application.getAid(), application.getApplicationLabel()));
                }

                currencyItemTimList = new ArrayList<com.velneria.timapi.CurrencyItem>();
                for (final CurrencyItem currencyItemSixml : brand.getCurrencyList().getCurrencyItem()) {
                    // The currency text is mapped with Currency.withCode and the currency type
                    // through the protocol CurrencyType converter.
                    currencyItemTimList.add(new com.velneria.timapi.CurrencyItem(Currency.withCode(currencyItemSixml.getValue()), CurrencyType.convert(currencyItemSixml.getCurrencyType())));
                }

                // DccAvailable and AcqId are unboxed here, so a brand that lacks either element
                // throws and the whole answer is rejected as API_INVALID_ANSWER.
                brands.add(new Brands(
                        brand.getBrandName(),
                        brand.getDccAvailable().booleanValue(),
                        PaymentProtocol.convert(brand.getPaymentProtocol()),
                        brand.getAcqId().intValue(),
                        ConvertSIXml2TimApi.convertTimeDate(brand.getLastInitDate()),
                        applicationTimList,
                        currencyItemTimList
                ));
            }
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseApplicationInformation: exception", e);
            throw e;
        }

        // Stored before the completion call, so listeners reacting to the completion already see
        // the new brands.
        backend.setBrands(brands);
        backend.notifyApplicationInformationCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseApplicationInformation");
    }

    public void actionProcessResponseBalance() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseBalance");

        BalanceResponse response = null;

        try {
            final Response_Balance responseBalance = new Response_Balance(lastReceivedMessage);

            // The third constructor argument is always an empty list here; only print data and
            // counters come from the terminal.
            response = new BalanceResponse(
                ConvertSIXml2TimApi.convertPrintDataOrNull(responseBalance.getPrintData()),
                ConvertSIXml2TimApi.convertCounters(responseBalance.getCounters()),
                new ArrayList<>()
            );
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseBalance: exception", e);
            throw e;
        }

        backend.notifyBalanceCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseBalance");
    }

    public void actionProcessResponseChangeSettings() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseChangeSettings");

        // The response is not parsed; completion is reported as soon as the state routes the
        // response here.
        backend.notifyChangeSettingsCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseChangeSettings");
    }

    public void actionProcessResponseCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCommit");

        PrintData response = null;

        try {
            final Response_Commit responseCommit = new Response_Commit(lastReceivedMessage);

            // Only the print data is taken from the commit response.
            response = ConvertSIXml2TimApi.convertPrintDataOrNull(responseCommit.getPrintData());
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseCommit: exception", e);
            throw e;
        }

        backend.notifyCommitCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseCommit");
    }

    public void actionProcessResponseCounterRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCounterRequest");

        Counters response = null;

        try {
            final Response_CounterRequest responseCounterRequest = new Response_CounterRequest(lastReceivedMessage);

            // The counters are the whole result; nothing else in the response is read.
            response = ConvertSIXml2TimApi.convertCounters(responseCounterRequest.getCounters());
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseCounterRequest: exception", e);
            throw e;
        }

        backend.notifyCounterRequestCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseCounterRequest");
    }

    public void actionProcessResponseDeactivate() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseDeactivate");

        DeactivateResponse response = null;

        try {
            final Response_Deactivate responseDeactivate = new Response_Deactivate(lastReceivedMessage);

            // Both print data and counters go through the OrNull converters.
            response = new DeactivateResponse(
                ConvertSIXml2TimApi.convertPrintDataOrNull(responseDeactivate.getPrintData()),
                ConvertSIXml2TimApi.convertCountersOrNull(responseDeactivate.getCounters())
            );
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseDeactivate: exception", e);
            throw e;
        }

        backend.notifyDeactivateCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseDeactivate");
    }

    public void actionProcessResponseDccRates() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseDccRates");

        PrintData response = null;

        try {
            final Response_DccRates responseDccRates = new Response_DccRates(lastReceivedMessage);

            // Unlike most handlers here, the print data goes through convertPrintData rather than
            // its OrNull form.
            response = ConvertSIXml2TimApi.convertPrintData(responseDccRates.getPrintData());
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseDccRates: exception", e);
            throw e;
        }

        backend.notifyDccRatesCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseDccRates");
    }

    public void actionProcessResponseError() throws Exception {
        // There is no try block in this handler: an exception while parsing the error response
        // propagates to the caller without failing the running request.
        logger.entering(CLASS_NAME, "actionProcessResponseError");

        // Parse input values
        Response_Error responseError = new Response_Error(lastReceivedMessage);

        // Protocol result codes that the converter does not recognise fall back to
        // SIXML_GENERAL_ERROR, so the caller always receives some result code.
        ResultCode resultCode = com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(responseError.getResultCode().intValue());
        if (resultCode == null) {
            resultCode = ResultCode.SIXML_GENERAL_ERROR;
        }

        // Keyed by the info type; a type that appears twice keeps the later value. Without an info
        // list the map stays empty and is still passed on.
        final Map additionalErrorInfos = new HashMap<>();
        if (responseError.getAdditionalErrorInfoList() != null) {
            for (final AdditionalErrorInfo additionalErrorInfo : responseError.getAdditionalErrorInfoList().getAdditionalErrorInfo()) {
                // The raw Map accepts whatever types the protocol getters return; no conversion is
                // applied to keys or values.
                additionalErrorInfos.put(additionalErrorInfo.getAdditionalErrorInfoType(), additionalErrorInfo.getValue());
            }
        }

        // Send exception to caller
        backend.failRunningRequest(new TimException(
            resultCode,
            ErrorMessages.getErrorMessage(resultCode, backend.getTerminal()),
            ConvertSIXml2TimApi.convertNativeErrorOrNull(responseError.getNativeError()),
            ConvertSIXml2TimApi.convertPpInfoOrNull(responseError.getPpInfo()),
            additionalErrorInfos,
            ConvertSIXml2TimApi.convertPrintDataOrNull(responseError.getPrintData()),
            ConvertSIXml2TimApi.convertBasketOrNull(responseError.getBasket())
        ));

        logger.exiting(CLASS_NAME, "actionProcessResponseError");
    }

    public void actionProcessResponseFeatureRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseFeatureRequest");

        // Both locals are assigned inside the try. The catch always rethrows, so the code after it
        // runs only with features set.
        String terminalId = "";
        Features features;

        try {
            final Response_FeatureRequest responseFeatureRequest = new Response_FeatureRequest(lastReceivedMessage);

            terminalId = responseFeatureRequest.getTerminalId();

            // convert features
            final Map<String, Support> supportMap = new HashMap<String, FeaturesSixml.Support>();
            // Tri-state features map "0", "1" and "2" to DISABLED, SUPPORTED and MANDATORY. Any
            // other text makes the map return null, and that null is stored as the feature's
            // value.
            supportMap.put("0", Support.DISABLED);
            supportMap.put("1", Support.SUPPORTED);
            supportMap.put("2", Support.MANDATORY);

            // Each local starts at its disabled or empty value, which is what a feature missing
            // from the response leaves in the result.
            boolean hardwareDisplayCardholderInstalled = false;
            boolean hardwareDisplayMerchantInstalled = false;
            boolean hardwarePrinterInstalled = false;
            boolean hardwareSettingDisplayBrightness = false;
            boolean hardwareSettingDisplayContrast = false;
            boolean hardwareSettingTonesAlert = false;
            boolean hardwareSettingTonesKeypad = false;
            boolean paymentDcc = false;
            boolean paymentDeclinedReceipts = false;
            boolean paymentPartialApproval = false;
            boolean ep2Available = false;
            boolean ep2Dcc = false;
            boolean ep2DeclinedReceipts = false;
            boolean ep2MultiAccountSelection = false;
            boolean ep2MultiContractSelection = false;

            EnumSet<AdminFunctions> adminFunctions = EnumSet.noneOf(AdminFunctions.class);
            Support autoCommit = Support.DISABLED;
            Support autoShiftManagement = Support.DISABLED;
            Support autoShutterManagement = Support.DISABLED;
            boolean requestRepetition = false;
            EnumSet<FinancialTransactions> financialTransactions = EnumSet.noneOf(FinancialTransactions.class);
            EnumSet<Guides> guides = EnumSet.noneOf(Guides.class);
            EnumSet<NonFinancialTransactions> nonFinancialTransactions = EnumSet.noneOf(NonFinancialTransactions.class);
            // Protocol levels collect into a set because the response may list that feature
            // several times. Every other feature keeps only the value of its last occurrence.
            Set<ProtocolLevel> protocolLevels = new HashSet<ProtocolLevel>();
            boolean sleepTimer = false;
            EnumSet<StatusFunctions> statusFunctions = EnumSet.noneOf(StatusFunctions.class);
            EnumSet<DialogFunctions> dialogFunctions = EnumSet.noneOf(DialogFunctions.class);
            boolean allowClosedCardInsertion = false;

            // One pass over all reported features. A feature type that matches none of the cases
            // below is skipped without error.
            for (Feature feature : responseFeatureRequest.getFeatures().getFeature()) {
                switch (FeatureType.withValue(feature.getFeatureType())) {
                    case HARDWARE_DISPLAY_CARDHOLDER_INSTALLED:
                        // Boolean features are true only for the exact text "1"; "0", "2" or
                        // "true" all give false.
                        hardwareDisplayCardholderInstalled = feature.getValue().equals("1");
                        break;

                    case HARDWARE_DISPLAY_MERCHANT_INSTALLED:
                        hardwareDisplayMerchantInstalled = feature.getValue().equals("1");
                        break;

                    case HARDWARE_PRINTER_INSTALLED:
                        hardwarePrinterInstalled = feature.getValue().equals("1");
                        break;

                    case HARDWARE_SETTING_DISPLAY_BRIGHTNESS:
                        hardwareSettingDisplayBrightness = feature.getValue().equals("1");
                        break;

                    case HARDWARE_SETTING_DISPLAY_CONTRAST:
                        hardwareSettingDisplayContrast = feature.getValue().equals("1");
                        break;

                    case HARDWARE_SETTING_TONES_ALERT:
                        hardwareSettingTonesAlert = feature.getValue().equals("1");
                        break;

                    case HARDWARE_SETTING_TONES_KEYPAD:
                        hardwareSettingTonesKeypad = feature.getValue().equals("1");
                        break;

                    case PAYMENT_DCC:
                        paymentDcc = feature.getValue().equals("1");
                        break;

                    case PAYMENT_DECLINED_RECEIPTS:
                        paymentDeclinedReceipts = feature.getValue().equals("1");
                        break;

                    case PAYMENT_PARTIAL_APPROVAL:
                        paymentPartialApproval = feature.getValue().equals("1");
                        break;

                    case EP2_AVAILABLE:
                        ep2Available = feature.getValue().equals("1");
                        break;

                    case EP2_DCC:
                        ep2Dcc = feature.getValue().equals("1");
                        break;

                    case EP2_DECLINED_RECEIPTS:
                        ep2DeclinedReceipts = feature.getValue().equals("1");
                        break;

                    case EP2_MULTI_ACCOUNT_SELECTION:
                        ep2MultiAccountSelection = feature.getValue().equals("1");
                        break;

                    case EP2_MULTI_CONTRACT_SELECTION:
                        ep2MultiContractSelection = feature.getValue().equals("1");
                        break;

                    case SIXML_ADMIN_FUNCTIONS:
                        // Bitmask features are parsed as hexadecimal before they are converted to
                        // an EnumSet; for example "1A" becomes 26. Text that is not valid hex
                        // throws NumberFormatException, and the response is rejected as
                        // API_INVALID_ANSWER.
                        adminFunctions = com.velneria.timapi.protocol.constants.sixml.AdminFunctions.convert(Integer.parseInt(feature.getValue(), 16));
                        break;

                    case SIXML_AUTO_COMMIT:
                        // An unexpected value stores null and not DISABLED, so both auto-commit
                        // guards and the login patch below treat it as neither supported nor
                        // disabled.
                        autoCommit = supportMap.get(feature.getValue());
                        break;

                    case SIXML_AUTO_SHIFT_MANAGEMENT:
                        autoShiftManagement = supportMap.get(feature.getValue());
                        break;

                    case SIXML_AUTO_SHUTTER_MANAGEMENT:
                        autoShutterManagement = supportMap.get(feature.getValue());
                        break;

                    case SIXML_REQUEST_REPETITION:
                        // Request repetition is a plain flag here; together with the configured
                        // count it decides whether commits and rollbacks are recorded for
                        // repetition.
                        requestRepetition = feature.getValue().equals("1");
                        break;

                    case SIXML_DIALOG_FUNCTIONS:
                        dialogFunctions = com.velneria.timapi.protocol.constants.sixml.DialogFunctions.convert(Integer.parseInt(feature.getValue(), 16));
                        break;

                    case SIXML_FINANCIAL_TRANSACTIONS:
                        financialTransactions = com.velneria.timapi.protocol.constants.sixml.FinancialTransactions.convert(Integer.parseInt(feature.getValue(), 16));
                        break;

                    case SIXML_GUIDES:
                        guides = com.velneria.timapi.protocol.constants.sixml.Guides.convert(Integer.parseInt(feature.getValue(), 16));
                        break;

                    case SIXML_NON_FINANCIAL_TRANSACTIONS:
                        nonFinancialTransactions = com.velneria.timapi.protocol.constants.sixml.NonFinancialTransactions.convert(Integer.parseInt(feature.getValue(), 16));
                        break;

                    case SIXML_PROTOCOL_LEVEL:
                        // Parsed as decimal, unlike the hex bitmasks. A level the converter
                        // rejects is dropped without failing the response, but non-numeric text
                        // still throws.
                        final ProtocolLevel protocolLevelx = com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convertIfValid(Integer.parseInt(feature.getValue()));
                        if (protocolLevelx != null) {
                            protocolLevels.add(protocolLevelx);
                        }
                        break;

                    case SIXML_SLEEP_TIMER:
                        sleepTimer = feature.getValue().equals("1");
                        break;

                    case SIXML_STATUS_FUNCTIONS:
                        statusFunctions = com.velneria.timapi.protocol.constants.sixml.StatusFunctions.convert(Integer.parseInt(feature.getValue(), 16));
                        break;

                    case SIXML_ALLOW_CLOSED_CARD_INSERTION:
                        allowClosedCardInsertion = feature.getValue().equals("1");
                        break;
                }
            }

            // The collected values go into three groups: hardware, payment and SIXml protocol
            // features.
            features = new Features(
                    new FeaturesHardware(
                            hardwareDisplayCardholderInstalled,
                            hardwareDisplayMerchantInstalled,
                            hardwarePrinterInstalled,
                            hardwareSettingDisplayBrightness,
                            hardwareSettingDisplayContrast,
                            hardwareSettingTonesAlert,
                            hardwareSettingTonesKeypad
                    ),
                    new FeaturesPayment(
                            paymentDcc,
                            paymentDeclinedReceipts,
                            paymentPartialApproval,
                            ep2Available,
                            ep2Dcc,
                            ep2DeclinedReceipts,
                            ep2MultiAccountSelection,
                            ep2MultiContractSelection
                    ),
                    new FeaturesSixml(
                            adminFunctions,
                            autoCommit,
                            autoShiftManagement,
                            autoShutterManagement,
                            requestRepetition,
                            financialTransactions,
                            guides,
                            nonFinancialTransactions,
                            protocolLevels,
                            sleepTimer,
                            statusFunctions,
                            dialogFunctions,
                            allowClosedCardInsertion
                    )
            );
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseFeatureRequest: exception", e);
            throw e;
        }

        // Terminal id and features are stored before the login patch and the permission check, so
        // they stay stored even when the check below throws.
        backend.setTerminalId(terminalId);
        backend.setFeatures(features);

        // Disallow AutoCommit in login request, if necessary
        if (requestLogin != null &&
                backend.getTerminal().getSettings().isAutoCommit() &&
                features.getSixml().getAutoCommit() == Support.DISABLED) {
            // Runs only when a login is staged, auto-commit is on in the settings, and the
            // terminal reports it DISABLED. Every auto-commit option of that login is then set to
            // "0"; a null auto-commit value from unexpected text does not trigger this.
            for (final ProtocolOption option : requestLogin.getProtocolOptionList().getProtocolOption()) {
                if (option.getOptionType().equals(OptionType.SIXML_AUTO_COMMIT.value)) {
                    option.setValue("0");
                }
            }
        }

        // Fail the pending request if the backend does not allow it
        if (pendingRequest != null && !backend.isPendingRequestAllowed()) {
            // The running request is failed, and the same code is also thrown, so both the waiting
            // caller and whoever ran this action get API_FUNCTION_DISALLOWED.
            backend.failRunningRequest(new TimException(ResultCode.API_FUNCTION_DISALLOWED));
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseFeatureRequest");
    }

    public void actionProcessResponseHardwareInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseHardwareInformation");

        HardwareInformationResponse response = null;

        try {
            final Response_HardwareInformation responseHardwareInformation = new Response_HardwareInformation(lastReceivedMessage);

            final List<com.velneria.timapi.Hardware> hardwareList = new ArrayList<com.velneria.timapi.Hardware>();
            // Each entry converts its hardware type, and reads its security status with
            // convertIfValid and its dates with the OrNull date converter.
            for (final Hardware hardware : responseHardwareInformation.getHardwareList().getHardware()) {
                hardwareList.add(new com.velneria.timapi.Hardware(
                    HardwareType.convert(hardware.getHardwareType()),
                    hardware.getSerialNumber(),
                    ConvertSIXml2TimApi.convertTimeDateOrNull(hardware.getProductionDate()),
                    hardware.getProductVersion(),
                    hardware.getFirmwareVersion(),
                    SecurityStatus.convertIfValid(hardware.getSecurityStatus()),
                    ConvertSIXml2TimApi.convertTimeDateOrNull(hardware.getLastCleaningDate())
                ));
            }

            final Map<com.velneria.timapi.constants.KernelType, String> kernelVersions = new HashMap<com.velneria.timapi.constants.KernelType, String>();
            for (final KernelVersion kernelVersion : responseHardwareInformation.getKernelVersionList().getKernelVersion()) {
                // The kernel type is unboxed with intValue before conversion. A kernel type that
                // appears twice keeps the later version string.
                kernelVersions.put(KernelType.convert(kernelVersion.getKernelType().intValue()), kernelVersion.getValue());
            }

            final Map<com.velneria.timapi.constants.SettingType, String> settings = new HashMap<com.velneria.timapi.constants.SettingType, String>();
            for (final Setting setting : responseHardwareInformation.getSettingsList().getSetting()) {
                // A setting type that appears twice keeps the later value.
                settings.put(SettingType.convert(setting.getSettingType()), setting.getValue());
            }

            final Map<String, String> statistics = new HashMap<String, String>();
            // Statistics are read only when the UNATTENDED guide is set; otherwise the statistics
            // list in the response is never touched and an empty map is returned.
            if (backend.getTerminal().getSettings().getGuides().contains(com.velneria.timapi.constants.Guides.UNATTENDED)) {
                for (final Statistic statistic : responseHardwareInformation.getStatisticsList().getStatistic()) {
                    statistics.put(statistic.getStatisticType(), statistic.getValue());
                }
            }

            response = new HardwareInformationResponse(hardwareList, kernelVersions, settings, statistics);
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseHardwareInformation: exception", e);
            throw e;
        }

        backend.notifyHardwareInformationCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseHardwareInformation");
    }

    public void actionProcessResponseInitTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseInitTransaction");

        CardData response = null;

        try {
            final Response_InitTransaction responseInitTransaction = new Response_InitTransaction(lastReceivedMessage);

            // Only the card data is kept from the response; the exit trace logs it as well.
            response = ConvertSIXml2TimApi.convertCardDataOrNull(responseInitTransaction.getCardData());
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseInitTransaction: exception", e);
            throw e;
        }

        backend.notifyInitTransactionCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseInitTransaction", response);
    }

    public void actionProcessResponseLogin() throws Exception {
        // Does nothing besides tracing. Login completion is reported separately by
        // actionNotifyLoginCompleted.
        logger.entering(CLASS_NAME, "actionProcessResponseLogin");
        logger.exiting(CLASS_NAME, "actionProcessResponseLogin");
    }

    public void actionProcessResponseLogout() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseLogout");

        // The logout response is not parsed; completion is reported directly.
        backend.notifyLogoutCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseLogout");
    }

    public void actionProcessResponseReboot() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseReboot");

        // The reboot response is not parsed; completion is reported directly.
        backend.notifyRebootCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseReboot");
    }

    public void actionProcessResponseRollback() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseRollback");

        PrintData response = null;

        try {
            final Response_Rollback responseRollback = new Response_Rollback(lastReceivedMessage);

            // Only the print data is taken from the rollback response.
            response = ConvertSIXml2TimApi.convertPrintDataOrNull(responseRollback.getPrintData());
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseRollback: exception", e);
            throw e;
        }

        backend.notifyRollbackCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseRollback");
    }

    public void actionProcessResponseReceiptRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseReceiptRequest");

        ReceiptRequestResponse response = null;

        try {
            final Response_ReceiptRequest responseReceiptRequest = new Response_ReceiptRequest(lastReceivedMessage);

            // Passes the HasMoreReceipts flag through unchanged, next to the converted print data.
            response = new ReceiptRequestResponse(
                ConvertSIXml2TimApi.convertPrintDataOrNull(responseReceiptRequest.getPrintData()),
                responseReceiptRequest.getHasMoreReceipts()
            );
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseReceiptRequest: exception", e);
            throw e;
        }

        backend.notifyReceiptRequestCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseReceiptRequest");
    }

    public void actionProcessResponseReconciliation() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseReconciliation");

        ReconciliationResponse response = null;

        try {
            final Response_Reconciliation responseReconciliation = new Response_Reconciliation(lastReceivedMessage);

            // Counters use the plain converter and print data the OrNull one.
            response = new ReconciliationResponse(
                ConvertSIXml2TimApi.convertCounters(responseReconciliation.getCounters()),
                ConvertSIXml2TimApi.convertPrintDataOrNull(responseReconciliation.getPrintData())
            );
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseReconciliation: exception", e);
            throw e;
        }

        backend.notifyReconciliationCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseReconciliation");
    }

    public void actionProcessResponseReconfig() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseReconfig");

        PrintData response = null;

        try {
            final Response_Reconfig responseReconfig = new Response_Reconfig(lastReceivedMessage);

            // Only the print data is taken from the reconfig response.
            response = ConvertSIXml2TimApi.convertPrintDataOrNull(responseReconfig.getPrintData());
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseReconfig: exception", e);
            throw e;
        }

        backend.notifyReconfigCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseReconfig");
    }

    public void actionProcessResponseSoftwareUpdate() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseSoftwareUpdate");

        UpdateStatus response = null;
        
        try {
            final Response_SoftwareUpdate responseSoftwareUpdate = new Response_SoftwareUpdate(lastReceivedMessage);

            // The protocol update status is converted to the API UpdateStatus enum, which is the
            // whole result.
            response = com.velneria.timapi.protocol.constants.sixml.UpdateStatus.convert(responseSoftwareUpdate.getUpdateStatus());
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseSoftwareUpdate: exception", e);
            throw e;
        }

        backend.notifySoftwareUpdateCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseSoftwareUpdate");
    }

    public void actionProcessResponseSystemInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseSystemInformation");

        SystemInformationResponse response = null;

        try {
            final Response_SystemInformation responseSystemInformation = new Response_SystemInformation(lastReceivedMessage);

            final List<String> configHeaderLines = new ArrayList<String>();
            for (final ReceiptHeader header : responseSystemInformation.getConfigData().getReceiptHeader()) {
                // Lines are placed by their 1-based LineNum, and gaps are padded with empty
                // strings. Example: headers numbered 3 then 1 give ["", "", L3], then [L1, "",
                // L3]. A LineNum of 0 makes set(-1) throw, which rejects the response.
                while (configHeaderLines.size() < header.getLineNum().intValue()) {
                    configHeaderLines.add("");
                }
                configHeaderLines.set(header.getLineNum().intValue() - 1, header.getValue());
            }

            // Config data is stored before the network information is read, so it stays updated
            // even if that later step fails and the request is rejected.
            backend.setConfigData(new ConfigData(configHeaderLines, responseSystemInformation.getConfigData().getLanguage()));

            // The network information is mandatory here: each getter chain dereferences it, so a
            // missing element ends in API_INVALID_ANSWER.
            response = new SystemInformationResponse(
                new NetworkInformation(
                    responseSystemInformation.getNetworkInformation().getTerminalIp(),
                    responseSystemInformation.getNetworkInformation().getTerminalIpMask(),
                    responseSystemInformation.getNetworkInformation().getTerminalIpGw(),
                    responseSystemInformation.getNetworkInformation().getTerminalIpDns()
                )
            );
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseSystemInformation: exception", e);
            throw e;
        }

        backend.notifySystemInformationCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseSystemInformation");
    }

    public void actionProcessResponseTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseTransaction");

        TransactionResponse response = null;

        try {
            // Read once for the whole switch. Only the GASTRO guide matters below, where it
            // decides whether the tip amount is read.
            final EnumSet<Guides> guides = getBackend().getTerminal().getSettings().getGuides();

            // The concrete response class is chosen from the Function attribute of the received
            // message, not from the request that was sent.
            final Function function = Function.withValue(lastReceivedMessage.getAttributes().get("Function"));
            switch (function) {
                // Credit converts its main amount with the OrNull variant, as reversal does; every
                // other case here uses convertAmount for it.
                case CREDIT: {
                    final Response_Credit responseCredit = new Response_Credit(lastReceivedMessage);

                    response = new TransactionResponse(
                        TransactionType.CREDIT,
                        ConvertSIXml2TimApi.convertAmountOrNull(responseCredit.getAmount()),
                        null, // Not used
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responseCredit.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responseCredit.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responseCredit.getTransactionInformation(), true),
                        responseCredit.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(responseCredit.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responseCredit.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not used
                        null // Not used
                    );
                    break;
                }

                // Combined and giro fill neither the amount due nor the DCC amount and disclaimer.
                case COMBINED: {
                    final Response_Combined responseCombined = new Response_Combined(lastReceivedMessage);

                    response = new TransactionResponse(
                        TransactionType.COMBINED,
                        ConvertSIXml2TimApi.convertAmount(responseCombined.getAmount()),
                        null, // Not used
                        null, // Not used
                        ConvertSIXml2TimApi.convertAmountOrNull(responseCombined.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responseCombined.getTransactionInformation(), true),
                        null, // Not used
                        ConvertSIXml2TimApi.convertCardDataOrNull(responseCombined.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responseCombined.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not used
                        null // Not used
                    );
                    break;
                }

                case GIRO: {
                    final Response_Giro responseGiro = new Response_Giro(lastReceivedMessage);

                    response = new TransactionResponse(
                        TransactionType.GIRO,
                        ConvertSIXml2TimApi.convertAmount(responseGiro.getAmount()),
                        null, // Not used
                        null, // Not used
                        ConvertSIXml2TimApi.convertAmountOrNull(responseGiro.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responseGiro.getTransactionInformation(), true),
                        null, // Not used
                        ConvertSIXml2TimApi.convertCardDataOrNull(responseGiro.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responseGiro.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not used
                        null // Not used
                    );
                    break;
                }

                // Finalize purchase fills only the amount, the print data and the basket.
                case FINALIZE_PURCHASE: {
                    final Response_FinalizePurchase responseFinalizePurchase = new Response_FinalizePurchase(lastReceivedMessage);

                    response = new TransactionResponse(
                        TransactionType.FINALIZE_PURCHASE,
                        ConvertSIXml2TimApi.convertAmount(responseFinalizePurchase.getAmount()),
                        null, // Not used
                        null, // Not used
                        null, // Not used
                        null, // Not used
                        null, // Not used
                        null, // Not used
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responseFinalizePurchase.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not used
                        ConvertSIXml2TimApi.convertBasketOrNull(responseFinalizePurchase.getBasket())
                    );
                    break;
                }

                case PURCHASE: {
                    final Response_Purchase responsePurchase = new Response_Purchase(lastReceivedMessage);

                    Amount amountTip = null;
                    // The tip is read only with the GASTRO guide; without it the response carries
                    // a null tip, whatever the terminal sent.
                    if (guides.contains(Guides.GASTRO)) {
                        amountTip = ConvertSIXml2TimApi.convertAmountTipOrNull(responsePurchase.getAmountTip()); // only if guide is active
                    }

                    // Purchase and pre-authorization are the only cases that fill the additional
                    // info map; purchase, pre-authorization and finalize purchase are the only
                    // ones that pass a basket.
                    response = new TransactionResponse(
                        TransactionType.PURCHASE,
                        ConvertSIXml2TimApi.convertAmount(responsePurchase.getAmount()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responsePurchase.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responsePurchase.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responsePurchase.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responsePurchase.getTransactionInformation(), true),
                        responsePurchase.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(responsePurchase.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responsePurchase.getPrintData()),
                        amountTip,
                        ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(responsePurchase.getAdditionalInfoList()),
                        ConvertSIXml2TimApi.convertBasketOrNull(responsePurchase.getBasket())
                    );
                    break;
                }

                // Forced acceptance, phone-authorized purchase and purchase with cashback use the
                // same field set: all amounts, DCC data, card and print data, with no tip,
                // additional info or basket.
                case PURCHASE_FORCED_ACCEPTANCE: {
                    final Response_PurchaseForcedAcceptance responsePurchaseForcedAcceptance = new Response_PurchaseForcedAcceptance(lastReceivedMessage);

                    response = new TransactionResponse(
                        TransactionType.PURCHASE_FORCED_ACCEPTANCE,
                        ConvertSIXml2TimApi.convertAmount(responsePurchaseForcedAcceptance.getAmount()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responsePurchaseForcedAcceptance.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responsePurchaseForcedAcceptance.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responsePurchaseForcedAcceptance.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responsePurchaseForcedAcceptance.getTransactionInformation(), true),
                        responsePurchaseForcedAcceptance.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(responsePurchaseForcedAcceptance.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responsePurchaseForcedAcceptance.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not used
                        null // Not used
                    );
                    break;
                }

                case PURCHASE_PHONE_AUTHORIZED: {
                    final Response_PurchasePhoneAuthorized responsePurchasePhoneAuthorized = new Response_PurchasePhoneAuthorized(lastReceivedMessage);

                    response = new TransactionResponse(
                        TransactionType.PURCHASE_PHONE_AUTHORIZED,
                        ConvertSIXml2TimApi.convertAmount(responsePurchasePhoneAuthorized.getAmount()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responsePurchasePhoneAuthorized.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responsePurchasePhoneAuthorized.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responsePurchasePhoneAuthorized.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responsePurchasePhoneAuthorized.getTransactionInformation(), true),
                        responsePurchasePhoneAuthorized.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(responsePurchasePhoneAuthorized.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responsePurchasePhoneAuthorized.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not used
                        null // Not used
                    );
                    break;
                }

                case PURCHASE_RESERVATION: {
                    final Response_PurchaseReservation responsePurchaseReservation = new Response_PurchaseReservation(lastReceivedMessage);

                    Amount amountTip = null;
                    if (guides.contains(Guides.GASTRO)) {
                        amountTip = ConvertSIXml2TimApi.convertAmountTipOrNull(responsePurchaseReservation.getAmountTip()); // only if guide is active
                    }

                    // Reservation purchase passes null for the balance amount but may carry a tip.
                    response = new TransactionResponse(
                        TransactionType.PURCHASE_RESERVATION,
                        ConvertSIXml2TimApi.convertAmount(responsePurchaseReservation.getAmount()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responsePurchaseReservation.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responsePurchaseReservation.getAmountDcc()),
                        null, // Not used
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responsePurchaseReservation.getTransactionInformation(), true),
                        responsePurchaseReservation.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(responsePurchaseReservation.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responsePurchaseReservation.getPrintData()),
                        amountTip,
                        new HashMap<>(), // Not used
                        null // Not used
                    );
                    break;
                }

                case PURCHASE_WITH_CASHBACK: {
                    final Response_PurchaseWithCashback responsePurchaseWithCashback = new Response_PurchaseWithCashback(lastReceivedMessage);

                    response = new TransactionResponse(
                        TransactionType.PURCHASE_WITH_CASHBACK,
                        ConvertSIXml2TimApi.convertAmount(responsePurchaseWithCashback.getAmount()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responsePurchaseWithCashback.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responsePurchaseWithCashback.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responsePurchaseWithCashback.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responsePurchaseWithCashback.getTransactionInformation(), true),
                        responsePurchaseWithCashback.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(responsePurchaseWithCashback.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responsePurchaseWithCashback.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not used
                        null // Not used
                    );
                    break;
                }

                case PURCHASE_RESERVATION_PHONE_AUTHORIZED: {
                    final Response_PurchaseReservationPhoneAuthorized responsePurchaseReservationPhoneAuthorized = new Response_PurchaseReservationPhoneAuthorized(lastReceivedMessage);

                    Amount amountTip = null;
                    if (guides.contains(Guides.GASTRO)) {
                        amountTip = ConvertSIXml2TimApi.convertAmountTipOrNull(responsePurchaseReservationPhoneAuthorized.getAmountTip()); // only if guide is active
                    }

                    // The phone-authorized reservation purchase is reported with
                    // TransactionType.PURCHASE_RESERVATION, the same type as the case above.
                    response = new TransactionResponse(
                        TransactionType.PURCHASE_RESERVATION,
                        ConvertSIXml2TimApi.convertAmount(responsePurchaseReservationPhoneAuthorized.getAmount()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responsePurchaseReservationPhoneAuthorized.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responsePurchaseReservationPhoneAuthorized.getAmountDcc()),
                        null, // Not used
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responsePurchaseReservationPhoneAuthorized.getTransactionInformation(), true),
                        responsePurchaseReservationPhoneAuthorized.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(responsePurchaseReservationPhoneAuthorized.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responsePurchaseReservationPhoneAuthorized.getPrintData()),
                        amountTip,
                        new HashMap<>(), // Not used
                        null // Not used
                    );
                    break;
                }

                case ADJUST_RESERVATION: {
                    final Response_AdjustReservation responseAdjustReservation = new Response_AdjustReservation(lastReceivedMessage);

                    // Adjust reservation fills the amount due and the DCC data but no balance
                    // amount.
                    response = new TransactionResponse(
                        TransactionType.ADJUST_RESERVATION,
                        ConvertSIXml2TimApi.convertAmount(responseAdjustReservation.getAmount()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responseAdjustReservation.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responseAdjustReservation.getAmountDcc()),
                        null, // Not used
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responseAdjustReservation.getTransactionInformation(), true),
                        responseAdjustReservation.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(responseAdjustReservation.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responseAdjustReservation.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not used
                        null // Not used
                    );
                    break;
                }

                case AUTHORIZE_CREDIT: {
                    final Response_AuthorizeCredit responseAuthorizeCredit = new Response_AuthorizeCredit(lastReceivedMessage);

                    // Authorize credit and authorize deposit leave the amount due, the DCC amount
                    // and the disclaimer null.
                    response = new TransactionResponse(
                        TransactionType.AUTHORIZE_CREDIT,
                        ConvertSIXml2TimApi.convertAmount(responseAuthorizeCredit.getAmount()),
                        null, // Not used
                        null, // Not used
                        ConvertSIXml2TimApi.convertAmountOrNull(responseAuthorizeCredit.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responseAuthorizeCredit.getTransactionInformation(), true),
                        null, // Not available for response
                        ConvertSIXml2TimApi.convertCardDataOrNull(responseAuthorizeCredit.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responseAuthorizeCredit.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not available
                        null // Not used
                    );
                    break;
                }

                case AUTHORIZE_DEPOSIT: {
                    final Response_AuthorizeDeposit responseAuthorizeDeposit = new Response_AuthorizeDeposit(lastReceivedMessage);

                    response = new TransactionResponse(
                        TransactionType.AUTHORIZE_DEPOSIT,
                        ConvertSIXml2TimApi.convertAmount(responseAuthorizeDeposit.getAmount()),
                        null, // Not used
                        null, // Not used
                        ConvertSIXml2TimApi.convertAmountOrNull(responseAuthorizeDeposit.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responseAuthorizeDeposit.getTransactionInformation(), true),
                        null, // Not available for response
                        ConvertSIXml2TimApi.convertCardDataOrNull(responseAuthorizeDeposit.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responseAuthorizeDeposit.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not available
                        null // Not used
                    );
                    break;
                }

                case CANCEL_RESERVATION: {
                    final Response_CancelReservation responseCancelReservation = new Response_CancelReservation(lastReceivedMessage);

                    // Cancel reservation fills only the amount, the transaction information and
                    // the print data.
                    response = new TransactionResponse(
                        TransactionType.CANCEL_RESERVATION,
                        ConvertSIXml2TimApi.convertAmount(responseCancelReservation.getAmount()),
                        null, // Not used
                        null, // Not used
                        null, // Not available for response
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),responseCancelReservation.getTransactionInformation(), true),
                        null, // Not available for response
                        null, // Not available for response
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responseCancelReservation.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not available
                        null // Not used
                    );
                    break;
                }

                case CASH_ADVANCE: {
                    final Response_CashAdvance responseCashAdvance = new Response_CashAdvance(lastReceivedMessage);

                    // Cash advance fills every amount field, including the amount due and the
                    // balance.
                    response = new TransactionResponse(
                        TransactionType.CASH_ADVANCE,
                        ConvertSIXml2TimApi.convertAmount(responseCashAdvance.getAmount()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responseCashAdvance.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responseCashAdvance.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responseCashAdvance.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responseCashAdvance.getTransactionInformation(), true),
                        responseCashAdvance.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(responseCashAdvance.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responseCashAdvance.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not used
                        null // Not used
                    );
                    break;
                }

                case PRE_AUTHORIZATION: {
                    final Response_PreAuthorization responsePreAuthorization = new Response_PreAuthorization(lastReceivedMessage);

                    // Pre-authorization is the only case that converts the transaction information
                    // with convertTransactionInformation instead of its OrNull form.
                    response = new TransactionResponse(
                        TransactionType.PRE_AUTHORIZATION,
                        ConvertSIXml2TimApi.convertAmount(responsePreAuthorization.getAmount()),
                        null, // Not used
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responsePreAuthorization.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responsePreAuthorization.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformation(getBackend().getTerminalId(),responsePreAuthorization.getTransactionInformation(), true),
                        responsePreAuthorization.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(responsePreAuthorization.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responsePreAuthorization.getPrintData()),
                        null, // Not used
                        ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(responsePreAuthorization.getAdditionalInfoList()),
                        ConvertSIXml2TimApi.convertBasketOrNull(responsePreAuthorization.getBasket())
                    );
                    break;
                }

                case RESERVATION: {
                    final Response_Reservation responseReservation = new Response_Reservation(lastReceivedMessage);

                    // Reservation fills the amount due and the DCC data but no balance amount.
                    response = new TransactionResponse(
                        TransactionType.RESERVATION,
                        ConvertSIXml2TimApi.convertAmount(responseReservation.getAmount()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responseReservation.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responseReservation.getAmountDcc()),
                        null, // Not used
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), responseReservation.getTransactionInformation(), true),
                        responseReservation.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(responseReservation.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responseReservation.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not available
                        null // Not used
                    );
                    break;
                }

                case REVERSAL: {
                    final Response_Reversal responseReversal = new Response_Reversal(lastReceivedMessage);

                    // Reversal passes no card data.
                    response = new TransactionResponse(
                        TransactionType.REVERSAL,
                        ConvertSIXml2TimApi.convertAmountOrNull(responseReversal.getAmount()),
                        null, // Not used
                        ConvertSIXml2TimApi.convertAmountDccOrNull(responseReversal.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(responseReversal.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),responseReversal.getTransactionInformation(), true),
                        responseReversal.getDccDisclaimer(),
                        null, // Not used
                        ConvertSIXml2TimApi.convertPrintDataOrNull(responseReversal.getPrintData()),
                        null, // Not used
                        new HashMap<>(), // Not available
                        null // Not used
                    );
                    break;
                }

                case ACTIVATE:
                case ACTIVATE_SERVICE_MENU:
                case APPLICATION_INFORMATION:
                case BALANCE:
                case CANCEL:
                case CHANGE_SETTINGS:
                case CLOSE_DIALOG_MODE:
                case CLOSE_MAINTENANCE_WINDOW:
                case CLOSE_READER:
                case COUNTER_REQUEST:
                case COMMIT:
                case DCC_RATES:
                case DEACTIVATE:
                case EJECT_CARD:
                case FEATURE_REQUEST:
                case HARDWARE_INFORMATION:
                case HOLD_COMMIT:
                case INIT_TRANSACTION:
                case KEEP_ALIVE:
                case LICENSE_CHANGED:
                case LOGIN:
                case LOGOUT:
                case OPEN_DIALOG_MODE:
                case OPEN_MAINTENANCE_WINDOW:
                case OPEN_READER:
                case REBOOT:
                case RECEIPT_REQUEST:
                case RECONCILIATION:
                case RECONFIG:
                case ROLLBACK:
                case SCREENSHOT:
                case SEND_CARD_COMMAND:
                case SHOW_DIALOG:
                case SHOW_SIGNATURE_CAPTURE:
                case SOFTWARE_UPDATE:
                case SYSTEM_INFORMATION:
                case TERMINAL_STATUS:
                case TRANSMIT_LOG:
                case LOYALTY_DATA:
                case START_CHECKOUT:
                case PROVIDE_LOYALTY_BASKET:
                case FINISH_CHECKOUT:
                    // Non-transaction functions throw, and so do functions that appear in neither
                    // list, such as BALANCE_INQUIRY, COLLECT_POINTS and LOAD_VOUCHER, through the
                    // default branch. The catch below turns either case into API_INVALID_ANSWER.
                    throw new IllegalArgumentException();

                default:
                    throw new IllegalArgumentException();
            }
        } catch (final Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseTransaction: exception", e);
            throw e;
        }

        // Reached only after one of the transaction cases has built the response.
        backend.notifyTransactionCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseTransaction");
    }

    // ------------------------------------------------------------------------
    // Notification actions
    // ------------------------------------------------------------------------
    public void actionProcessNotificationStatusChanged() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessNotificationStatusChanged");

        // Parsed without a try block, so a malformed status notification propagates to the caller
        // without failing any request.
        final Notification_TerminalStatus notificationTerminalStatus = new Notification_TerminalStatus(lastReceivedMessage);

        final List<String> displayLines = new ArrayList<String>();
        for (DisplayLine line : notificationTerminalStatus.getDisplayContent().getDisplayLine()) {
            final int lineNum = line.getLineNum().intValue();

            while (displayLines.size() < lineNum) {
                displayLines.add("");
            }

            displayLines.set(lineNum - 1, line.getValue());

        }

        // Captured before the new status is stored, so the busy-to-idle check compares the old
        // status with the new one. It is null when no status has been stored yet.
        final TerminalStatus terminalStatusBefore = backend.getTerminalStatus();

        // Absent receipt information and software update flags default to false; the sleep mode
        // status goes through convertIfValid.
        final TerminalStatus terminalStatusAfter = new TerminalStatus(
            displayLines,
            ConnectionStatus.convert(notificationTerminalStatus.getConnectionStatus()),
            ManagementStatus.convert(notificationTerminalStatus.getManagementStatus()),
            CardReaderStatus.convert(notificationTerminalStatus.getCardReaderStatus()),
            TransactionStatus.convert(notificationTerminalStatus.getTransactionStatus()),
            SleepModeStatus.convertIfValid(notificationTerminalStatus.getSleepModeStatus()),
            notificationTerminalStatus.getReceiptInformation() != null ? notificationTerminalStatus.getReceiptInformation() : false,
            ConvertSIXml2TimApi.convertCardDataOrNull(notificationTerminalStatus.getCardData()),
            notificationTerminalStatus.getSwUpdateAvailable() != null ? notificationTerminalStatus.getSwUpdateAvailable() : false
        );

        // set event trxStateChangedBusyToIdle if conditions are true
        trxStateChangedBusyToIdle = pendingRequest != null &&       // check if there is a pending request
                                    !backend.hasPendingMessage() && // and no message is pending in the backend
                                    terminalStatusBefore != null && // last status is not null
                                    terminalStatusBefore.getTransactionStatus() == com.velneria.timapi.constants.TransactionStatus.BUSY &&  // last status was BUSY
                                    terminalStatusAfter.getTransactionStatus() == com.velneria.timapi.constants.TransactionStatus.IDLE;     // current status is IDLE

        // The flag above is assigned on every notification, so any notification that does not show
        // the change resets it to false. Example: with TRANSACTION pending and no backend message
        // pending, BUSY then IDLE gives true, while IDLE then IDLE gives false.
        backend.setTerminalStatus(terminalStatusAfter);
        // Listeners are notified after the new status is stored, so they read the updated value.
        backend.notifyTerminalStatusChanged();

        logger.exiting(CLASS_NAME, "actionProcessNotificationStatusChanged");
    }

    public void actionProcessNotificationLicenseChanged() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessNotificationLicenseChanged");

        // Only the license number is taken from the notification; it is unboxed and stored in the
        // backend.
        backend.setLicense(new Notification_LicenseChanged(lastReceivedMessage).getLicense().intValue());

        logger.exiting(CLASS_NAME, "actionProcessNotificationLicenseChanged");
    }

    public void actionNotifyLoginCompleted() throws Exception {
        logger.entering(CLASS_NAME, "actionNotifyLoginCompleted");

        // Reports login completion without parsing anything; it pairs with the empty
        // actionProcessResponseLogin.
        backend.notifyLoginCompleted(null);

        logger.exiting(CLASS_NAME, "actionNotifyLoginCompleted");
    }

    public void actionSimulateLogoutCompleted() throws Exception {
        logger.entering(CLASS_NAME, "actionSimulateLogoutCompleted");

        // Reports a logout as completed without any exchange with the terminal.
        backend.notifyLogoutCompleted(null);

        logger.exiting(CLASS_NAME, "actionSimulateLogoutCompleted");
    }

    public void actionSimulateCommitCompleted() throws Exception {
        logger.entering(CLASS_NAME, "actionSimulateCommitCompleted");

        // Completes a commit without a terminal exchange, passing null where
        // actionProcessResponseCommit passes print data.
        backend.notifyCommitCompleted(null, null);

        logger.exiting(CLASS_NAME, "actionSimulateCommitCompleted");
    }

    // ------------------------------------------------------------------------
    // Event actions
    // ------------------------------------------------------------------------
    public void actionClearPendingEvent() throws Exception {
        logger.entering(CLASS_NAME, "actionClearPendingEvent");

        // Clears only the request type; a pending cancel stays set until actionClearPendingCancel.
        pendingRequest = null;

        logger.exiting(CLASS_NAME, "actionClearPendingEvent");
    }

    public void actionClearPendingCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionClearPendingCancel");

        // Leaves pendingRequest untouched.
        hasPendingCancel = false;

        logger.exiting(CLASS_NAME, "actionClearPendingCancel");
    }

    public void actionSetPendingActivate() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingActivate");

        // Each actionSetPending method replaces whatever request type was pending, because only
        // one type is held at a time.
        pendingRequest = RequestType.ACTIVATE;

        logger.exiting(CLASS_NAME, "actionSetPendingActivate");
    }

    public void actionSetPendingApplicationInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingApplicationInformation");

        // Checked by conditionHasPendingApplicationInformation; the request itself is sent
        // separately by actionApplicationInformation.
        pendingRequest = RequestType.APPLICATION_INFORMATION;

        logger.exiting(CLASS_NAME, "actionSetPendingApplicationInformation");
    }

    public void actionSetPendingBalance() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingBalance");

        pendingRequest = RequestType.BALANCE;

        logger.exiting(CLASS_NAME, "actionSetPendingBalance");
    }

    public void actionSetPendingChangeSettings() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingChangeSettings");

        pendingRequest = RequestType.CHANGE_SETTINGS;

        logger.exiting(CLASS_NAME, "actionSetPendingChangeSettings");
    }

    public void actionSetPendingCounterRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCounterRequest");

        pendingRequest = RequestType.COUNTER_REQUEST;

        logger.exiting(CLASS_NAME, "actionSetPendingCounterRequest");
    }

    public void actionSetPendingCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCommit");

        // A pending commit is later sent by actionCommit, which uses the staged commit or creates
        // a default one.
        pendingRequest = RequestType.COMMIT;

        logger.exiting(CLASS_NAME, "actionSetPendingCommit");
    }

    public void actionSetPendingDccRates() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingDccRates");

        pendingRequest = RequestType.DCC_RATES;

        logger.exiting(CLASS_NAME, "actionSetPendingDccRates");
    }

    public void actionSetPendingDeactivate() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingDeactivate");

        pendingRequest = RequestType.DEACTIVATE;

        logger.exiting(CLASS_NAME, "actionSetPendingDeactivate");
    }

    public void actionSetPendingHardwareInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingHardwareInformation");

        pendingRequest = RequestType.HARDWARE_INFORMATION;

        logger.exiting(CLASS_NAME, "actionSetPendingHardwareInformation");
    }

    public void actionSetPendingInitTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingInitTransaction");

        pendingRequest = RequestType.INIT_TRANSACTION;

        logger.exiting(CLASS_NAME, "actionSetPendingInitTransaction");
    }

    public void actionSetPendingLogin() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingLogin");

        // A pending login is sent by actionLogin, which needs a staged login request.
        pendingRequest = RequestType.LOGIN;

        logger.exiting(CLASS_NAME, "actionSetPendingLogin");
    }

    public void actionSetPendingLogout() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingLogout");

        pendingRequest = RequestType.LOGOUT;

        logger.exiting(CLASS_NAME, "actionSetPendingLogout");
    }

    public void actionSetPendingReboot() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingReboot");

        pendingRequest = RequestType.REBOOT;

        logger.exiting(CLASS_NAME, "actionSetPendingReboot");
    }

    public void actionSetPendingReconfig() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingReconfig");

        pendingRequest = RequestType.RECONFIG;

        logger.exiting(CLASS_NAME, "actionSetPendingReconfig");
    }

    public void actionSetPendingReceiptRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingReceiptRequest");

        pendingRequest = RequestType.RECEIPT_REQUEST;

        logger.exiting(CLASS_NAME, "actionSetPendingReceiptRequest");
    }

    public void actionSetPendingReconciliation() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingReconciliation");

        pendingRequest = RequestType.RECONCILIATION;

        logger.exiting(CLASS_NAME, "actionSetPendingReconciliation");
    }

    public void actionSetPendingSoftwareUpdate() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingSoftwareUpdate");

        pendingRequest = RequestType.SOFTWARE_UPDATE;

        logger.exiting(CLASS_NAME, "actionSetPendingSoftwareUpdate");
    }

    public void actionSetPendingSystemInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingSystemInformation");

        pendingRequest = RequestType.SYSTEM_INFORMATION;

        logger.exiting(CLASS_NAME, "actionSetPendingSystemInformation");
    }

    public void actionSetPendingTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingTransaction");

        // Matched by conditionHasPendingTransaction; the concrete request comes from
        // setRequestTransaction.
        pendingRequest = RequestType.TRANSACTION;

        logger.exiting(CLASS_NAME, "actionSetPendingTransaction");
    }

    public void actionSetPendingCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCancel");

        // Set independently of pendingRequest, so a cancel recorded during a transaction does not
        // overwrite the transaction's type.
        hasPendingCancel = true;

        logger.exiting(CLASS_NAME, "actionSetPendingCancel");
    }

    // ------------------------------------------------------------------------
    // Error actions
    // ------------------------------------------------------------------------
    public void actionErrorConnectionLost() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorConnectionLost");

        // Fails the running request; the exception is delivered through the backend, not thrown
        // here.
        backend.failRunningRequest(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));

        logger.exiting(CLASS_NAME, "actionErrorConnectionLost");
    }

    public void actionErrorInvalidResponse() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorInvalidResponse");

        // Same code as the catch blocks of the response handlers, for states that detect a bad
        // answer themselves.
        backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));

        logger.exiting(CLASS_NAME, "actionErrorInvalidResponse");
    }

    public void actionErrorRequestInProgress() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorRequestInProgress");

        // Thrown to the caller of the action instead of failing the running request, so the
        // request already in progress keeps going. No exit trace is written.
        throw new TimException(ResultCode.REQUEST_PENDING);
    }

    public void actionErrorWrongState() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorWrongState");

        // Thrown to the caller like REQUEST_PENDING above; the running request is not touched.
        throw new TimException(ResultCode.SIXML_WRONG_STATE);
    }

    public void actionErrorTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorTimeout");

        // Unlike the throwing error actions, this one fails the request that is running, with
        // TIM_COMMUNICATION_FAILURE.
        backend.failRunningRequest(new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));

        logger.exiting(CLASS_NAME, "actionErrorTimeout");
    }

    public void actionErrorDisabledFeature() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorDisabledFeature");

        // Thrown to the caller; no request is failed.
        throw new TimException(ResultCode.API_DISABLED_FEATURE);
    }

    // ------------------------------------------------------------------------
    // Timeout actions
    // ------------------------------------------------------------------------
    public void actionArmTimeoutTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutTransaction");

        // Cancels any earlier timeout first, so at most one TaskTimeout stays armed.
        actionCancelTimeout();

        taskTimeout = new TaskTimeout();
        // Transactions get 120 seconds.
        Backend.sharedTimer.schedule(taskTimeout, 120000L);

        logger.exiting(CLASS_NAME, "actionArmTimeoutTransaction");
    }

    public void actionArmTimeoutRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutRequest");

        // Calls the helper directly; actionCancelTimeout does the same with tracing around it.
        cancelTaskTimeout();

        taskTimeout = new TaskTimeout();
        // Ordinary requests get 30 seconds, the shortest of the three timeouts.
        Backend.sharedTimer.schedule(taskTimeout, 30000L);

        logger.exiting(CLASS_NAME, "actionArmTimeoutRequest");
    }

    public void actionArmTimeoutLongRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutLongRequest");

        actionCancelTimeout();

        taskTimeout = new TaskTimeout();
        // Long requests get 180 seconds, the longest of the three.
        Backend.sharedTimer.schedule(taskTimeout, 180000L);

        logger.exiting(CLASS_NAME, "actionArmTimeoutLongRequest");
    }

    public void actionCancelTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionCancelTimeout");

        // A no-op when no timeout is armed.
        cancelTaskTimeout();

        logger.exiting(CLASS_NAME, "actionCancelTimeout");
    }

    public void actionRunAwayProtection() throws Exception {
        // Stamps the current time in milliseconds; conditionRunAwayProtection is then true for the
        // next 1000 ms.
        runAwayTime = new java.util.Date().getTime();
    }

    public boolean conditionHasGuideUnattended() {
        // Read from the live terminal settings on every call, like the other guide checks.
        return getBackend().getTerminal().getSettings().getGuides().contains(Guides.UNATTENDED);
    }

    public boolean conditionHasPendingCloseReader() {
        return pendingRequest == RequestType.CLOSE_READER;
    }

    public boolean conditionHasPendingOpenReader() {
        return pendingRequest == RequestType.OPEN_READER;
    }

    public boolean conditionHasPendingEjectCard() {
        return pendingRequest == RequestType.EJECT_CARD;
    }

    public boolean conditionHasPendingOpenMaintenanceWindow() {
        return pendingRequest == RequestType.OPEN_MAINTENANCE_WINDOW;
    }

    public boolean conditionHasPendingCloseMaintenanceWindow() {
        return pendingRequest == RequestType.CLOSE_MAINTENANCE_WINDOW;
    }

    public boolean conditionHasPendingActivateServiceMenu() {
        return pendingRequest == RequestType.ACTIVATE_SERVICE_MENU;
    }

    // ------------------------------------------------------------------------
    // Timer helpers
    // ------------------------------------------------------------------------
    public void cancelTaskTimeout() {
        // Does nothing when no task is armed. cancel stops future runs only; a run that has
        // already started finishes, which is why TaskTimeout checks that the field still holds
        // itself.
        if (taskTimeout != null) {
            taskTimeout.cancel();
            taskTimeout = null;
        }
    }

    public void cancelTaskKeepAliveDisconnect() {
        // Does nothing when no disconnect task is armed; TaskKeepAliveDisconnect calls this on
        // itself at the start of its run.
        if (taskKeepAliveDisconnect != null) {
            taskKeepAliveDisconnect.cancel();
            taskKeepAliveDisconnect = null;
        }
    }

    public void cancelTaskKeepAliveCheck() {
        // Does nothing when no check task is armed; armKeepAliveTimer calls this before it
        // schedules the next check.
        if (taskKeepAliveCheck != null) {
            taskKeepAliveCheck.cancel();
            taskKeepAliveCheck = null;
        }
    }

    public void armKeepAliveTimeout() {
        logger.entering(CLASS_NAME, "armKeepAliveTimeout");

        // The old task is cancelled even when keep-alive is disabled, so switching the setting off
        // stops a pending disconnect at the next arm.
        cancelTaskKeepAliveDisconnect();

        if (backend.getTerminal().getSettings().isEnabledKeepAlive()) {
            taskKeepAliveDisconnect = new TaskKeepAliveDisconnect();
            // 22 seconds, a little more than two 10-second check intervals.
            Backend.sharedTimer.schedule(taskKeepAliveDisconnect, 22000L);
        }

        logger.exiting(CLASS_NAME, "armKeepAliveTimeout");
    }

    public void armKeepAliveTimer() {
        logger.entering(CLASS_NAME, "armKeepAliveTimer");

        // Cancelling first keeps a single check chain; every send action calls this, so the check
        // fires only after 10 seconds without a send.
        cancelTaskKeepAliveCheck();

        if (backend.getTerminal().getSettings().isEnabledKeepAlive()) {
            taskKeepAliveCheck = new TaskKeepAliveCheck();
            // The delay counts from the last send or from the last check run.
            Backend.sharedTimer.schedule(taskKeepAliveCheck, 10000L);
        }

        logger.exiting(CLASS_NAME, "armKeepAliveTimer");
    }

    public void actionRepeatRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionRepeatRequest");

        // With nothing recorded, the action fails with SIXML_GENERAL_ERROR instead of sending.
        if (repeatMessage == null) {
            throw new TimException(ResultCode.SIXML_GENERAL_ERROR);
        }

        long repeatNumber = 0;

        // Only commits and rollbacks are ever stored in repeatMessage, by actionCommit and
        // actionRollback, so the final else is a guard.
        if (repeatMessage instanceof Request_Commit) {
            final Request_Commit commit = (Request_Commit) repeatMessage;

            // A missing Repeat value counts as 0, so the first repetition sends 1.
            if (commit.getRepeat() != null) {
                repeatNumber = commit.getRepeat().longValue();
            }

            repeatNumber++;

            commit.setRepeat(repeatNumber);
        } else if (repeatMessage instanceof Request_Rollback) {
            final Request_Rollback rollback = (Request_Rollback) repeatMessage;

            if (rollback.getRepeat() != null) {
                repeatNumber = rollback.getRepeat().longValue();
            }

            repeatNumber++;
            
            rollback.setRepeat(repeatNumber);
        } else {
            throw new TimException(ResultCode.SIXML_GENERAL_ERROR);
        }

        // The same object is resent with its original sequence number; no new number is consumed.
        backend.sendMessage(repeatMessage);

        // Arm keep alive timer
        armKeepAliveTimer();

        // reset repeat message if we reached the limit
        if (repeatNumber == getBackend().getTerminal().getSettings().getRequestRepetition()) {
            // The recorded message is dropped once the Repeat value equals the configured count.
            // Example: with a count of 2, the first repetition sends Repeat 1 and keeps it, the
            // second sends Repeat 2 and clears it, and conditionCanRepeatRequest then turns false.
            repeatMessage = null;
        }

        logger.exiting(CLASS_NAME, "actionRepeatRequest");
    }

    public void actionCloseReader() throws Exception {
        logger.entering(CLASS_NAME, "actionCloseReader");

        // Always a fresh request with nothing but a sequence number;
        // actionProcessResponseCloseReader reports completion.
        final Request_CloseReader requestCloseReader = new Request_CloseReader();
        requestCloseReader.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestCloseReader);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCloseReader");
    }

    public void actionOpenReader() throws Exception {
        logger.entering(CLASS_NAME, "actionOpenReader");

        // Always a fresh request with nothing but a sequence number;
        // actionProcessResponseOpenReader reports completion.
        final Request_OpenReader requestOpenReader = new Request_OpenReader();
        requestOpenReader.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestOpenReader);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionOpenReader");
    }

    public void actionEjectCard() throws Exception {
        logger.entering(CLASS_NAME, "actionEjectCard");

        // Always a fresh request with nothing but a sequence number;
        // actionProcessResponseEjectCard reports completion.
        final Request_EjectCard requestEjectCard = new Request_EjectCard();
        requestEjectCard.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestEjectCard);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionEjectCard");
    }

    public void actionOpenMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionOpenMaintenanceWindow");

        // Always a fresh request; actionProcessResponseOpenMaintenanceWindow reports completion
        // without parsing.
        final Request_OpenMaintenanceWindow requestOpenMaintenanceWindow = new Request_OpenMaintenanceWindow();
        requestOpenMaintenanceWindow.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestOpenMaintenanceWindow);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionOpenMaintenanceWindow");
    }

    public void actionCloseMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionCloseMaintenanceWindow");

        // Always a fresh request; actionProcessResponseCloseMaintenanceWindow reports completion
        // without parsing.
        final Request_CloseMaintenanceWindow requestCloseMaintenanceWindow = new Request_CloseMaintenanceWindow();
        requestCloseMaintenanceWindow.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestCloseMaintenanceWindow);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCloseMaintenanceWindow");
    }

    public void actionHoldCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionHoldCommit");

        // Goes through sendMessage rather than sendNotification, without a sequence number, and
        // the keep-alive check is still rearmed as it is for requests.
        backend.sendMessage(new Notification_HoldCommit());

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionHoldCommit");
    }

    public void actionActivateServiceMenu() throws Exception {
        logger.entering(CLASS_NAME, "actionActivateServiceMenu");

        // Always a fresh request; actionProcessResponseActivateServiceMenu reports completion
        // without parsing.
        final Request_ActivateServiceMenu requestActivateServiceMenu = new Request_ActivateServiceMenu();
        requestActivateServiceMenu.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestActivateServiceMenu);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionActivateServiceMenu");
    }

    public void actionProcessResponseCloseReader() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCloseReader");

        // Completion only; the response is not parsed.
        backend.notifyCloseReaderCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseCloseReader");
    }

    public void actionProcessResponseOpenReader() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseOpenReader");

        // Completion only; the response is not parsed.
        backend.notifyOpenReaderCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenReader");
    }

    public void actionProcessResponseEjectCard() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseEjectCard");

        // Completion only; the response is not parsed.
        backend.notifyEjectCardCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseEjectCard");
    }

    public void actionProcessResponseOpenMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");

        // Completion only; the response is not parsed.
        backend.notifyOpenMaintenanceWindowCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");
    }

    public void actionProcessResponseCloseMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCloseMaintenanceWindow");

        // Completion only; the response is not parsed.
        backend.notifyCloseMaintenanceWindowCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseCloseMaintenanceWindow");
    }

    public void actionProcessResponseActivateServiceMenu() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseActivateServiceMenu");

        // Completion only; the response is not parsed.
        backend.notifyActivateServiceMenuCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseActivateServiceMenu");
    }

    public void actionSetPendingCloseReader() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCloseReader");

        // Replaces any pending type, as every actionSetPending method does.
        pendingRequest = RequestType.CLOSE_READER;

        logger.exiting(CLASS_NAME, "actionSetPendingCloseReader");
    }

    public void actionSetPendingOpenReader() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingOpenReader");

        pendingRequest = RequestType.OPEN_READER;

        logger.exiting(CLASS_NAME, "actionSetPendingOpenReader");
    }

    public void actionSetPendingEjectCard() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingEjectCard");

        pendingRequest = RequestType.EJECT_CARD;

        logger.exiting(CLASS_NAME, "actionSetPendingEjectCard");
    }

    public void actionSetPendingOpenMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingOpenMaintenanceWindow");

        pendingRequest = RequestType.OPEN_MAINTENANCE_WINDOW;

        logger.exiting(CLASS_NAME, "actionSetPendingOpenMaintenanceWindow");
    }

    public void actionSetPendingCloseMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCloseMaintenanceWindow");

        pendingRequest = RequestType.CLOSE_MAINTENANCE_WINDOW;

        logger.exiting(CLASS_NAME, "actionSetPendingCloseMaintenanceWindow");
    }

    public void actionSetPendingActivateServiceMenu() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingActivateServiceMenu");

        pendingRequest = RequestType.ACTIVATE_SERVICE_MENU;

        logger.exiting(CLASS_NAME, "actionSetPendingActivateServiceMenu");
    }

    public boolean conditionHasGuideAdvancedRetail() {
        // Read from the live terminal settings on every call.
        return getBackend().getTerminal().getSettings().getGuides().contains(Guides.ADVANCED_RETAIL);
    }

    public boolean conditionHasGuideBanking() {
        return getBackend().getTerminal().getSettings().getGuides().contains(Guides.BANKING);
    }

    public boolean conditionHasPendingBalanceInquiry() {
        return pendingRequest == RequestType.BALANCE_INQUIRY;
    }

    public void actionBalanceInquiry() throws Exception {
        logger.entering(CLASS_NAME, "actionBalanceInquiry");

        // Always a fresh request; actionProcessResponseBalanceInquiry builds the result.
        final Request_BalanceInquiry requestBalanceInquiry = new Request_BalanceInquiry();
        requestBalanceInquiry.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestBalanceInquiry);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionBalanceInquiry");
    }

    public void actionProcessResponseBalanceInquiry() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseBalanceInquiry");

        // No try block here: a parse or conversion failure propagates without failing the running
        // request. The transaction information is converted with false as the last argument, where
        // the transaction handler passes true.
        final Response_BalanceInquiry responseBalanceInquiry = new Response_BalanceInquiry(lastReceivedMessage);

        // The balance amount uses the plain converter, while print data, card data and transaction
        // information use the OrNull forms.
        final BalanceInquiryResponse response = new BalanceInquiryResponse(
            ConvertSIXml2TimApi.convertAmount(responseBalanceInquiry.getAmountSaldo()),
            ConvertSIXml2TimApi.convertPrintDataOrNull(responseBalanceInquiry.getPrintData()),
            ConvertSIXml2TimApi.convertCardDataOrNull(responseBalanceInquiry.getCardData()),
            responseBalanceInquiry.getDisclaimer(),
            ConvertSIXml2TimApi.convertTransactionInformationOrNull(backend.getTerminalId(),responseBalanceInquiry.getTransactionInformation(),false)
        );

        backend.notifyBalanceInquiryCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseBalanceInquiry");
    }

    public void actionSetPendingBalanceInquiry() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingBalanceInquiry");

        // Distinct from BALANCE: conditionHasPendingBalanceInquiry matches only this type.
        pendingRequest = RequestType.BALANCE_INQUIRY;

        logger.exiting(CLASS_NAME, "actionSetPendingBalanceInquiry");
    }

    public boolean conditionHasGuideDialog() {
        // Read from the live terminal settings on every call.
        return getBackend().getTerminal().getSettings().getGuides().contains(Guides.DIALOG);
    }

    public boolean conditionHasPendingOpenDialogMode() {
        return pendingRequest == RequestType.OPEN_DIALOG_MODE;
    }

    public boolean conditionHasPendingCloseDialogMode() {
        return pendingRequest == RequestType.CLOSE_DIALOG_MODE;
    }

    public boolean conditionHasPendingShowSignatureCapture() {
        return pendingRequest == RequestType.SHOW_SIGNATURE_CAPTURE;
    }

    public boolean conditionHasPendingShowDialog() {
        return pendingRequest == RequestType.SHOW_DIALOG;
    }

    public boolean conditionHasPendingSendCardCommand() {
        return pendingRequest == RequestType.SEND_CARD_COMMAND;
    }

    public void actionOpenDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionOpenDialogMode");

        // Always a fresh request; actionProcessResponseOpenDialogMode reports completion without
        // parsing.
        final Request_OpenDialogMode requestOpenDialogMode = new Request_OpenDialogMode();
        requestOpenDialogMode.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestOpenDialogMode);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionOpenDialogMode");
    }

    public void actionCloseDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionCloseDialogMode");

        // Always a fresh request; actionProcessResponseCloseDialogMode reports completion without
        // parsing.
        final Request_CloseDialogMode requestCloseDialogMode = new Request_CloseDialogMode();
        requestCloseDialogMode.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestCloseDialogMode);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCloseDialogMode");
    }

    public void actionShowSignatureCapture() throws Exception {
        logger.entering(CLASS_NAME, "actionShowSignatureCapture");

        // Needs setRequestShowSignatureCapture beforehand; the field is cleared before the staged
        // object is stamped and sent.
        final Request_ShowSignatureCapture requestShowSignatureCapture = this.requestShowSignatureCapture;
        this.requestShowSignatureCapture = null;
        requestShowSignatureCapture.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestShowSignatureCapture);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionShowSignatureCapture");
    }

    public void actionShowDialog() throws Exception {
        logger.entering(CLASS_NAME, "actionShowDialog");

        // Needs setRequestShowDialog beforehand; the field is cleared before the staged object is
        // stamped and sent.
        final Request_ShowDialog requestShowDialog = this.requestShowDialog;
        this.requestShowDialog = null;
        requestShowDialog.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestShowDialog);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionShowDialog");
    }

    public void actionSendCardCommand() throws Exception {
        logger.entering(CLASS_NAME, "actionSendCardCommand");

        // Needs setRequestSendCardCommand beforehand; the field is cleared before the staged
        // object is stamped and sent.
        final Request_SendCardCommand requestSendCardCommand = this.requestSendCardCommand;
        this.requestSendCardCommand = null;
        requestSendCardCommand.setSequenceNumber(backend.consumeNextSequenceNumber());
        backend.sendMessage(requestSendCardCommand);

        // Arm keep alive timer
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionSendCardCommand");
    }

    public void actionProcessResponseOpenDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseOpenDialogMode");

        backend.notifyOpenDialogModeCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenDialogMode");
    }

    public void actionProcessResponseCloseDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCloseDialogMode");

        backend.notifyCloseDialogModeCompleted(null);
        
        logger.exiting(CLASS_NAME, "actionProcessResponseCloseDialogMode");
    }

    public void actionProcessResponseShowSignatureCapture() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseShowSignatureCapture");

        // Parsed without a try block, like the other dialog handlers below, so failures propagate
        // without failing the running request.
        final Response_ShowSignatureCapture responseShowSignatureCapture = new Response_ShowSignatureCapture(lastReceivedMessage);
        final SignatureInformation signatureInformation = responseShowSignatureCapture.getSignatureInformation();

        // Image width and height are unboxed with intValue, so a response that lacks either one
        // throws.
        final ShowSignatureCaptureResponse response = new ShowSignatureCaptureResponse(
            Reason.convert(signatureInformation.getReason()),
            ImageFileFormat.convert(signatureInformation.getImageFileFormat()),
            signatureInformation.getImageWidth().intValue(),
            signatureInformation.getImageHeight().intValue(),
            signatureInformation.getValue()
        );

        backend.notifyShowSignatureCaptureCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseShowSignatureCapture");
    }

    public void actionProcessResponseShowDialog() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseShowDialog");

        // Parsed without a try block; the reason, the input value and the optional card data form
        // the result.
        final Response_ShowDialog responseShowDialog = new Response_ShowDialog(lastReceivedMessage);
        final ResourceInformation resourceInformation = responseShowDialog.getResourceInformation();

        final ShowDialogResponse response = new ShowDialogResponse(
            Reason.convert(resourceInformation.getReason()),
            resourceInformation.getInputValue(),
            ConvertSIXml2TimApi.convertCardDataOrNull(resourceInformation.getCardData())
        );

        backend.notifyShowDialogCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseShowDialog");
    }

    public void actionProcessResponseSendCardCommand() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseSendCardCommand");

        final Response_SendCardCommand responseSendCardCommand = new Response_SendCardCommand(lastReceivedMessage);

        // The converted command responses are passed on as a raw List.
        final List commandResponseList = ConvertSIXml2TimApi.convertCommandResponseList(responseSendCardCommand.getCommandResponseList());

        backend.notifySendCardCommandCompleted(null, commandResponseList);

        logger.exiting(CLASS_NAME, "actionProcessResponseSendCardCommand");
    }

    public void actionSetPendingOpenDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingOpenDialogMode");

        // Matched by conditionHasPendingOpenDialogMode; the request is sent by
        // actionOpenDialogMode.
        pendingRequest = RequestType.OPEN_DIALOG_MODE;

        logger.exiting(CLASS_NAME, "actionSetPendingOpenDialogMode");
    }

    public void actionSetPendingCloseDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCloseDialogMode");

        pendingRequest = RequestType.CLOSE_DIALOG_MODE;

        logger.exiting(CLASS_NAME, "actionSetPendingCloseDialogMode");
    }

    public void actionSetPendingShowSignatureCapture() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingShowSignatureCapture");

        // Matched by conditionHasPendingShowSignatureCapture; the request is staged through
        // setRequestShowSignatureCapture.
        pendingRequest = RequestType.SHOW_SIGNATURE_CAPTURE;

        logger.exiting(CLASS_NAME, "actionSetPendingShowSignatureCapture");
    }

    public void actionSetPendingShowDialog() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingShowDialog");

        pendingRequest = RequestType.SHOW_DIALOG;

        logger.exiting(CLASS_NAME, "actionSetPendingShowDialog");
    }

    public void actionSetPendingSendCardCommand() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingSendCardCommand");

        // Matched by conditionHasPendingSendCardCommand; the request is staged through
        // setRequestSendCardCommand.
        pendingRequest = RequestType.SEND_CARD_COMMAND;

        logger.exiting(CLASS_NAME, "actionSetPendingSendCardCommand");
    }


}
