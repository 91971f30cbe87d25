/*
 * Gives every state of the SIXml machine its fallback reaction to each request and event, so
 * subclasses override only what differs. The single field is the shared context, on which all
 * actions, conditions and transitions (setState with a new state object) are invoked. By default
 * requests are refused with a wrong-state error, notifications are handed to the matching
 * processing action of the context, unexpected responses close the link and lead to Disconnected,
 * and link loss either reconnects or settles in Disconnected. connect, connected and timeout throw
 * IllegalStateException, so any state that may receive them has to override them.
 * responseWrongState and deadTimerTimeout call overridable methods, so they follow the subclass's
 * own handling.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents the default state (fall back) to all states.
 */
public class DefaultState implements AbstractState {

    /**
     * Package name as logger name; the states in this package that define their own LOGGER_NAME
     * use the same value and so get the same logger.
     */
    static final String LOGGER_NAME = DefaultState.class.getPackage().getName();
    static final String CLASS_NAME = DefaultState.class.getCanonicalName();
    /**
     * Package-private, so visible to the states in this package; in DefaultState it logs only the
     * exceptions caught in keepAliveTimeout.
     */
    static final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * Shared context through which every action, condition and transition goes; set once in the
     * constructor.
     */
    private final AbstractContext context;

    /**
     * Creates default state implementation.
     * @param context the reference of state context
     */
    public DefaultState(AbstractContext context) {
        // Rejecting null here means getContext() never returns null in any state built on this
        // class.
        if (context == null) throw new IllegalArgumentException("context is null");
        this.context = context;
    }

    /**
     * Entry hook, empty here; subclasses such as Deactivating and DialogMode call
     * super.enterState() before their own entry work.
     */
    @Override
    public void enterState() throws Exception {
        // default is to do nothing
    }

    @Override
    public void exitState() throws Exception {
        // default is to do nothing
    }

    // TIMAPI requests

    @Override
    public void activate() throws Exception {
        // Default refusal for a request the current state does not accept: the context reports a
        // wrong-state error and no transition happens. Every request below that calls
        // actionErrorWrongState follows the same rule.
        getContext().actionErrorWrongState();
    }

    @Override
    public void applicationInformation() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void cancel() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void changeSettings() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void commit() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void connect() throws Exception {
        // connect is accepted only in states that override it; reaching this default throws
        // instead of reporting an error through the context.
        throw new IllegalStateException("..."); // welcome to the *-state
    }

    @Override
    public void counterRequest() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void deactivate() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void disconnect() throws Exception {
        // Default disconnect closes the link and moves to Disconnected without sending any error
        // response, unlike Deactivating, which first answers its outstanding request.
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void dccRates() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void initTransaction() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void login() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void logout() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void reboot() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void reconciliation() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void receiptRequest() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void reconfig() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void rollback() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void systemInformation() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void transaction() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void initTransactionWithDialog() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void clientIdentification() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void transactionInfoRequest() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void printOnTerminal() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void loyaltyData() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void startCheckout() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void finishCheckout() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void provideLoyaltyBasket() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void provideVasResult() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void mobileTopupIssuerInfo() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void mobileTopup() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void ageCheck() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void deviceMaintenance() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void screenshot() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void amtAdjustment() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void changeLanguage() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void thirdPartyAppData() throws Exception {
        getContext().actionErrorWrongState();
    }

    // TIMAPI events

    @Override
    public void connected() throws Exception {
        throw new IllegalStateException("..."); // welcome to the *-state
    }

    @Override
    public void connectFailed() throws Exception {
        // Link setup failed: the pending event is dropped and the machine enters ErrorState.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void disconnected() throws Exception {
        // Both branches report the lost connection first. Example: auto connect enabled and
        // runaway protection not active gives a new connect attempt and the state Connecting; auto
        // connect off, or runaway protection active, leaves the machine in Disconnected.
        if (getContext().conditionIsEnabledAutoConnect() && !getContext().conditionRunAwayProtection()) {
            getContext().actionErrorConnectionLost();
            getContext().actionConnect();
            getContext().setState(new Connecting(getContext()));
        } else {
            getContext().actionErrorConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        }
    }

    @Override
    public void responseRequest() throws Exception {
        // A response in a state that does not expect one is treated as a protocol fault: the link
        // is closed first, then an invalid-response error is reported, then the state becomes
        // Disconnected. responseError, responseInvalid and responseBusy repeat these steps unless
        // a subclass overrides them.
        getContext().actionDisconnect();
        getContext().actionErrorInvalidResponse();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        getContext().actionDisconnect();
        getContext().actionErrorInvalidResponse();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void responseInvalid() throws Exception {
        getContext().actionDisconnect();
        getContext().actionErrorInvalidResponse();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void responseBusy() throws Exception {
        getContext().actionDisconnect();
        getContext().actionErrorInvalidResponse();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void notificationStatusChanged() throws Exception {
        // Notifications are processed in any state that does not override them, and none of these
        // handlers changes the state.
        getContext().actionProcessNotificationStatusChanged();
    }

    @Override
    public void notificationLicenseChanged() throws Exception {
        getContext().actionProcessNotificationLicenseChanged();
    }

    @Override
    public void notificationKeepAlive() throws Exception {
        // default is to do nothing
    }

    @Override
    public void responseWrongState() throws Exception {
        // A wrong-state answer is handled like the error response of the current state.
        responseError();
    }

    @Override
    public void notificationError() throws Exception {
        getContext().actionProcessNotificationError();
    }

    @Override
    public void notificationScreenshot() throws Exception {
        getContext().actionProcessNotificationScreenshot();
    }

    @Override
    public void notificationKeyPressed() throws Exception {
        getContext().actionProcessNotificationKeyPressed();
    }

    @Override
    public void notificationVasInfo() throws Exception {
        getContext().actionProcessNotificationVasInfo();
    }

    @Override
    public void notificationDeferredAuth() throws Exception {
        getContext().actionProcessNotificationDeferredAuth();
    }

    @Override
    public void notificationThirdPartyAppData() throws Exception {
        getContext().actionProcessNotificationThirdPartyAppData();
    }

    @Override
    public void notificationConfigurationChanged() throws Exception {
        getContext().actionProcessNotificationConfigurationChanged();
    }

    @Override
    public void wokeUp() throws Exception {
        // default is to do nothing
    }

    @Override
    public void timeout() throws Exception {
        // A request timeout is expected only in states that override this, such as Deactivating;
        // here it throws.
        throw new IllegalStateException("...");
    }

    @Override
    public void keepAliveTimeout() throws Exception {
        // Reports the lost link and closes it; any Throwable from these actions is logged and not
        // rethrown, and the setState in the catch still leaves the machine in Disconnected.
        try {
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnect();
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Exception", e);
            getContext().setState(new Disconnected(getContext()));
        }
    }

    @Override
    public void keepAliveTimer() throws Exception {
        // Each keep-alive timer tick sends a keep-alive notification, whatever the state, unless a
        // subclass overrides this.
        getContext().actionSendKeepAliveNotification();
    }

    /**
     * Because the call is virtual, a subclass's own keepAliveTimeout, such as the one in
     * Deactivating, also handles the dead timer.
     */
    @Override
    public void deadTimerTimeout() throws Exception {
        // An expired dead timer is handled like a keep-alive timeout.
        keepAliveTimeout();
    }

    /**
     * Busy-to-idle changes are ignored unless a state overrides this; Deactivating uses it to
     * issue its deactivate again when an event is pending.
     */
    @Override
    public void trxStateBusyToIdle() throws Exception {
        // default is to do nothing
    }

    // TIMAPI extensions requests

    @Override
    public void closeReader() throws Exception {
        // Extension requests also default to the wrong-state error.
        getContext().actionErrorWrongState();
    }

    @Override
    public void openReader() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void ejectCard() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void holdCommit() throws Exception {
        // The feature check comes first: without the unattended guide the request is refused as a
        // disabled feature; with it, it is still refused as wrong state, so states that accept
        // holdCommit must override this.
        if (!getContext().conditionHasGuideUnattended()) {
            getContext().actionErrorDisabledFeature();
        } else {
            getContext().actionErrorWrongState();
        }
    }

    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void balanceInquiry() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void openDialogMode() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void closeDialogMode() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void showSignatureCapture() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void showDialog() throws Exception {
        getContext().actionErrorWrongState();
    }

    @Override
    public void sendCardCommand() throws Exception {
        getContext().actionErrorWrongState();
    }

    /**
     * Accessor used by all states; never null because of the constructor check.
     */
    public AbstractContext getContext() {
        return context;
    }

    @Override
    public String toString() {
        // Uses the runtime class, so a Deactivating instance prints the canonical name of
        // Deactivating rather than of DefaultState.
        return getClass().getCanonicalName();
    }

}
