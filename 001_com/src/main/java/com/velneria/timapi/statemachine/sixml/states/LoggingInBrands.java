package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State after the login response was processed and the application information request sent. Login
 * was already accepted here, so errors, busy replies, timeouts and exceptions while handling the
 * response go to LoggingInFailedLogout, which logs the terminal out again.
 */
public class LoggingInBrands extends DefaultState {
// METHODS
// Ctor
	public LoggingInBrands( AbstractContext context_ ) {
		super( context_ );
	}

//// public

	@Override
	public void enterState() throws Exception {
		super.enterState();

		// Start Timeout Timer
		getContext().actionArmTimeoutRequest();							// [Entry of this state]
	}

	@Override
	public void activate() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void applicationInformation() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void balance() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void cancel() throws Exception {
		// Cancel keeps this state. A later response, error or timeout event decides the next
		// state.
		getContext().actionClearPendingCancel();						// [Entry of this State]
		getContext().actionCancel();									// [Entry of this State]
	}

	@Override
	public void changeSettings() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void commit() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void connect() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void counterRequest() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void deactivate() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void disconnect() throws Exception {
		// The caller is answered before the connection is dropped, so it gets its error response
		// even if disconnecting throws.
		getContext().actionSendErrorResponseDisconnect();				// Notify Caller
		getContext().actionClearPendingEvent();							// [Entry in any state]
		getContext().actionDisconnect();								// [Entry in any state]
		getContext().setState( new Disconnected( getContext() ) );
	}

	@Override
	public void dccRates() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void hardwareInformation() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void initTransaction() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void login() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void logout() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void reboot() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void reconciliation() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void receiptRequest() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void reconfig() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void rollback() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void softwareUpdate() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void systemInformation() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void transaction() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void connected() throws Exception {
		// nothing
	}

	@Override
	public void connectFailed() throws Exception {
		getContext().actionClearPendingEvent();							// [Entry in any state]
		getContext().setState( new ErrorState( getContext() ) );
	}

	@Override
	public void responseRequest() throws Exception {
		AbstractContext context = getContext();

		try {
			// A pending event skips auto-activation and leads to LoggedIn, leaving the event set
			// for that state. With automatic system information, its answer ends the login.
			if( context.conditionIsEnabledAutoSysinfo()
			&& ! context.conditionIsSystemInformationNotSupported() ) {
				context.actionProcessResponseApplicationInformation();			// Notify Caller
				context.actionSystemInformation();
				context.setState( new LoggingInSystemInformation( context ) );
			}
			else if( context.conditionIsEnabledAutoActivate()
			&& ! context.conditionHasPendingEvent() ) {
				// Any failure here goes to LoggingInFailedLogout. The return skips the Activating
				// transition.
				try {
					context.actionProcessResponseApplicationInformation();		// Notify Caller
					context.actionActivate();
				} catch( Throwable e ) {
					logger.log( Level.SEVERE, "Exception", e );
					context.setState( new LoggingInFailedLogout( context ) );
					return;
				}
				context.setState( new Activating( context ) );
			}
			else {
				context.actionProcessResponseApplicationInformation();			// Notify Caller
				context.actionNotifyLoginCompleted();							// Notify State Listener
				context.setState( new LoggedIn( context ) );
			}
		} catch( Throwable e ) {
			// Failures from the LoggedIn branch or from a setState call also end in
			// LoggingInFailedLogout.
			logger.log( Level.SEVERE, "Exception", e );
			context.setState( new LoggingInFailedLogout( context ) );
		}
	}

	@Override
	public void responseError() throws Exception {
		// Unlike in LoggingIn, a refused application information request still leads to a logout,
		// because login already succeeded.
		getContext().actionClearPendingEvent();							// [Exit of this state]
		getContext().actionProcessResponseError();						// Notify Caller
		getContext().setState( new LoggingInFailedLogout( getContext() ) );
	}

	@Override
	public void responseBusy() throws Exception {
		// While an event is pending, busy is ignored and the application information request is
		// resent from trxStateBusyToIdle.
		if( ! getContext().conditionHasPendingEvent() ) {
			getContext().actionClearPendingEvent();						// [Exit of this state]
			getContext().actionProcessResponseError();					// Notify Caller
			getContext().setState( new LoggingInFailedLogout( getContext() ) );
		}
	}

	@Override
	public void timeout() throws Exception {
		// The pending event is left for LoggingInFailedLogout, which clears it on entry.
		getContext().actionErrorTimeout();								// Notify Caller
		getContext().setState( new LoggingInFailedLogout( getContext() ) );
	}

	@Override
	public void keepAliveTimeout() throws Exception {
		// Connection loss skips the logout. The caller is told, and Disconnected is reached even
		// if notifying or disconnecting throws.
		try {
			getContext().actionErrorConnectionLost();					// Notify Caller
			getContext().actionDisconnect();							// [Entry in any state]
			getContext().setState( new Disconnected( getContext() ) );
		} catch( Throwable e ) {
			logger.log( Level.SEVERE, "Exception", e );
			getContext().setState( new Disconnected( getContext() ) );
		}
	}

	@Override
	public void trxStateBusyToIdle() throws Exception {
		if( getContext().conditionHasPendingEvent() ) {					// Ignore if not waiting for pending Event
			// This retries the application information request, not the login, and re-arms the
			// timer for it.
			getContext().actionApplicationInformation();
			getContext().actionArmTimeoutRequest();
		}
	}

	@Override
	public void closeReader() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void openReader() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void ejectCard() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void openMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void closeMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void activateServiceMenu() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void balanceInquiry() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void openDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void closeDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void showSignatureCapture() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void showDialog() throws Exception {
		getContext().actionErrorRequestInProgress();					// Notify Caller
	}

	@Override
	public void sendCardCommand() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

//// private

// Class Data
	static final String LOGGER_NAME = LoggingInBrands.class.getPackage().getName();
	static final String CLASS_NAME = LoggingInBrands.class.getCanonicalName();
	private static final Logger logger = Logger.getLogger( LOGGER_NAME );
}
