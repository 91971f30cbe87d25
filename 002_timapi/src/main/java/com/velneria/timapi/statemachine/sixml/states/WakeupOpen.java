/*
 * State in which the SIXML context waits for the peer to wake up. Entering sends a wakeup
 * notification and arms a disconnect timeout, and each timeout resends the notification. A wake-up
 * cancels the timer and moves to Open, while a keep-alive timeout clears pending work and ends in
 * Disconnected.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WakeupOpen extends DefaultState {

	static final String CLASS_NAME = WakeupOpen.class.getCanonicalName();
	
	public WakeupOpen(AbstractContext context) {
		super(context);
	}

	@Override
	public void enterState() throws Exception {
		super.enterState();
		getContext().actionSendWakeupNotification();
		getContext().actionArmTimeoutWakeupDisconnect();
	}



	@Override
	public void timeout() throws Exception {
		getContext().actionSendWakeupNotification();
	}
	
	@Override
	public void keepAliveTimeout() throws Exception{
		try{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnectConnectionLost();
			getContext().setState(new Disconnected(getContext()));
		}catch(Throwable t){
			logger.log(Level.WARNING, "Exception", t);
			getContext().setState(new Disconnected(getContext()));
		}
	}

	@Override
	public void wokeUp() throws Exception {
		// This stops the timer armed on entry before Open takes over.
		getContext().actionCancelTimeout();
		getContext().setState(new Open(getContext()));
	}
	
	public static class Factory implements SixmlStateFactories.Factory{
		/**
		 * Each call builds a new instance bound to the given context.
		 */
		public AbstractState createState(AbstractContext context){
			return new WakeupOpen(context);
		}
	}
}
