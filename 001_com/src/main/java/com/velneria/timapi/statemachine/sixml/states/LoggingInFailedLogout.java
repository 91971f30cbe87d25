package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

/**
 * Logs the terminal out after login was accepted but the steps after it failed. Any error, busy
 * reply or timeout on the logout ends in ErrorState.
 */
public class LoggingInFailedLogout extends DefaultState {
// METHODS
// Ctor
	public LoggingInFailedLogout( AbstractContext context_ ) {
		super( context_ );
	}

//// public

	@Override
	public void enterState() throws Exception {
		super.enterState();

		getContext().actionClearPendingEvent();							// [Entry in any state]
		// The timer is armed before the logout is sent, so the request is covered by timeout().
		getContext().actionArmTimeoutRequest();							// [Entry of this state]
		getContext().actionLogout();									// [Entry of this state]
	}

	@Override
	public void responseRequest() throws Exception {
		if( getContext().conditionIsEnabledAutoDisconnect() ) {
			getContext().actionProcessResponseLogout();					// Notify Caller
			getContext().actionDisconnect();							// [Entry in any state]
			getContext().setState( new Disconnected( getContext() ) );	// [Exit of LoggedOut State]
		}
		else {
			getContext().actionProcessResponseLogout();					// Notify Caller
			getContext().setState( new LoggedOut( getContext() ) );		// [Exit of LoggedIn State]
		}
	}

	@Override
	public void responseError() throws Exception {
		getContext().actionClearPendingEvent();							// [Exit of this State]
		getContext().actionProcessResponseError();						// Notify Caller
		getContext().setState( new ErrorState( getContext() ) );
	}

	@Override
	public void responseBusy() throws Exception {
		// Unlike in the login states, busy is never deferred for a pending event here.
		getContext().actionClearPendingEvent();							// [Exit of this State]
		getContext().actionProcessResponseError();						// Notify Caller
		getContext().setState( new ErrorState( getContext() ) );
	}

	@Override
	public void timeout() throws Exception {
		getContext().actionErrorTimeout();								// Notify Caller
		getContext().setState( new ErrorState( getContext() ) );
	}

//// private

// Class Data
	static final String LOGGER_NAME = LoggingInFailedLogout.class.getPackage().getName();
	static final String CLASS_NAME = LoggingInFailedLogout.class.getCanonicalName();
	private static final Logger logger = Logger.getLogger( LOGGER_NAME );
}
