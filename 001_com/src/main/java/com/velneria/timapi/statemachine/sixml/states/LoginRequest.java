/*
 * Acts as a pass-through state that starts login as soon as it is entered. If terminal features
 * are already known, it sends the login and moves to LoggingIn. Otherwise it first requests the
 * features and moves to LoginRequestFeatures. A Throwable from either send is logged and leads to
 * LoggingInFailed.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoginRequest extends DefaultState {

	static final String LOGGER_NAME = LoginRequest.class.getPackage().getName();

	static final String CLASS_NAME = LoginRequest.class.getCanonicalName();

	private static final Logger logger = Logger.getLogger(LOGGER_NAME);

	public LoginRequest(AbstractContext context) {
		super(context);
	}

	@Override
	public void enterState() throws Exception {
		super.enterState();
		// fetch features or login
		if (getContext().conditionHasTerminalFeatures()) {
			try {
				getContext().actionLogin();
			} catch (Throwable e) {
				logger.log(Level.SEVERE, "Exception", e);
				getContext().setState(new LoggingInFailed(getContext()));
				// The return skips the success transition, so only one setState runs.
				return;
			}
			getContext().setState(new LoggingIn(getContext()));
		} else {
			try {
				getContext().actionRequestFeatures();
			} catch (Throwable e) {
				logger.log(Level.SEVERE, "Exception", e);
				getContext().setState(new LoggingInFailed(getContext()));
				return;
			}
			getContext().setState(new LoginRequestFeatures(getContext()));
		}
	}

}
