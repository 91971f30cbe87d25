package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State while a login request is outstanding. Other caller requests are refused with a
 * request-in-progress error. Only cancel, disconnect, responses, timeouts and transaction-idle
 * events change anything.
 */
public class LoggingIn extends DefaultState {
// METHODS
// Ctor
	public LoggingIn( AbstractContext context_ ) {
		super( context_ );
	}

//// public

	@Override
	public void enterState() throws Exception {
		super.enterState();

		// Only a pending login is cleared on entry. Any other pending event stays set, and later
		// defers responseBusy, enables trxStateBusyToIdle and blocks auto-activation.
		if( getContext().conditionHasPendingLogin() ) {
			getContext().actionClearPendingEvent();						// [Entry in any state]
		}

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

	/**
	 * Cancel does not leave this state. A later response, error or timeout event decides the next
	 * state.
	 */
	@Override
	public void cancel() throws Exception {
		getContext().actionClearPendingCancel();						// [Entry of this state]
		getContext().actionCancel();									// [Entry of this state]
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
		// The caller gets its error response first, so it is answered even if clearing or
		// disconnecting throws.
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
			// There are four outcomes. Brands are fetched next when that is enabled and
			// application information is supported. System information is asked for next when
			// automatic system information is enabled and supported. Auto-activation runs when
			// enabled and nothing is pending. Otherwise the state becomes LoggedIn. A pending event always skips
			// auto-activation.
			if( context.conditionIsEnabledFetchBrands()
			&& ! context.conditionIsApplicationInformationNotSupported() ) {
				// Any failure in this block goes to LoggingInFailedLogout to log out again. The
				// return skips the success transition below.
				try {
					context.actionProcessResponseLogin();						// Notify Caller
					context.actionApplicationInformation();
				} catch( Throwable e ) {
					logger.log( Level.SEVERE, "Exception", e );
					context.setState( new LoggingInFailedLogout( context ) );
					return;
				}
				// Login completion is not notified on this path. LoggingInBrands handles that
				// after the application information response.
				context.setState( new LoggingInBrands( context ) );
				return;
			}
			else if( context.conditionIsEnabledAutoSysinfo()
			&& ! context.conditionIsSystemInformationNotSupported() ) {
				// The config data comes with the system information; login ends with its answer.
				try {
					context.actionProcessResponseLogin();						// Notify Caller
					context.actionSystemInformation();
				} catch( Throwable e ) {
					logger.log( Level.SEVERE, "Exception", e );
					context.setState( new LoggingInFailedLogout( context ) );
					return;
				}
				context.setState( new LoggingInSystemInformation( context ) );
			}
			else if( context.conditionIsEnabledAutoActivate()
			&& ! context.conditionHasPendingEvent() ) {
				try {
					context.actionProcessResponseLogin();						// Notify Caller
					context.actionNotifyLoginCompleted();						// Notify State Listener
					context.actionActivate();
				} catch( Throwable e ) {
					logger.log( Level.SEVERE, "Exception", e );
					context.setState( new LoggingInFailedLogout( context ) );
					return;
				}
				context.setState( new Activating( context ) );
			}
			else {
				// Failures in this branch, or thrown by any setState above, reach the outer catch
				// and end in LoggingInFailed without a logout.
				context.actionProcessResponseLogin();							// Notify Caller
				context.actionNotifyLoginCompleted();							// Notify State Listener
				context.setState( new LoggedIn( context ) );
			}
		} catch( Throwable e ) {
			logger.log( Level.SEVERE, "Exception", e );
			context.setState( new LoggingInFailed( context ) );
		}
	}

	@Override
	public void responseError() throws Exception {
		getContext().actionClearPendingEvent();							// [Exit of this state]
		getContext().actionProcessResponseError();						// Notify Caller
		getContext().setState( new LoggingInFailed( getContext() ) );
	}

	@Override
	public void responseBusy() throws Exception {
		// While an event is pending, busy is ignored and the login is resent from
		// trxStateBusyToIdle instead.
		if( ! getContext().conditionHasPendingEvent() ) {
			getContext().actionClearPendingEvent();							// [Exit of this state]
			getContext().actionProcessResponseError();						// Notify Caller
			getContext().setState( new LoggingInFailed( getContext() ) );
		}
	}

	@Override
	public void notificationKeepAlive() throws Exception {
		// nothing
	}

	@Override
	public void timeout() throws Exception {
		// The pending event is not cleared here; LoggingInFailed clears it on entry.
		getContext().actionErrorTimeout();								// Notify Caller
		getContext().setState( new LoggingInFailed( getContext() ) );
	}

	@Override
	public void keepAliveTimeout() throws Exception {
		// nothing
	}

	@Override
	public void keepAliveTimer() throws Exception {
		// nothing
	}

	@Override
	public void trxStateBusyToIdle() throws Exception {
		if( getContext().conditionHasPendingEvent() ) {						// Ignore if not waiting for pending Event
			// Each resent login needs a fresh timeout, so the timer is re-armed after every retry.
			getContext().actionLogin();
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
	static final String LOGGER_NAME = LoggingIn.class.getPackage().getName();
	static final String CLASS_NAME = LoggingIn.class.getCanonicalName();
	private static final Logger logger = Logger.getLogger( LOGGER_NAME );
}
