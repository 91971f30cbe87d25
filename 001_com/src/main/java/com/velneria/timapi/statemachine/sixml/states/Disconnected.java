/*
 * Handles requests and connection events while there is no connection to the server. Nearly every
 * request is not sent now. It is recorded as pending on the shared context, a connect is started,
 * and the context switches to a new Connecting state, always in that order. Requests that depend
 * on a guide are first checked against the context's guide conditions; if the guide is absent they
 * end in a disabled-feature error and the state does not change. A successful connect moves to
 * LoggedOut, a failed one may retry under auto-connect with run-away protection, and keep-alive
 * and disconnect events are ignored.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

/**
 * Extends DefaultState, so any request or event not overridden here gets DefaultState's handling.
 * Every transition below builds the next state around the same context this state holds.
 */
public class Disconnected extends DefaultState {

	/**
	 * Uses the package name as the logger name, so the states shown here share one logger name.
	 */
	@SuppressWarnings("unused")
	static final String LOGGER_NAME = Disconnected.class.getPackage().getName(); 
	@SuppressWarnings("unused")
	static final String CLASS_NAME = Disconnected.class.getCanonicalName();
	
	/**
	 * java.util.logging returns the same Logger for the same name, so all states using LOGGER_NAME
	 * share this instance.
	 */
	private static final Logger logger = Logger.getLogger(LOGGER_NAME);
	
    /**
     * Passes the context to DefaultState, and getContext() returns it in every handler below.
     */
    public Disconnected(AbstractContext context) {
		super(context);
	}
	
	/**
	 * DefaultState's entry work runs first. Then any outstanding timeout is cancelled, so it
	 * cannot fire in this state. If the context still holds a pending event, a new connect starts
	 * at once instead of waiting for another request.
	 */
	@Override
	public void enterState() throws Exception {
		
		super.enterState();
		
        // cancel timeout
        getContext().actionCancelTimeout();
        
        // pending event?
        if (getContext().conditionHasPendingEvent()) {
        	
        	// connect to server
            getContext().actionConnect();
    		
    		// connecting state
            getContext().setState(new Connecting(getContext()));
            return;
        }
	}
    
    /**
     * This is the pattern most request handlers repeat. The pending flag is set before
     * actionConnect, so it is already on the context when the connect starts. The switch to
     * Connecting comes last, so the new state becomes current only after the connect has been
     * issued.
     */
    @Override
    public void activate() throws Exception {
    	
    	// set pending activate
        getContext().actionSetPendingActivate();
        
        // connect
        getContext().actionConnect();
		
		// connecting state
        getContext().setState(new Connecting(getContext()));

    }
    
    @Override
    public void applicationInformation() throws Exception {
        // Follows the same three steps as activate, marking the application information request
        // pending.
        getContext().actionSetPendingApplicationInformation();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    /**
     * A balance request with no connection is kept pending rather than refused.
     */
    @Override
    public void balance() throws Exception {
    	
    	// set pending balance
        getContext().actionSetPendingBalance();
        
        // connect to server
        getContext().actionConnect();
		
		// connecting state
        getContext().setState(new Connecting(getContext()));
    }

    /**
     * A cancel is not dropped here either. It is marked pending and a connection is opened, like
     * any other request.
     */
    @Override
    public void cancel() throws Exception {
        getContext().actionSetPendingCancel();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

	@Override
    public void changeSettings() throws Exception {
		
		// set pending change settings
		getContext().actionSetPendingChangeSettings();
		
	    // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));
	}
	
	/**
	 * The commit is marked pending before connecting, in the same order as activate.
	 */
	@Override
    public void commit() throws Exception {

		// set pending commit
        getContext().actionSetPendingCommit();
        
        // connect to server
        getContext().actionConnect();
		
		// connecting state
        getContext().setState(new Connecting(getContext()));

	}
	
    /**
     * An explicit connect marks nothing as pending. Connecting is entered with no request queued
     * by this call.
     */
    @Override
	public void connect() throws Exception {
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void counterRequest() throws Exception {
		getContext().actionSetPendingCounterRequest();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void deactivate() throws Exception {
		getContext().actionSetPendingDeactivate();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * There is no connection to close, so the request gets a wrong-state error and the state stays
	 * Disconnected.
	 */
	@Override
    public void disconnect() throws Exception {
		getContext().actionErrorWrongState();
	}

	@Override
	public void dccRates() throws Exception {
		getContext().actionSetPendingDccRates();		
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

    @Override
    public void hardwareInformation() throws Exception {

    	// set pending hardware information
        getContext().actionSetPendingHardwareInformation();

        // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));
    }

    /**
     * This is the plain initTransaction; the dialog variant further down has its own pending
     * action.
     */
    @Override
    public void initTransaction() throws Exception {

        // set pending init transaction
        getContext().actionSetPendingInitTransaction();

        // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));

    }

    /**
     * Login is also deferred by marking it pending and connecting first.
     */
    @Override
    public void login() throws Exception {
    	
    	// set pending login
        getContext().actionSetPendingLogin();

        // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void logout() throws Exception {
    	
    	// set pending logout
        getContext().actionSetPendingLogout();

        // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));

    }

    @Override
    public void reboot() throws Exception {

    	// set pending reboot
        getContext().actionSetPendingReboot();

        // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void reconciliation() throws Exception {

        // set pending reconciliation
        getContext().actionSetPendingReconciliation();

        // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));

    }

    @Override
    public void receiptRequest() throws Exception {

    	// set pending receipt request
        getContext().actionSetPendingReceiptRequest();

        // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));

    }

    @Override
    public void reconfig() throws Exception {

    	// set pending reconfig
        getContext().actionSetPendingReconfig();

        // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));

    }

    @Override
    public void softwareUpdate() throws Exception {

        // set pending software update
        getContext().actionSetPendingSoftwareUpdate();

        // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));

    }

    @Override
    public void systemInformation() throws Exception {

    	// set pending system information
        getContext().actionSetPendingSystemInformation();

        // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));

    }

    /**
     * A transaction is marked pending and a connect is started before switching to Connecting.
     */
    @Override
    public void transaction() throws Exception {

        // set pending transaction
        getContext().actionSetPendingTransaction();

        // connect
        getContext().actionConnect();
		
		getContext().setState(new Connecting(getContext()));

    }

    /**
     * A connect started from this state succeeded, so the state moves straight to LoggedOut. This
     * handler touches none of the pending markers.
     */
    @Override
    public void connected() throws Exception {

        getContext().setState(new LoggedOut(getContext()));

    }

    /**
     * Retries only when auto-connect is enabled and run-away protection has not yet been tripped.
     * The protection action is taken before the new connect, so whether a further failure retries
     * again depends on what conditionRunAwayProtection reports afterwards. In every other case the
     * failure is absorbed: the state stays Disconnected and no error is reported.
     */
    @Override
    public void connectFailed() throws Exception {

        if (getContext().conditionIsEnabledAutoConnect() && !getContext().conditionRunAwayProtection()) {

            // protect against run-away 
            getContext().actionRunAwayProtection();

            // connect
            getContext().actionConnect();
            getContext().setState(new Connecting(getContext()));
        }

    }

    /**
     * The link is already down, so a disconnect notice needs no action.
     */
    @Override
    public void disconnected() throws Exception { }

    /**
     * With no connection there is nothing to keep alive, so this keep-alive notification and the
     * two keep-alive timer events below are ignored.
     */
    @Override
    public void notificationKeepAlive() throws Exception { }

    @Override
    public void keepAliveTimeout() throws Exception { }

    @Override
    public void keepAliveTimer() throws Exception { }

    /**
     * Guide gate: without the unattended guide the request ends with a disabled-feature error,
     * before anything is marked pending or any connect is started.
     */
    @Override
    public void closeReader() throws Exception {
    	if (!getContext().conditionHasGuideUnattended()) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
    	getContext().actionSetPendingCloseReader();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    /**
     * Uses the same unattended-guide gate as closeReader.
     */
    @Override
    public void openReader() throws Exception {
    	if (!getContext().conditionHasGuideUnattended()) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
    	getContext().actionSetPendingOpenReader();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    /**
     * Accepted with either guide. For example, with only advanced retail present the OR is true
     * and its negation false, so the request goes on to pending and connect. With neither guide it
     * is rejected.
     */
    @Override
    public void ejectCard() throws Exception {
    	if (!(getContext().conditionHasGuideUnattended() || getContext().conditionHasGuideAdvancedRetail())) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
        getContext().actionSetPendingEjectCard();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    /**
     * Opening and closing the maintenance window, and activating the service menu, all require the
     * unattended guide.
     */
    @Override
    public void openMaintenanceWindow() throws Exception {
    	if (!getContext().conditionHasGuideUnattended()) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
        getContext().actionSetPendingOpenMaintenanceWindow();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void closeMaintenanceWindow() throws Exception {
    	if (!getContext().conditionHasGuideUnattended()) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
        getContext().actionSetPendingCloseMaintenanceWindow();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void activateServiceMenu() throws Exception {
    	if (!getContext().conditionHasGuideUnattended()) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
        getContext().actionSetPendingActivateServiceMenu();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    /**
     * Needs advanced retail or banking. Banking alone passes; with neither, the disabled-feature
     * error is raised and the state does not change.
     */
    @Override
    public void balanceInquiry() throws Exception {
    	if (!(getContext().conditionHasGuideAdvancedRetail() || getContext().conditionHasGuideBanking())) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
        getContext().actionSetPendingBalanceInquiry();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }
    
    /**
     * The dialog-mode, signature-capture, show-dialog and card-command handlers below all check
     * the dialog guide.
     */
    @Override
    public void openDialogMode() throws Exception {
    	if (!getContext().conditionHasGuideDialog()) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
        getContext().actionSetPendingOpenDialogMode();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void closeDialogMode() throws Exception {
    	if (!getContext().conditionHasGuideDialog()) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
        getContext().actionSetPendingCloseDialogMode();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void showSignatureCapture() throws Exception {
    	if (!getContext().conditionHasGuideDialog()) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
        getContext().actionSetPendingShowSignatureCapture();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void showDialog() throws Exception {
    	if (!getContext().conditionHasGuideDialog()) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
        getContext().actionSetPendingShowDialog();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void sendCardCommand() throws Exception {
    	if (!getContext().conditionHasGuideDialog()) {
    		getContext().actionErrorDisabledFeature();
    		return;
    	}
        getContext().actionSetPendingSendCardCommand();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }
    

    // The requests below are sent from Open: each is marked pending and a connect is started.

    @Override
    public void ageCheck() throws Exception {
        getContext().actionSetPendingAgeCheck();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void clientIdentification() throws Exception {
        getContext().actionSetPendingClientIdentification();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    /**
     * In this group only the checkout, loyalty data, loyalty basket and VAS result requests
     * require the value-added-services guide. The rest are marked pending without a guide check.
     */
    @Override
    public void finishCheckout() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingFinishCheckout();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    /**
     * There is no dialog guide check here, unlike the dialog requests above. The request gets its
     * own pending action, separate from initTransaction.
     */
    @Override
    public void initTransactionWithDialog() throws Exception {
        getContext().actionSetPendingInitTransactionWithDialog();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void loyaltyData() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingLoyaltyData();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    /**
     * Both mobile top-up requests connect without a guide check.
     */
    @Override
    public void mobileTopup() throws Exception {
        getContext().actionSetPendingMobileTopup();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void mobileTopupIssuerInfo() throws Exception {
        getContext().actionSetPendingMobileTopupIssuerInfo();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void printOnTerminal() throws Exception {
        getContext().actionSetPendingPrintOnTerminal();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void provideLoyaltyBasket() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingProvideLoyaltyBasket();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void provideVasResult() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingProvideVasResult();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    @Override
    public void startCheckout() throws Exception {
        if (!getContext().conditionHasGuideValueAddedServices()) {
            getContext().actionErrorDisabledFeature();
            return;
        }
        getContext().actionSetPendingStartCheckout();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }

    /**
     * The last request without a guide gate: it is marked pending, a connect starts, then the
     * state switches to Connecting.
     */
    @Override
    public void transactionInfoRequest() throws Exception {
        getContext().actionSetPendingTransactionInfoRequest();
        getContext().actionConnect();
        getContext().setState(new Connecting(getContext()));
    }
}
