package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Transient state: enterState always moves on at once, to Disconnected with auto-disconnect,
 * otherwise to LoggedOut.
 */
public class LoggingInFailed extends DefaultState {
// METHODS
// Ctor
	public LoggingInFailed( AbstractContext context_ ) {
		super( context_ );
	}

//// public

	@Override
	public void enterState() throws Exception {
		super.enterState();

		if( getContext().conditionIsEnabledAutoDisconnect() ) {
			// Disconnected is reached even if clearing or disconnecting throws.
			try {
				getContext().actionClearPendingEvent();						// [Entry in any state]
				getContext().actionDisconnect();							// [Entry in any state]
			} catch( Throwable e ) {
				logger.log( Level.SEVERE, "Exception", e );
				getContext().setState( new Disconnected( getContext() ) );	// [Exit of LoggedOut State]
				return;
			}
			getContext().setState( new Disconnected( getContext() ) );		// [Exit of LoggedOut State]
		}
		else {
			// Without auto-disconnect, a failure to clear the pending event ends in ErrorState
			// instead of LoggedOut.
			try {
				getContext().actionClearPendingEvent();						// [Entry in any state]
			} catch( Throwable e ) {
				logger.log( Level.SEVERE, "Exception", e );
				getContext().setState( new ErrorState( getContext() ) );	// [Exit of LoggedIn State]
				return;
			}
			getContext().setState( new LoggedOut( getContext() ) );			// [Exit of LoggedIn State]
		}
	}

//// private

// Class Data
	static final String LOGGER_NAME = LoggingInFailed.class.getPackage().getName();
	static final String CLASS_NAME = LoggingInFailed.class.getCanonicalName();
	private static final Logger logger = Logger.getLogger( LOGGER_NAME );
}
