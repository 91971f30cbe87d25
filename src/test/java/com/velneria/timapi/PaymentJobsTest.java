/*
 * Exercises each payment operation of Terminal against one SIXml server that the whole class
 * shares. Each test builds its own Terminal through terminal() or settings(), and both store it in
 * the field that the AfterEach hook disposes. Every test must therefore assign terminal. Settings
 * always include the RETAIL guide plus any guides passed in, and auto commit is chosen per test.
 * Helpers build requests that refer to earlier transactions, total the counters and extract
 * receipt text. whileCardholderStep runs a blocking request on a second thread, so the test can
 * send notifications while that request waits for the card.
 */
package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.*;

/** The terminal's payment jobs against the SIXml stand-in. */
class PaymentJobsTest {
	static StandIns.Server server;
	Terminal terminal;

	@BeforeAll
	static void start() throws Exception {
		server = StandIns.start("SixmlTerminal.java");
	}

	@AfterAll
	static void stop() {
		server.close();
	}

	@AfterEach
	void dispose() {
		// The hook calls dispose on whatever the test assigned, so a test that leaves terminal
		// null fails here.
		terminal.dispose();
	}

	static TerminalSettings settings(boolean autoCommit, Guides... guides) {
		TerminalSettings settings = StandIns.sixml(server);
		// EnumSet.of(first, rest) always contains RETAIL, and a repeated guide appears only once.
		settings.setGuides(EnumSet.of(Guides.RETAIL, guides));
		settings.setAutoCommit(autoCommit);
		return settings;
	}

	Terminal terminal(boolean autoCommit, Guides... guides) {
		// The Terminal is stored in the field so that the AfterEach hook can dispose it, and
		// returned so the caller can use it directly.
		return terminal = new Terminal(settings(autoCommit, guides));
	}

	/**
	 * The amount is in minor units: chf(500) is 5.00 CHF, which is how rollback's receipt shows
	 * it.
	 */
	static Amount chf(long minor) {
		return new Amount(minor, Currency.CHF);
	}

	/** A request referring to an earlier transaction by the reference number the library built for it. */
	static TransactionRequest referring(TransactionResponse earlier, Amount amount) {
		TransactionData data = new TransactionData();
		// Only the SixTrxRefNum of the earlier response is copied. The amount may be null, as in
		// the reversal and the reservation cancel.
		data.setSixTrxRefNum(earlier.getTransactionInformation().getSixTrxRefNum());
		TransactionRequest request = new TransactionRequest();
		request.setTransactionData(data);
		request.setAmount(amount);
		return request;
	}

	static long sum(Counters counters) {
		// Adds up AmountSum over every total of every counter. In balanceCountsSinceTheLastBalance
		// a purchase of 1200 and a credit of 700 give 500, so credits reduce the sum.
		return counters.getCounters().stream().flatMap(c -> c.getTotals().stream()).mapToLong(t -> t.getAmountSum().getAmount()).sum();
	}

	static String receipt(PrintData printData) {
		// Only the first receipt of the print data is read, and it is cast to Receipt.
		return ((Receipt) printData.getReceipts().get(0)).getValue();
	}

	/** Runs a request in its own thread and returns once the stand-in waits for the card holder. */
	<T> CompletableFuture<T> whileCardholderStep(Callable<T> request) throws InterruptedException {
		CompletableFuture<T> result = new CompletableFuture<>();
		new Thread(() -> {
			try {
				result.complete(request.call());
			} catch (Exception e) {
				// A failure of the request completes the future exceptionally, and get then throws
				// it wrapped in an ExecutionException.
				result.completeExceptionally(e);
			}
		}).start();
		// The result of await is not checked. If WAIT_FOR_CARD never arrives, the method returns
		// after the wait with the future still running.
		StandIns.await(1500, () -> terminal.getTerminalStatus().getTransactionStatus() == TransactionStatus.WAIT_FOR_CARD);
		return result;
	}

	@Test
	void connectLoginLogoutDisconnect() throws Exception {
		TerminalSettings settings = settings(true);
		settings.setFetchBrands(true);
		terminal = new Terminal(settings);
		terminal.connect();
		// The wait covers connect returning before the status changes. Once connected but not
		// logged in, the status must be LOGGED_OUT.
		StandIns.await(1500, () -> terminal.getTerminalStatus().getConnectionStatus() != ConnectionStatus.DISCONNECTED);
		assertEquals(ConnectionStatus.LOGGED_OUT, terminal.getTerminalStatus().getConnectionStatus());
		terminal.login();
		assertEquals(ConnectionStatus.LOGGED_IN, terminal.getTerminalStatus().getConnectionStatus());
		assertEquals(List.of("VISA", "MasterCard", "Maestro"), terminal.getBrands().stream().map(Brands::getName).collect(Collectors.toList()));
		// the system information that login asks for fills the config data
		assertFalse(terminal.getConfigData().getReceiptHeader().isEmpty());
		terminal.logout();
		assertEquals(ConnectionStatus.LOGGED_OUT, terminal.getTerminalStatus().getConnectionStatus());
		terminal.disconnect();
		assertEquals(ConnectionStatus.DISCONNECTED, terminal.getTerminalStatus().getConnectionStatus());
	}

	@Test
	void activateAndDeactivateCountTheShift() throws Exception {
		terminal(true);
		int earlier = terminal.activate().getActSeqCounter();
		terminal.deactivate();
		int shift = terminal.activate().getActSeqCounter();
		// A deactivate followed by activate must advance the shift counter by exactly one.
		assertEquals(earlier + 1, shift);
		terminal.transaction(TransactionType.PURCHASE, chf(2000));
		// The deactivate response carries the SHIFT counters of the shift that just ended,
		// including the 2000 purchase.
		Counters counters = terminal.deactivate().getCounters();
		assertEquals(CounterType.SHIFT, counters.getCounterType());
		assertEquals(shift, counters.getSeqCounter());
		assertEquals(2000, sum(counters));
	}

	@Test
	void transactionsCommitAndRollback() throws Exception {
		// Auto commit is off, so each transaction below is ended explicitly with commit or
		// rollback.
		terminal(false);
		TransactionResponse purchase = terminal.transaction(TransactionType.PURCHASE, chf(1000));
		assertEquals(1000, purchase.getAmount().getAmount());
		assertEquals("MasterCard", purchase.getCardData().getBrandName()); // 10 mod 3
		terminal.commit();
		// The reversal refers to the purchase only by its reference number and passes a null
		// amount. It still returns the purchase's 1000.
		assertEquals(1000, terminal.transaction(TransactionType.REVERSAL, referring(purchase, null)).getAmount().getAmount());
		terminal.transaction(TransactionType.CREDIT, chf(300));
		// The commit carries a new amount. The log pattern checks that the server received
		// "amount=200 CHF".
		terminal.commit(chf(200));
		assertTrue(StandIns.await(1500, () -> server.log.toString().matches("(?s).*Commit seq=\\d+ amount=200 CHF.*")));
		terminal.transaction(TransactionType.PURCHASE_PHONE_AUTHORIZED, chf(500));
		// rollback returns print data, and its receipt shows the rolled-back 500 minor units as
		// "CHF 5.00".
		assertTrue(receipt(terminal.rollback()).contains("CHF 5.00"));
		TransactionResponse reservation = terminal.transaction(TransactionType.RESERVATION, chf(5000));
		// The adjustment raises the reservation from 5000 to 6000. The purchase that follows
		// settles 5500 with the same card reference.
		assertEquals(6000, terminal.transaction(TransactionType.ADJUST_RESERVATION, referring(reservation, chf(6000))).getAmount().getAmount());
		TransactionResponse finish = terminal.transaction(TransactionType.PURCHASE_RESERVATION, referring(reservation, chf(5500)));
		assertEquals(reservation.getCardData().getCardRef(), finish.getCardData().getCardRef());
		terminal.commit();
		TransactionResponse authorization = terminal.transaction(TransactionType.PRE_AUTHORIZATION, chf(3000));
		// Finalizing the 3000 pre-authorization at 2500 returns the lower amount.
		assertEquals(2500, terminal.transaction(TransactionType.FINALIZE_PURCHASE, referring(authorization, chf(2500))).getAmount().getAmount());
		terminal.commit();
		TransactionResponse cancelled = terminal.transaction(TransactionType.CANCEL_RESERVATION,
				referring(terminal.transaction(TransactionType.RESERVATION, chf(2000)), null));
		assertEquals(2000, cancelled.getAmount().getAmount());
		// a card activation carries no amount
		TransactionResponse activation = terminal.transaction(TransactionType.ACTIVATE_CARD, new TransactionRequest());
		assertEquals(0, activation.getAmount().getAmount());
		assertTrue(activation.getTransactionInformation().getSixTrxRefNum() != null);
		terminal.commit();
	}

	@Test
	void tipAndCashback() throws Exception {
		terminal(true, Guides.GASTRO);
		assertEquals(200, terminal.transactionTip(TransactionType.PURCHASE, chf(2000), chf(200)).getAmountTip().getAmount());
		TransactionResponse cashback = terminal.transactionCashback(TransactionType.PURCHASE_WITH_CASHBACK, chf(2000), chf(500));
		assertEquals(500, cashback.getAmountOther().getAmount());
	}

	@Test
	void cardFirstAndNotificationsForTheRunningRequest() throws Exception {
		TerminalSettings settings = settings(false, Guides.UNATTENDED);
		// The commit timeout is 1 second. The two 600 ms sleeps add up to 1.2 seconds, so the
		// commit only succeeds because holdCommit restarted the timer halfway.
		settings.setCommitTimeout(1);
		terminal = new Terminal(settings);
		// initTransaction presents the card before the purchase. With a 400 amount and 100 other,
		// it already reports the brand that the purchase then uses.
		assertEquals("MasterCard", terminal.initTransaction(false, chf(400), chf(100), FunctionHint.PURCHASE_WITH_CASHBACK).getBrandName());
		// the presented card pays, whatever the amount would pick
		assertEquals("MasterCard", terminal.transaction(TransactionType.PURCHASE, chf(1200)).getCardData().getBrandName());
		Thread.sleep(600);
		terminal.holdCommit(); // restarts the commit timeout of 1 s
		Thread.sleep(600);
		terminal.commit();
		ShowDialogRequest dialog = new ShowDialogRequest();
		dialog.setResourceId(ResourceId.WELCOME_CARD);
		// The init is expected to report CARD_READER as its reason. Its card reference is compared
		// with the purchase's below.
		InitTransactionResponse init = terminal.initTransactionWithDialog(chf(500), FunctionHint.PURCHASE, dialog);
		assertEquals(Reason.CARD_READER, init.getReason());
		CompletableFuture<TransactionResponse> adjusted = whileCardholderStep(() -> terminal.transaction(TransactionType.PURCHASE, chf(500)));
		// Sent while the purchase waits for the card: the amount drops from 500 to 420 and the
		// language changes to "de". The response checks both.
		terminal.amtAdjustment(chf(420));
		terminal.changeLanguageForRequest("de");
		TransactionResponse response = adjusted.get(5, TimeUnit.SECONDS);
		assertEquals(420, response.getAmount().getAmount());
		assertEquals(init.getCardData().getCardRef(), response.getCardData().getCardRef());
		assertEquals("de", response.getCardData().getLanguage());
		terminal.commit();
		CompletableFuture<TransactionResponse> waiting = whileCardholderStep(() -> terminal.transaction(TransactionType.PURCHASE, chf(398)));
		// Cancelling the waiting purchase makes it throw a TimException with CARDHOLDER_STOP,
		// wrapped by the future.
		terminal.cancel(false, false);
		ExecutionException e = assertThrows(ExecutionException.class, () -> waiting.get(5, TimeUnit.SECONDS));
		assertEquals(ResultCode.CARDHOLDER_STOP, ((TimException) e.getCause()).getResultCode());
	}

	@Test
	void balanceCountsSinceTheLastBalance() throws Exception {
		terminal(true);
		// The first balance clears earlier totals, so the counters start from zero here.
		terminal.balance();
		terminal.transaction(TransactionType.PURCHASE, chf(1200));
		TransactionResponse last = terminal.transaction(TransactionType.CREDIT, chf(700));
		// 1200 − 700 = 500. counterRequest and reconciliation both report 500 and do not reset.
		// Only balance does, so the last counterRequest sums to 0.
		assertEquals(500, sum(terminal.counterRequest(CounterType.BALANCE)));
		assertEquals(500, sum(terminal.reconciliation().getCounters()));
		assertEquals(500, sum(terminal.balance().getCounters()));
		assertEquals(0, sum(terminal.counterRequest(CounterType.BALANCE)));
		Long trxRef = last.getTransactionInformation().getTransRef();
		// "" + trxRef turns the reference into the text that must appear on the copy of the last
		// receipt.
		assertTrue(receipt(terminal.receiptRequest(ReceiptRequestType.COPY_LAST).getPrintData()).contains("" + trxRef));
		TransactionInfoRequestResponse info = terminal.transactionInfoRequest();
		assertEquals(TransactionType.CREDIT, info.getTransactionType());
		assertEquals(trxRef, info.getTransactionResponse().getTransactionInformation().getTransRef());
	}

	@Test
	void ratesInquiryAndAlias() throws Exception {
		terminal(true, Guides.ADVANCED_RETAIL);
		assertTrue(receipt(terminal.dccRates()).contains("1 CHF = "));
		TransactionResponse purchase = terminal.transaction(TransactionType.PURCHASE, chf(1500));
		terminal.initTransaction(false, chf(1500), FunctionHint.PURCHASE); // presents the same card
		// The inquiry reads the card presented by initTransaction. Its amount must equal the saldo
		// the purchase returned.
		BalanceInquiryResponse inquiry = terminal.balanceInquiry();
		assertEquals(purchase.getCardData().getCardRef(), inquiry.getCardData().getCardRef());
		assertEquals(purchase.getAmountSaldo().getAmount(), inquiry.getAmount().getAmount());
		// requestAlias is refused with API_FUNCTION_DISALLOWED, as a TimException and not as a
		// declined response.
		TimException e = assertThrows(TimException.class, () -> terminal.requestAlias("alias"));
		assertEquals(ResultCode.API_FUNCTION_DISALLOWED, e.getResultCode());
	}

	@Test
	void secondRequestWhileOneRunsIsPending() throws Exception {
		terminal(true);
		CompletableFuture<TransactionResponse> running = whileCardholderStep(() -> terminal.transaction(TransactionType.PURCHASE, chf(900)));
		// A second request while the purchase waits for the card is refused at once with
		// REQUEST_PENDING.
		TimException e = assertThrows(TimException.class, () -> terminal.balance());
		assertEquals(ResultCode.REQUEST_PENDING, e.getResultCode());
		// the refused request must not take over the wait of the running one
		assertEquals(900, running.get(5, TimeUnit.SECONDS).getAmount().getAmount());
	}
}
