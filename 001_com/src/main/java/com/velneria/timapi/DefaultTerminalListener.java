/*
 * Gives every terminal callback a default body, so a listener subclass overrides only what it
 * needs. Each completion callback ends by passing its event and its result, or null when it has
 * none, to the empty requestCompleted hook, so one override can observe every request. Callbacks
 * whose result carries receipts first hand them to the empty printReceipts hook, and only when the
 * receipt list is non-empty, so printing comes before requestCompleted for the same event.
 * transactionCompleted alone routes receipts through processPrintReceipts, which filters them
 * through Convenience first. Status changes and disconnects reach neither hook.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

public class DefaultTerminalListener implements TerminalListener
{
	public DefaultTerminalListener() {}

	@Override
	public void connectCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void activateCompleted(TimEvent event, ActivateResponse result)
	{
		// The response and its print data may each be null, and the && chain stops early, so
		// getReceipts is reached only on a non-null PrintData. An empty receipt list skips
		// printing, and the other callbacks that get a response wrapping PrintData repeat this
		// guard.
		if (result != null && result.getPrintData() != null && !result.getPrintData().getReceipts().isEmpty())
		{
			printReceipts(event.getTerminal(), result.getPrintData());
		}

		requestCompleted(event, result);
	}

	@Override
	public void applicationInformationCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void balanceCompleted(TimEvent event, BalanceResponse result)
	{
		if (result != null && result.getPrintData() != null && !result.getPrintData().getReceipts().isEmpty())
		{
			printReceipts(event.getTerminal(), result.getPrintData());
		}

		requestCompleted(event, result);
	}

	@Override
	public void changeSettingsCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void commitCompleted(TimEvent event, PrintData result)
	{
		// Here the result is the PrintData itself, so one null check comes before the emptiness
		// test.
		if (result != null && !result.getReceipts().isEmpty())
		{
			printReceipts(event.getTerminal(), result);
		}

		requestCompleted(event, result);
	}

	@Override
	public void counterRequestCompleted(TimEvent event, Counters result)
	{
		requestCompleted(event, result);
	}

	@Override
	public void deactivateCompleted(TimEvent event, DeactivateResponse result)
	{
		if (result != null && result.getPrintData() != null && !result.getPrintData().getReceipts().isEmpty())
		{
			printReceipts(event.getTerminal(), result.getPrintData());
		}

		requestCompleted(event, result);
	}

	@Override
	public void dccRatesCompleted(TimEvent event, PrintData result)
	{
		if (result != null && !result.getReceipts().isEmpty())
		{
			printReceipts(event.getTerminal(), result);
		}

		requestCompleted(event, result);
	}

	/**
	 * A status change is not a request completion, so nothing is forwarded to requestCompleted; a
	 * subclass overrides this to react.
	 */
	@Override
	public void terminalStatusChanged(Terminal terminal)
	{
	}

	/**
	 * A disconnect, with or without an exception, also bypasses requestCompleted.
	 */
	@Override
	public void disconnected(Terminal terminal, TimException exception)
	{
	}

	@Override
	public void hardwareInformationCompleted(TimEvent event, HardwareInformationResponse result)
	{
		requestCompleted(event, result);
	}

	@Override
	public void initTransactionCompleted(TimEvent event, CardData result)
	{
		requestCompleted(event, result);
	}

	@Override
	public void loginCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void logoutCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void rebootCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void reconciliationCompleted(TimEvent event, ReconciliationResponse result)
	{
		if (result != null && result.getPrintData() != null && !result.getPrintData().getReceipts().isEmpty())
		{
			printReceipts(event.getTerminal(), result.getPrintData());
		}

		requestCompleted(event, result);
	}

	@Override
	public void receiptRequestCompleted(TimEvent event, ReceiptRequestResponse result)
	{
		if (result != null && result.getPrintData() != null && !result.getPrintData().getReceipts().isEmpty())
		{
			printReceipts(event.getTerminal(), result.getPrintData());
		}

		requestCompleted(event, result);
	}

	@Override
	public void reconfigCompleted(TimEvent event, PrintData result)
	{
		if (result != null && !result.getReceipts().isEmpty())
		{
			printReceipts(event.getTerminal(), result);
		}

		requestCompleted(event, result);
	}

	@Override
	public void rollbackCompleted(TimEvent event, PrintData result)
	{
		if (result != null && !result.getReceipts().isEmpty())
		{
			printReceipts(event.getTerminal(), result);
		}

		requestCompleted(event, result);
	}

	@Override
	public void softwareUpdateCompleted(TimEvent event, UpdateStatus status)
	{
		// The UpdateStatus value is passed on as the result object.
		requestCompleted(event, status);
	}

	@Override
	public void systemInformationCompleted(TimEvent event, SystemInformationResponse result)
	{
		requestCompleted(event, result);
	}

	@Override
	public void transactionCompleted(TimEvent event, TransactionResponse result)
	{
		// Unlike the other callbacks, print data goes through processPrintReceipts, which itself
		// ends early on a null PrintData.
		if (result != null)
		{
			processPrintReceipts(event.getTerminal(), result.getPrintData());
		}

		// A failed transaction can still carry receipts on its exception. If the result also had
		// print data, printReceipts can run twice for one event, once for each source.
		if (event.getException() != null)
		{
			processPrintReceipts(event.getTerminal(), event.getException().getPrintData());
		}

		// The result is passed unchanged whether or not the event has an exception, so
		// requestCompleted should check the event to learn the outcome.
		requestCompleted(event, result);
	}

	/**
	 * Gets called when receipts are available in printData.
	 *
	 * @param terminal The terminal on which the receipts have been printed.
	 * @param printData The receipts.
	 */
	public void printReceipts(Terminal terminal, PrintData printData)
	{
	}

	/**
	 * The requested method completed. If there was no error, the result parameter contains the result, or null for void type requests.
	 * Otherwise, the event contains a error response with the ResultCode.
	 *
	 * @param timEvent The result.
	 * @param result The returned object (response from terminal).
	 */
	public void requestCompleted(TimEvent timEvent, Object result)
	{
	}

	/**
	 * Filter print receipts.
	 *
	 * @param terminal The terminal on which the receipts have been printed.
	 * @param printData The receipts
	 */
	protected void processPrintReceipts(Terminal terminal, PrintData printData)
	{
		// Null print data ends here without calling printReceipts.
		if (printData == null)
		{
			return;
		}

		// The hook receives the PrintData returned by Convenience.processPrintReceipts, not the
		// input, and only if that returned object still holds receipts.
		PrintData source = Convenience.processPrintReceipts(terminal, printData);
		if (!source.getReceipts().isEmpty())
		{
			printReceipts(terminal, source);
		}
	}

	@Override
	public String toString()
	{
		// getCanonicalName returns null for anonymous and local classes, and the binary name from
		// getName is used then.
		String name = getClass().getCanonicalName();
		return (name != null ? name : getClass().getName());
	}

	@Override
	public void closeReaderCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void openReaderCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void ejectCardCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void openMaintenanceWindowCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void closeMaintenanceWindowCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void activateServiceMenuCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void openDialogModeCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void closeDialogModeCompleted(TimEvent event)
	{
		requestCompleted(event, null);
	}

	@Override
	public void showSignatureCaptureCompleted(TimEvent event, ShowSignatureCaptureResponse result)
	{
		requestCompleted(event, result);
	}

	@Override
	public void showDialogCompleted(TimEvent event, ShowDialogResponse result)
	{
		requestCompleted(event, result);
	}

	@Override
	public void sendCardCommandCompleted(TimEvent event, List<CommandResponse> result)
	{
		requestCompleted(event, result);
	}

	@Override
	public void balanceInquiryCompleted(TimEvent event, BalanceInquiryResponse result)
	{
		if (result != null && result.getPrintData() != null && !result.getPrintData().getReceipts().isEmpty())
		{
			printReceipts(event.getTerminal(), result.getPrintData());
		}
		requestCompleted(event, result);
	}

	@Override
	public void requestAliasCompleted(TimEvent event, String result)
	{
		requestCompleted(event, result);
	}
}
