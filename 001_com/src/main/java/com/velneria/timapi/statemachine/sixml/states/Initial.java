/*
 * The starting state picks the first real state on entry. With auto-connect enabled it starts a
 * connect and switches to Connecting; otherwise it switches to Disconnected.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

public class Initial extends DefaultState {

	@SuppressWarnings("unused")
	static final String LOGGER_NAME = Initial.class.getPackage().getName(); 
	@SuppressWarnings("unused")
	static final String CLASS_NAME = Initial.class.getCanonicalName();
	
	private static final Logger logger = Logger.getLogger(LOGGER_NAME);
	
	public Initial(AbstractContext context) {
		super(context);
	}

	@Override
	public void enterState() throws Exception {
		
		super.enterState();
            
        if (getContext().conditionIsEnabledAutoConnect()) {
            // The connect is issued before the switch to Connecting, the same order the other
            // states use.
            getContext().actionConnect();
            getContext().setState(new Connecting(getContext()));
        } else if (!getContext().conditionIsEnabledAutoConnect()) {
            getContext().setState(new Disconnected(getContext()));
        }
	}
	
}
