/*
 * Runs a Saferpay state machine: the current AbstractState receives each event, and a subclass
 * supplies the terminal, the logger and the action and condition hooks. start() installs Idle
 * without exiting any earlier state. Each eventX() method forwards to the matching method of the
 * current state. setState() exits the old state, stores the new one and enters it. A failure in a
 * transition, or most failures in an event, moves the machine to ErrorState instead of reaching
 * the caller.
 */
package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.statemachine.saferpay.states.ErrorState;
import com.velneria.timapi.statemachine.saferpay.states.Idle;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Simple Saferpay state machine.
 * 
 */
public abstract class AbstractContext
{
	/** Canonical Name of this class */
	public static final String CLASS_NAME = AbstractContext.class.getCanonicalName();

	/**
	 * Puts the machine into Idle and must run before any event, because every event method
	 * dereferences the state field without a null check.
	 */
	public void start()
	{
		logger.entering(CLASS_NAME, "start");

		// Reset directly so the previous state is not exited
		state = null;
		// Idle's enterState() runs inside setState, so a failure there leaves the machine in
		// ErrorState rather than Idle.
		setState(new Idle(this));
		
		logger.exiting(CLASS_NAME, "start");
	}
	
	// Action interface

	public abstract boolean conditionIsEnabledAutoCommit();
	
	/**
	 * This class calls none of these hooks itself; it passes itself to each state it builds, which
	 * gives the states a way to reach the subclass's actions.
	 */
	public abstract void actionInitialize() throws Exception;
	
	public abstract void actionAuthorize() throws Exception;
	
	public abstract void actionAuthorizeDirect() throws Exception;
	
	public abstract void actionAuthorizeReferenced() throws Exception;
	
	public abstract void actionCapture() throws Exception;
	
	public abstract void actionRefund() throws Exception;
	
	public abstract void actionRefundDirect() throws Exception;
	
	public abstract void actionCancel() throws Exception;
	
	public abstract void actionInsertAlias() throws Exception;
	
	public abstract void actionBatchClose() throws Exception;
	
	public abstract void actionTransactionLookup() throws Exception;
	
	public abstract void actionAcquireTransaction() throws Exception;
	
	/**
	 * There are twelve request hooks above and twelve matching response handlers here, one for
	 * each request, plus actionProcessResponseError for failed responses.
	 */
	public abstract void actionProcessResponseInitialize() throws Exception;
	
	public abstract void actionProcessResponseAuthorize() throws Exception;
	
	public abstract void actionProcessResponseAuthorizeDirect() throws Exception;
	
	public abstract void actionProcessResponseAuthorizeReferenced() throws Exception;
	
	public abstract void actionProcessResponseCapture() throws Exception;
	
	public abstract void actionProcessResponseRefund() throws Exception;
	
	public abstract void actionProcessResponseRefundDirect() throws Exception;
	
	public abstract void actionProcessResponseCancel() throws Exception;
	
	public abstract void actionProcessResponseInsertAlias() throws Exception;
	
	public abstract void actionProcessResponseBatchClose() throws Exception;
	
	public abstract void actionProcessResponseTransactionLookup() throws Exception;
	
	public abstract void actionProcessResponseAcquireTransaction() throws Exception;
	
	public abstract void actionProcessResponseError() throws Exception;
	
	public abstract void actionClearStoredData() throws Exception;
	
	public abstract void actionCheckTransactionCapturable() throws Exception;
	
	public abstract void actionCheckTransactionCancelable() throws Exception;
	
	public abstract void actionNotifyTransactionCompleted() throws Exception;
	
	public abstract void actionNotifyCommitCompleted() throws Exception;
	
	/**
	 * These error hooks sit beside the timeout hooks below; none of them is called from this
	 * class.
	 */
	public abstract void actionErrorRequestFailed() throws Exception;
	
	public abstract void actionErrorRequestInProgress() throws Exception;
	
	public abstract void actionErrorWrongState() throws Exception;
	
	public abstract void actionErrorTimeout() throws Exception;
	
	public abstract void actionErrorDisabledFeature() throws Exception;
	
	public abstract void actionArmTimeoutRequest() throws Exception;
	
	public abstract void actionArmTimeoutCommit() throws Exception;
	
	public abstract void actionCancelTimeout() throws Exception;
	
	// Event interface

	public void eventBalance() throws TimException
	{
		// Every event method follows this pattern: forward to the current state and let a state
		// change happen inside that call. Two result codes go back to the caller; any other
		// failure is logged and replaced by a move to ErrorState, and the method then returns
		// normally.
		logger.entering(CLASS_NAME, "eventBalance");

		try
		{
			// The state may call setState during this call, so the state read afterwards in the
			// catch blocks can already be a different one.
			state.balance();
		}
		catch (TimException e)
		{
			// REQUEST_PENDING and SIXML_WRONG_STATE are rethrown and the state stays as it was, so
			// a call made at the wrong moment can be rejected without forcing the machine into
			// ErrorState.
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventBalance failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			// Going through setState here runs the failing state's exitState() before ErrorState
			// is entered.
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventBalance failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		// This exit trace is logged only on success, because the error paths return early.
		logger.exiting(CLASS_NAME, "eventBalance");
	}
	
	/**
	 * Same dispatch and error handling as eventBalance, forwarding to the current state's
	 * commit().
	 */
	public void eventCommit() throws TimException
	{
		logger.entering(CLASS_NAME, "eventCommit");

		try
		{
			state.commit();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCommit");
	}
	
	/**
	 * Forwards to rollback(); only the two result codes named above reach the caller.
	 */
	public void eventRollback() throws TimException
	{
		logger.entering(CLASS_NAME, "eventRollback");

		try
		{
			state.rollback();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventRollback failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventRollback failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventRollback");
	}
	
	/**
	 * Forwards to requestAlias(), with failures handled as in eventBalance.
	 */
	public void eventRequestAlias() throws TimException
	{
		logger.entering(CLASS_NAME, "eventRequestAlias");

		try
		{
			state.requestAlias();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventRequestAlias failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventRequestAlias failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventRequestAlias");
	}
	
	/**
	 * Forwards to authorizeDirectCommit(), the combined authorize-and-commit variant of
	 * eventAuthorizeDirect.
	 */
	public void eventAuthorizeDirectCommit() throws TimException
	{
		logger.entering(CLASS_NAME, "eventAuthorizeDirectCommit");

		try
		{
			state.authorizeDirectCommit();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventAuthorizeDirectCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventAuthorizeDirectCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventAuthorizeDirectCommit");
	}
	
	/**
	 * Forwards to authorizeReferencedCommit(), paired with eventAuthorizeReferenced as the commit
	 * variant.
	 */
	public void eventAuthorizeReferencedCommit() throws TimException
	{
		logger.entering(CLASS_NAME, "eventAuthorizeReferencedCommit");

		try
		{
			state.authorizeReferencedCommit();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventAuthorizeReferencedCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventAuthorizeReferencedCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventAuthorizeReferencedCommit");
	}
	
	/**
	 * Forwards to authorizeDirect(); a failure other than the two rethrown codes ends in
	 * ErrorState.
	 */
	public void eventAuthorizeDirect() throws TimException
	{
		logger.entering(CLASS_NAME, "eventAuthorizeDirect");

		try
		{
			state.authorizeDirect();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventAuthorizeDirect failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventAuthorizeDirect failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventAuthorizeDirect");
	}
	
	/**
	 * Forwards to authorizeReferenced(), handled like the other events.
	 */
	public void eventAuthorizeReferenced() throws TimException
	{
		logger.entering(CLASS_NAME, "eventAuthorizeReferenced");

		try
		{
			state.authorizeReferenced();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventAuthorizeReferenced failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventAuthorizeReferenced failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventAuthorizeReferenced");
	}

	/**
	 * Forwards to captureTransaction().
	 */
	public void eventCaptureTransaction() throws TimException
	{
		logger.entering(CLASS_NAME, "eventCaptureTransaction");

		try
		{
			state.captureTransaction();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventCaptureTransaction failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventCaptureTransaction failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCaptureTransaction");
	}
	
	/**
	 * Forwards to cancel(); a wrong-state rejection reaches the caller unchanged.
	 */
	public void eventCancel() throws TimException
	{
		logger.entering(CLASS_NAME, "eventCancel");

		try
		{
			state.cancel();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventCancel failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventCancel failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCancel");
	}
	
	/**
	 * Forwards to refundDirect().
	 */
	public void eventRefundDirect() throws TimException
	{
		logger.entering(CLASS_NAME, "eventRefundDirect");

		try
		{
			state.refundDirect();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventRefundDirect failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventRefundDirect failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventRefundDirect");
	}
	
	/**
	 * Forwards to refundReferenced().
	 */
	public void eventRefundReferenced() throws TimException
	{
		logger.entering(CLASS_NAME, "eventRefundReferenced");

		try
		{
			state.refundReferenced();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventRefundReferenced failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventRefundReferenced failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventRefundReferenced");
	}
	
	/**
	 * Forwards to refundLookup().
	 */
	public void eventRefundLookup() throws TimException
	{
		logger.entering(CLASS_NAME, "eventRefundLookup");

		try
		{
			state.refundLookup();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventRefundLookup failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventRefundLookup failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventRefundLookup");
	}
	
	/**
	 * Response events are raised when a reply arrives rather than by the caller's request; this
	 * one forwards to responseRequest().
	 */
	public void eventResponseRequest() throws TimException
	{
		logger.entering(CLASS_NAME, "eventResponseRequest");

		try
		{
			state.responseRequest();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventResponseRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventResponseRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseRequest");
	}
	
	/**
	 * Forwards to responseError(); if that handler itself fails, the machine still ends in
	 * ErrorState.
	 */
	public void eventResponseError() throws TimException
	{
		logger.entering(CLASS_NAME, "eventResponseError");

		try
		{
			state.responseError();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventResponseError failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventResponseError failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseError");
	}
	
	/**
	 * Forwards to responseInvalid().
	 */
	public void eventResponseInvalid() throws TimException
	{
		logger.entering(CLASS_NAME, "eventResponseInvalid");

		try
		{
			state.responseInvalid();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventResponseInvalid failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventResponseInvalid failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseInvalid");
	}
	
	/**
	 * Forwards to timeout(); a REQUEST_PENDING or SIXML_WRONG_STATE failure still goes back to
	 * whoever raised the event.
	 */
	public void eventTimeout() throws TimException
	{
		logger.entering(CLASS_NAME, "eventTimeout");

		try
		{
			state.timeout();
		}
		catch (TimException e)
		{
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE)
			{
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Sending event eventTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventTimeout");
	}

	/**
	 * Null until start() runs, and it can be set to null again only by start(); setState rejects
	 * null.
	 */
	protected AbstractState state;

	/**
	 * Returns the live state object rather than a copy, so callers see each later transition only
	 * by calling this again.
	 */
	public AbstractState getState()
	{
		return state;
	}
	
	/**
	 * Supplied by the subclass; nothing in this class calls it.
	 */
	public abstract Terminal getTerminal();

	/**
	 * Switches states in a fixed order: exit the old state, store the new one, then enter it.
	 * Storing before entering means the new state is already current while its enterState() runs,
	 * so a setState call made from there sees it as the state to exit.
	 */
	public void setState(AbstractState state)
	{
		// The state argument is added to the trace only at FINEST, so its toString() is not called
		// at coarser levels.
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(CLASS_NAME, "setState", state);
		}
		else
		{
			logger.entering(CLASS_NAME, "setState");
		}

		// Null is rejected before the old state is touched, so a bad argument leaves the current
		// state in place.
		if (state == null)
		{
			throw new IllegalArgumentException("state is null");
		}

		// This is skipped only after start() has cleared the field, which is how the first state
		// is entered without an exit.
		if (this.state != null)
		{
			try
			{
				this.state.exitState();
			}
			catch (Throwable e)
			{
				// If exiting fails, the requested state is dropped and ErrorState is requested
				// instead, while the failing state is still the current one.
				logger.log(Level.WARNING, "Exit state failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		}

		// The assignment has to come before enterState(), so that a failure there treats the new
		// state as current and exits it on the way to ErrorState.
		this.state = state;
		try
		{
			this.state.enterState();
		}
		catch (Throwable e)
		{
			logger.log(Level.WARNING, "Enter state failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			// There is no return here, so the exit trace below runs after the nested transition
			// has completed.
			setState(new ErrorState(this));
		}

		logger.exiting(CLASS_NAME, "setState");
	}
	
	/**
	 * Left null here; a subclass has to assign it before start() or any event, since every method
	 * in this class logs through it.
	 */
	protected Logger logger = null;

}
