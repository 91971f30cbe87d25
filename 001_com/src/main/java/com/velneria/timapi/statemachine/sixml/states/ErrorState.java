/*
 * Handles the loss of a connection. On entry it reports the loss, disconnects and drops any
 * pending event, then either reconnects or falls back to Disconnected, all inside enterState.
 * Unlike the other states shown, it implements AbstractState directly rather than extending
 * DefaultState. Every request, response, notification and timer method throws
 * IllegalStateException, so the state accepts no events while it is current. exitState does
 * nothing; getContext and toString are the only other members with behaviour.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Logger;

/**
 * Holds no field but the context. enterState uses it for every action and to build the next state.
 */
public class ErrorState implements AbstractState {

	@SuppressWarnings("unused")
	static final String LOGGER_NAME = ErrorState.class.getPackage().getName(); 
	@SuppressWarnings("unused")
	static final String CLASS_NAME = ErrorState.class.getCanonicalName();
	
	private static final Logger logger = Logger.getLogger(LOGGER_NAME);
	
	/**
	 * Never null after construction, because the constructor checks it.
	 */
	private final AbstractContext context;

	/**
	 * Fails fast with IllegalArgumentException on a null context, rather than letting a later
	 * context call fail.
	 */
	public ErrorState(AbstractContext context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		this.context = context;
	}
	
	/**
	 * Order matters here. The error is reported and the link closed before the pending event is
	 * cleared, and the event is cleared before the next state is chosen, because
	 * Disconnected.enterState starts a connect whenever a pending event exists.
	 */
	@Override
	public void enterState() throws Exception {
	
		// error
		getContext().actionErrorConnectionLost();
		
		// disconnect
        getContext().actionDisconnect();
		
		// clear pending event
        getContext().actionClearPendingEvent();
        
        // should we reconnect?
        if (getContext().conditionIsEnabledAutoConnect() && !getContext().conditionRunAwayProtection()) {

            // protect against run-away 
            getContext().actionRunAwayProtection();
            
            // connecting state
            getContext().actionConnect();
            // Reconnect path: the connect is issued before the switch to Connecting, the same
            // order Disconnected uses.
            getContext().setState(new Connecting(getContext()));
        } else {
        	// actionRunAwayProtection is called on both branches, so every entry into this state
        	// takes that action exactly once.
        	getContext().actionRunAwayProtection();
        	// Reached when auto-connect is off or protection is already tripped. The pending event
        	// was cleared just above, before this switch.
        	getContext().setState(new Disconnected(getContext()));
        }
	}

	/**
	 * There is nothing to undo on leaving.
	 */
	@Override
	public void exitState() throws Exception { }
	
	/**
	 * Every request method throws. The state is only passed through inside enterState, and a
	 * request that reaches it is treated as an illegal state.
	 */
	@Override
	public void activate() throws Exception {
		throw new IllegalStateException("...");		
	}

    @Override
    public void applicationInformation() throws Exception {
        throw new IllegalStateException("...");     
    }
	
	@Override
	public void balance() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void cancel() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void changeSettings() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void commit() throws Exception {
		throw new IllegalStateException("...");		
	}
	
	/**
	 * Even connect and disconnect are refused, although enterState itself connects and disconnects
	 * through context actions.
	 */
	@Override
	public void connect() throws Exception {
		throw new IllegalStateException("...");
	}

    @Override
    public void counterRequest() throws Exception {
        throw new IllegalStateException("...");     
    }

	@Override
	public void deactivate() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void disconnect() throws Exception {
		throw new IllegalStateException("...");
	}

    @Override
    public void dccRates() throws Exception {
        throw new IllegalStateException("...");
    }

	@Override
	public void hardwareInformation() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void initTransaction() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void login() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void logout() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void reboot() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void reconciliation() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void receiptRequest() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void reconfig() throws Exception {
		throw new IllegalStateException("...");		
	}

    @Override
    public void rollback() throws Exception {
		throw new IllegalStateException("...");     
	}

	@Override
	public void softwareUpdate() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void systemInformation() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void transaction() throws Exception {
		throw new IllegalStateException("...");		
	}

    @Override
    public void initTransactionWithDialog() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void clientIdentification() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void transactionInfoRequest() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void printOnTerminal() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void loyaltyData() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void startCheckout() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void finishCheckout() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void provideLoyaltyBasket() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void provideVasResult() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void mobileTopupIssuerInfo() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void mobileTopup() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void ageCheck() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Disconnected does not override deviceMaintenance, screenshot, amtAdjustment, changeLanguage
     * or thirdPartyAppData; here they are refused like the rest.
     */
    @Override
    public void deviceMaintenance() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void screenshot() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void amtAdjustment() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void changeLanguage() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void thirdPartyAppData() throws Exception {
        throw new IllegalStateException("...");
    }

	/**
	 * Connection events throw too. A connect result arriving while this state is current surfaces
	 * as an exception, where Disconnected would move to LoggedOut.
	 */
	@Override
	public void connected() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void connectFailed() throws Exception {
		throw new IllegalStateException("...");		
	}

	/**
	 * Disconnected ignores this event, but here it throws.
	 */
	@Override
	public void disconnected() throws Exception {
		throw new IllegalStateException("...");
	}

    /**
     * Server responses are refused in the same way as requests.
     */
    @Override
	public void responseRequest() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void responseError() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void responseInvalid() throws Exception {
		throw new IllegalStateException("...");		
	}

	@Override
	public void responseBusy() throws Exception {
		throw new IllegalStateException("...");		
	}

    @Override
    public void responseWrongState() throws Exception {
        throw new IllegalStateException("...");
    }

	/**
	 * Notifications throw, including keep-alive, which Disconnected ignores.
	 */
	@Override
	public void notificationStatusChanged() throws Exception {
		throw new IllegalStateException("...");		
	}

    @Override
    public void notificationLicenseChanged() throws Exception {
        throw new IllegalStateException("...");     
    }

    @Override
    public void notificationKeepAlive() throws Exception {
        throw new IllegalStateException("...");     
    }

    @Override
    public void notificationError() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void notificationScreenshot() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void notificationKeyPressed() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void notificationVasInfo() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void notificationDeferredAuth() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void notificationThirdPartyAppData() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void notificationConfigurationChanged() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void wokeUp() throws Exception {
        throw new IllegalStateException("...");
    }

	/**
	 * Timeout and timer events throw as well, so no timer may still be delivering events to this
	 * state.
	 */
	@Override
	public void timeout() throws Exception {
		throw new IllegalStateException("...");		
	}

    @Override
    public void keepAliveTimeout() throws Exception {
        throw new IllegalStateException("...");     
    }

    @Override
    public void keepAliveTimer() throws Exception {
        throw new IllegalStateException("...");     
    }

    @Override
    public void deadTimerTimeout() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void trxStateBusyToIdle() throws Exception {
        throw new IllegalStateException("...");     
    }

    /**
     * These requests throw without checking any guide condition, unlike Disconnected, which first
     * reports a disabled feature when the guide is absent.
     */
    @Override
    public void closeReader() throws Exception {
        throw new IllegalStateException("...");     
    }

    @Override
    public void openReader() throws Exception {
        throw new IllegalStateException("...");     
    }

    @Override
    public void ejectCard() throws Exception {
        throw new IllegalStateException("...");     
    }

    @Override
    public void openMaintenanceWindow() throws Exception {
        throw new IllegalStateException("...");     
    }

    @Override
    public void closeMaintenanceWindow() throws Exception {
        throw new IllegalStateException("...");     
    }

    @Override
    public void holdCommit() throws Exception {
        throw new IllegalStateException("...");     
    }

    @Override
    public void activateServiceMenu() throws Exception {
        throw new IllegalStateException("...");     
    }

    @Override
    public void balanceInquiry() throws Exception {
        throw new IllegalStateException("...");
    }
    
    @Override
    public void openDialogMode() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void closeDialogMode() throws Exception {
        throw new IllegalStateException("...");
    }

    @Override
    public void showSignatureCapture() throws Exception {
        throw new IllegalStateException("...");          
    }

    @Override
    public void showDialog() throws Exception {
        throw new IllegalStateException("...");          
    }

    @Override
    public void sendCardCommand() throws Exception {
        throw new IllegalStateException("...");        
    }

    
    /**
     * Public accessor that enterState uses for every context call. It returns the instance given
     * to the constructor.
     */
    public AbstractContext getContext() {
        return context;
    }
	
	/**
	 * Returns the fully qualified name, com.velneria.timapi.statemachine.sixml.states.ErrorState.
	 */
	@Override
	public String toString() {
		return getClass().getCanonicalName();
	}
	
}
