/*
 * Holds an open transaction between its completion and the caller's commit or rollback. Each
 * handler goes through the shared context, using its condition queries to choose a branch and its
 * actions to act, then installs the next state with setState. On entry the timeout is cancelled
 * and the auto-commit settings decide the path. The state either sends a commit at once, finishes
 * immediately, or reports the transaction completed and waits. Commit, rollback, holdCommit and a
 * commit-timeout notification are the commands this state acts on. Other commands are refused with
 * a request-in-progress error. Errors, busy replies and timeouts finish in CommandFinishedInOpen.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WaitForCommit extends DefaultState {
	static final String LOGGER_NAME = WaitForCommit.class.getPackage().getName();
	static final String CLASS_NAME = WaitForCommit.class.getCanonicalName();
	/**
	 * This logger uses the package name, the same logger the sibling states use.
	 */
	private final static Logger logger = Logger.getLogger(LOGGER_NAME);

	public WaitForCommit(AbstractContext context) {
		super(context);
	}

	@Override
	public void enterState() throws Exception {
		// The base entry logic runs before the timeout is cancelled and the auto-commit branch is
		// chosen.
		super.enterState();
		// cancel timeout timer
		getContext().actionCancelTimeout();

		// check if device supports commit or if auto commit is enabled
		if (getContext().conditionIsEnabledAutoCommit()
				&& !(getContext().conditionMandatoryFeatureAutoCommit())
				&& !(getContext().conditionSupportedFeatureAutoCommit())) {
			// auto commit enabled but not supported by the device: send COMMIT
			getContext().actionCommit();
			// Example: auto commit enabled, not mandatory and not supported makes the first test
			// true, so the commit has already gone out and the state waits for its result.
			getContext().setState(new WaitCommit(getContext()));
			// Each return is required so that actionNotifyTransactionCompleted below runs only
			// when auto commit is disabled. Example: enabled, not mandatory and supported makes
			// the first test false and the second true, which finishes in the open state.
			return;
		} else if (getContext().conditionIsEnabledAutoCommit()) {
			// auto commit is handled by the device, no COMMIT to send
			getContext().setState(new CommandFinishedInOpen(getContext()));
			return;
		}
		// Without auto commit the transaction result is reported now, so the caller can commit or
		// roll back.
		getContext().actionNotifyTransactionCompleted();
	}

	// external Commands which are not allowed
	@Override
	public void activate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void applicationInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void balance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void cancel() throws Exception {
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}

	@Override
	public void changeSettings() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void commit() throws Exception {
		// Same example as on entry, but reached through an explicit commit: when auto commit is
		// mandatory, no COMMIT is sent and a completed result is simulated locally.
		if (getContext().conditionMandatoryFeatureAutoCommit()) {
			// in case auto commit is mandatory we simulate a commit completed
			// response and proceed to the OPEN state
			getContext().actionSimulateCommitCompleted();
			getContext().setState(new CommandFinishedInOpen(getContext()));
			return;
		}
		// Otherwise a real COMMIT goes to the terminal and WaitCommit waits for its reply.
		getContext().actionCommit();
		getContext().setState(new WaitCommit(getContext()));
	}

	@Override
	public void connect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void counterRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void deactivate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void disconnect() throws Exception {
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}

	@Override
	public void dccRates() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void hardwareInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void initTransaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void login() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void logout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reboot() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reconciliation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void receiptRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reconfig() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void rollback() throws Exception {
		// A rollback is sent and WaitRollback waits for its reply; rollback is accepted here even
		// though other transaction commands are refused.
		getContext().actionRollback();
		getContext().setState(new WaitRollback(getContext()));
	}

	@Override
	public void softwareUpdate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void systemInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void transaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void connected() throws Exception {
		// ignore events
	}

	@Override
	public void connectFailed() throws Exception {
		// A failed connect clears the pending event and goes to ErrorState without answering a
		// request.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	@Override
	public void responseError() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	@Override
	public void responseBusy() throws Exception {
		getContext().actionClearPendingEvent();
		// A busy reply is treated as an error response and ends the wait in the open-finished
		// state.
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		// The timeout is reported as an error and the state finishes in the open state.
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	@Override
	public void notificationError() throws Exception {
		// A commit timeout reported by the terminal ends the wait for commit.
		if (getContext().conditionIsNotificationErrorCommitTimeout()) {
			getContext().actionErrorNotificationCommitTimeout();
			getContext().setState(new CommandFinishedInOpen(getContext()));
		} else {
			// Any other notification error is processed without leaving the state, so the wait for
			// commit continues.
			getContext().actionProcessNotificationError();
		}
	}

	@Override
	public void keepAliveTimeout() throws Exception {
		try {
			// Any Throwable while reporting or disconnecting is logged and not rethrown, so the
			// state still becomes Disconnected.
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		} catch (Throwable ex) {
			logger.log(Level.SEVERE, "Exception", ex);
			getContext().setState(new Disconnected(getContext()));
		}
	}

	@Override
	public void closeReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void ejectCard() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void closeMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void holdCommit() throws Exception {
		// holdCommit only acts when the unattended guide is present; otherwise a disabled-feature
		// error is reported. In both cases the state does not change.
		if (!getContext().conditionHasGuideUnattended()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionHoldCommit();
	}

	@Override
	public void activateServiceMenu() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void balanceInquiry() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void closeDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void showSignatureCapture() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void showDialog() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void sendCardCommand() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
}
