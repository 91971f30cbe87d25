/*
 * Drives a state machine over AbstractState objects: start puts it in Idle, each event method
 * forwards to the current state, and setState performs every transition by calling exitState on
 * the old state and enterState on the new one. A subclass supplies the actions, the terminal and
 * the logger. Failures follow one pattern: REQUEST_PENDING and SIXML_WRONG_STATE results reach the
 * caller, while any other exception, including one from an enter or exit hook, is logged and
 * turned into a move to ErrorState.
 */
package com.velneria.timapi.statemachine.ogone;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.statemachine.ogone.states.ErrorState;
import com.velneria.timapi.statemachine.ogone.states.Idle;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractContext {
	/**
	 * Current state; null until start is called, and briefly inside setState while recovering from
	 * a failed exitState.
	 */
	protected AbstractState state;

	public void start() {
		logger.entering(CLASS_NAME, "start");
		// Clearing the state first means a restart does not run the previous state's exitState
		// before Idle is entered.
		state = null;
		setState(new Idle(this));
		logger.exiting(CLASS_NAME, "start");
	}

	/**
	 * Left null here and used without checks by start, setState and every event method, so a
	 * subclass must assign it before any of them is called.
	 */
	protected Logger logger = null;

	/**
	 * Abstract actions each concrete context implements; nothing in this class invokes them.
	 */
	public abstract void actionRefund() throws Exception;

	public abstract void actionGetPayment() throws Exception;

	public abstract void actionProcessResponseRefund() throws Exception;

	public abstract void actionProcessResponseGetpayment() throws Exception;

	public abstract void actionClearStoredData() throws Exception;

	public abstract void actionNotifyTransactionCompleted() throws Exception;

	public abstract void actionErrorWrongState() throws Exception;

	public abstract void actionErrorRequestInProgress() throws Exception;

	public abstract void actionErrorRequestFailed() throws Exception;

	public abstract void actionProcessResponseError() throws Exception;

	public abstract void actionProcessResponseInvalid() throws Exception;

	public abstract void actionProcessResponseErrorGetpayment() throws Exception;

	public abstract void actionErrorTimeout() throws Exception;

	public abstract void actionArmTimeoutRequest() throws Exception;

	public abstract void actionCancelTimeout() throws Exception;

	/**
	 * The two listed codes propagate without this method changing the state; any other failure is
	 * swallowed after the switch to ErrorState, so the caller sees a normal return and the exiting
	 * record is skipped.
	 */
	public void eventRefund() throws TimException {
		logger.entering(CLASS_NAME, "eventRefund");
		try {
			state.refund();
		} catch (TimException tre) {
			if (!(tre.getResultCode() == ResultCode.REQUEST_PENDING || tre.getResultCode() == ResultCode.SIXML_WRONG_STATE)) {
				logger.log(Level.WARNING, "Sending event eventRefund failed on state "
						+ state.getClass().getName() + " with no Fail-State set", tre);
				setState(new ErrorState(this));
				return;
			} else {
				throw tre;
			}
		} catch (Throwable e) {
			// Catching Throwable sends runtime exceptions and errors down the same ErrorState path
			// as failing TimExceptions.
			logger.log(Level.WARNING, "Sending event eventRefund failed on state "
					+ state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		logger.exiting(CLASS_NAME, "eventRefund");
	}

	/**
	 * Same handling as eventRefund, applied to the state's responseRequest.
	 */
	public void eventResponseRequest() throws TimException {
		logger.entering(CLASS_NAME, "eventResponseRequest");
		try {
			state.responseRequest();
		} catch (TimException tre) {
			if (!(tre.getResultCode() == ResultCode.REQUEST_PENDING || tre.getResultCode() == ResultCode.SIXML_WRONG_STATE)) {
				logger.log(Level.WARNING, "Sending event eventResponseRequest failed on state "
						+ state.getClass().getName() + " with no Fail-State set", tre);
				setState(new ErrorState(this));
				return;
			} else {
				throw tre;
			}
		} catch (Throwable e) {
			logger.log(Level.WARNING, "Sending event eventResponseRequest failed on state "
					+ state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		logger.exiting(CLASS_NAME, "eventResponseRequest");
	}

	/**
	 * Same handling as eventRefund, applied to the state's responseError.
	 */
	public void eventResponseError() throws TimException {
		logger.entering(CLASS_NAME, "eventResponseError");
		try {
			state.responseError();
		} catch (TimException tre) {
			if (!(tre.getResultCode() == ResultCode.REQUEST_PENDING || tre.getResultCode() == ResultCode.SIXML_WRONG_STATE)) {
				logger.log(Level.WARNING, "Sending event eventResponseError failed on state "
						+ state.getClass().getName() + " with no Fail-State set", tre);
				setState(new ErrorState(this));
				return;
			} else {
				throw tre;
			}
		} catch (Throwable e) {
			logger.log(Level.WARNING, "Sending event eventResponseError failed on state "
					+ state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		logger.exiting(CLASS_NAME, "eventResponseError");
	}

	/**
	 * Same handling as eventRefund, applied to the state's responseInvalid.
	 */
	public void eventResponseInvalid() throws TimException {
		logger.entering(CLASS_NAME, "eventResponseInvalid");
		try {
			state.responseInvalid();
		} catch (TimException tre) {
			if (!(tre.getResultCode() == ResultCode.REQUEST_PENDING || tre.getResultCode() == ResultCode.SIXML_WRONG_STATE)) {
				logger.log(Level.WARNING, "Sending event eventResponseInvalid failed on state "
						+ state.getClass().getName() + " with no Fail-State set", tre);
				setState(new ErrorState(this));
				return;
			} else {
				throw tre;
			}
		} catch (Throwable e) {
			logger.log(Level.WARNING, "Sending event eventResponseInvalid failed on state "
					+ state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		logger.exiting(CLASS_NAME, "eventResponseInvalid");
	}

	/**
	 * Same handling as eventRefund, applied to the state's refundWithoutGetPayment.
	 */
	public void eventRefundWithoutGetPayment() throws TimException {
		logger.entering(CLASS_NAME, "eventRefundWithoutGetPayment");
		try {
			state.refundWithoutGetPayment();
		} catch (TimException tre) {
			if (!(tre.getResultCode() == ResultCode.REQUEST_PENDING || tre.getResultCode() == ResultCode.SIXML_WRONG_STATE)) {
				logger.log(Level.WARNING, "Sending event eventRefundWithoutGetPayment failed on state "
						+ state.getClass().getName() + " with no Fail-State set", tre);
				setState(new ErrorState(this));
				return;
			} else {
				throw tre;
			}
		} catch (Throwable e) {
			logger.log(Level.WARNING, "Sending event eventRefundWithoutGetPayment failed on state "
					+ state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		logger.exiting(CLASS_NAME, "eventRefundWithoutGetPayment");
	}

	/**
	 * Same handling as eventRefund, applied to the state's timeout.
	 */
	public void eventTimeout() throws TimException {
		logger.entering(CLASS_NAME, "eventTimeout");
		try {
			state.timeout();
		} catch (TimException tre) {
			if (!(tre.getResultCode() == ResultCode.REQUEST_PENDING || tre.getResultCode() == ResultCode.SIXML_WRONG_STATE)) {
				logger.log(Level.WARNING, "Sending event eventTimeout failed on state "
						+ state.getClass().getName() + " with no Fail-State set", tre);
				setState(new ErrorState(this));
				return;
			} else {
				throw tre;
			}
		} catch (Throwable e) {
			logger.log(Level.WARNING, "Sending event eventTimeout failed on state "
					+ state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		logger.exiting(CLASS_NAME, "eventTimeout");
	}

	public AbstractState getState() {
		return state;
	}

	public abstract Terminal getTerminal();

	public void setState(AbstractState newState) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(CLASS_NAME, "setState", newState);
		} else {
			logger.entering(CLASS_NAME, "setState");
		}
		// A null newState throws IllegalArgumentException before the current state is touched.
		if (newState == null) {
			throw new IllegalArgumentException("state is null");
		}
		// Skipped when there is no current state, as on the first transition made by start.
		if (state != null) {
			try {
				state.exitState();
			} catch (Throwable e) {
				logger.log(Level.WARNING, "Exit state failed on state "
						+ state.getClass().getName() + " with no Fail-State set", e);
				// Clearing state before the recursive call keeps the state whose exitState just
				// failed from being exited a second time.
				state = null;
				setState(new ErrorState(this));
				return;
			}
		}
		// Assigned before enterState, so the new state is already current while it enters and is
		// the one exited if entering fails.
		this.state = newState;
		try {
			state.enterState();
		} catch (Throwable e) {
			logger.log(Level.WARNING, "Enter state failed on state " + newState.getClass().getName()
					+ " with no Fail-State set", e);
			// The failed state is still current here, so its exitState runs before ErrorState is
			// entered.
			setState(new ErrorState(this));
		}
		logger.exiting(CLASS_NAME, "setState");
	}

	/**
	 * Static, so log records name AbstractContext as source class even when a subclass is running.
	 */
	public static final String CLASS_NAME = AbstractContext.class.getCanonicalName();

}
