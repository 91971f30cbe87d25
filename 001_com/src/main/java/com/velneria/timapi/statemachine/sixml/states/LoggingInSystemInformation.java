package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State after the login (and brands) response, waiting for the system information that a login asks
 * for when automatic system information is enabled. Its answer fills the config data; the login
 * then ends as in LoggingIn. Everything else is handled as in LoggingInBrands: login was already
 * accepted, so errors, busy replies and timeouts log the terminal out again.
 */
public class LoggingInSystemInformation extends LoggingInBrands {
	final static String LOGGER_NAME = LoggingInSystemInformation.class.getPackage().getName();
	private final static Logger logger = Logger.getLogger(LOGGER_NAME);

	public LoggingInSystemInformation( AbstractContext context_ ) {
		super( context_ );
	}

	@Override
	public void responseRequest() throws Exception {
		AbstractContext context = getContext();

		try {
			context.actionProcessResponseSystemInformation();
			context.actionNotifyLoginCompleted();							// Notify State Listener
			if( context.conditionIsEnabledAutoActivate()
			&& ! context.conditionHasPendingEvent() ) {
				context.actionActivate();
				context.setState( new Activating( context ) );
			}
			else {
				context.setState( new LoggedIn( context ) );
			}
		} catch( Throwable e ) {
			logger.log( Level.SEVERE, "Exception", e );
			context.setState( new LoggingInFailedLogout( context ) );
		}
	}
}
