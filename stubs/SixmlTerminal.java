/*
 * Stand-in for a payment terminal (a device) that speaks SIXml over TCP, so that the library and
 * pay.Pay can run without hardware. Its own code: it parses the library's XML with the JDK and
 * answers every request the library sends, computed from the request and from what it has done
 * since it started.
 *
 *   java stubs/SixmlTerminal.java [port | host:port] [terminalId] [cardholderDelayMs]
 *
 * Listens on 127.0.0.1 only (port 7784, terminal id 27000001, card holder delay 200 ms by
 * default). Given host:port, it connects there instead, as a terminal does for a library that
 * listens (ConnectionListen), and connects again whenever the connection is closed. Each message
 * is framed as comm.SocketCommEndpoint sends it: "SIXml", 0x02, the body length as two bytes
 * big-endian, then the XML body. One line is printed per message it gets.
 *
 * Behaviour (result codes are the numbers of protocol.constants.sixml.ResultCode):
 * - A new connection gets a Status/TerminalStatus notification, later ones follow each change.
 * - Login opens a session per connection; Activate opens a shift (its ActSeqCounter counts the
 *   shifts), Deactivate closes it. Transactions need a login and an open shift, else 1002.
 * - A transaction whose amount ends in 99 minor units (e.g. 12.99) is declined with 100.
 * - A transaction whose amount ends in 98 minor units waits for a card that never comes: it runs
 *   until the ECR sends Cancel (answered 300) or 60 s pass (answered 300 as well).
 * - Every other card holder step takes cardholderDelayMs; a Cancel meanwhile ends it with 300.
 * - The card is one of three test cards, picked by the whole currency units of the amount mod 3
 *   (or the card presented before by InitTransaction/ShowDialog). Card numbers are sent masked.
 * - Value-moving transactions wait for Commit/Rollback (AutoCommit is reported as 0); without
 *   a commit within the login's CommitTimeout (60 s by default, HoldCommit restarts it) the
 *   transaction is rolled back and a Status/Error notification with 400 is sent. A mobile top-up
 *   ends with its response (the ECR sends no Commit for it).
 * - Balance, Reconciliation, CounterRequest and Deactivate count and sum the committed
 *   transactions since the last Balance (CounterType Balance) or since Activate (Shift);
 *   Balance starts a new period.
 * - Receipts follow the login's PrintOptions (Normal: text, FieldsOnly: receipt items).
 * - Unknown functions are answered 1001, references it does not know 1003.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SixmlTerminal {

	// Result codes, same numbers as protocol.constants.sixml.ResultCode
	static final int OK = 0, DECLINED_GENERIC = 100, CARDHOLDER_STOP = 300,
			TRX_COMMIT_TIMEOUT = 400, ACTION_NOT_ALLOWED_ON_THE_TRANSACTION = 402, BUSY_MAINTENANCE = 500,
			SIXML_INVALID_REQUEST = 1001, SIXML_WRONG_STATE = 1002, SIXML_UNKNOWN_REFERENCE_NUMBER = 1003;

	static final byte[] HEADER = { 'S', 'I', 'X', 'm', 'l', 0x02 };
	static final String LOCAL_CURRENCY = "CHF";
	static final long NO_CARD_WAIT_MS = 60_000;

	static String terminalId = "27000001";
	static long cardholderDelayMs = 200;

	/** A refusal: the request is answered with this result code and message. */
	static final class Refused extends Exception {
		final int code;
		Refused(int code, String message) { super(message); this.code = code; }
	}

	record Amt(long value, String currency, int exponent) {
		String text() {
			long p = pow(exponent), a = Math.abs(value);
			return (currency != null ? currency + " " : "") + (value < 0 ? "-" : "") + (exponent == 0 ? "" + a : a / p + "." + String.format("%0" + exponent + "d", a % p));
		}
		static long pow(int e) { long p = 1; for (int i = 0; i < e; i++) p *= 10; return p; }
	}

	record Card(String brand, int acqId, String aid, String pan, String expiry, String productType, int birthYear) {
		String masked() { return pan.substring(0, 6) + "*".repeat(pan.length() - 10) + pan.substring(pan.length() - 4); }
		String ref() { return "CR" + brand.toUpperCase().charAt(0) + pan.substring(pan.length() - 4); }
	}

	static final Card[] CARDS = {
			new Card("VISA", 1, "A0000000031010", "4999990000000010", "1229", "Credit", 1980),
			new Card("MasterCard", 2, "A0000000041010", "5399990000000021", "0630", "Credit", 1995),
			new Card("Maestro", 3, "A0000000043060", "6799990000000032", "0328", "Debit", 2010) };

	/** A transaction the terminal made (or tried). */
	static final class Trx {
		String fn, auth, issuer, error; Amt amount, other, tip; Card card; int seq; long ref; Date time = new Date();
		Session session; Trx origin; boolean committed, completed, reversed, cancelled; int code;
		ScheduledFuture<?> commitTimer;
	}

	// ---- terminal state (guarded by STATE) ----
	static final Object STATE = new Object();
	static boolean activated, dialogMode, maintenance, readerClosed, cardInserted, checkout, basketProvided;
	static int actSeqCounter, periodSeqCounter = 1, transSeq;
	static long transRef = 100000;
	static Card presentedCard;
	static Trx open, last;
	static final List<Trx> journal = new ArrayList<>();
	static int shiftStart, balanceStart; // indexes into journal
	static String language = "en";
	static final Map<String, String> settings = new TreeMap<>();
	static final Map<Integer, Date> lastInit = new TreeMap<>();
	static final List<Trx> topups = new ArrayList<>();
	static final Date started = new Date();
	static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "commit-timer"); t.setDaemon(true); return t; });

	// ---- the functions it answers: function -> group, feature mask it belongs to, handler ----
	interface Handler { void handle(Session s, Element req, Element resp) throws Exception; }
	record Fn(String group, String feature, int bit, Handler handler) {}
	static final Map<String, Fn> FUNCTIONS = new LinkedHashMap<>();
	static final String ADM = "sixml:AdminFunctions", FIN = "sixml:FinancialTransactions",
			NFIN = "sixml:NonFinancialTransactions", STAT = "sixml:StatusFunctions",
			DLG = "sixml:DialogFunctions", REM = "sixml:RemoteFunctions";
	/** Notifications it takes or sends, counted into the feature masks as well. */
	static final Object[][] NOTIFICATION_BITS = { { NFIN, 0x1 } /* Cancel */, { NFIN, 0x10 } /* HoldCommit */,
			{ NFIN, 0x8000 } /* ThirdPartyAppData */, { STAT, 0x2 } /* KeepAlive */, { STAT, 0x100 } /* Error */,
			{ STAT, 0x200 } /* ChangeLanguage */ };
	/** Transactions that count negative in the totals, and those that move no money. */
	static final Set<String> NOT_COUNTED = Set.of("PreAuthorization", "Reservation", "AdjustReservation", "CancelReservation", "MobileTopupPurchase");
	static final Set<String> NEGATIVE = Set.of("Credit", "Reversal", "Refunding", "Unload", "AuthorizeCredit");

	static void fn(String group, String function, String feature, int bit, Handler h) {
		FUNCTIONS.put(function, new Fn(group, feature, bit, h));
	}

	static {
		// Status
		fn("Status", "FeatureRequest", STAT, 0x1, (s, q, r) -> features(r));
		fn("Status", "TerminalStatus", STAT, 0x4, (s, q, r) -> status(s, r));
		fn("Status", "SystemInformation", STAT, 0x8, SixmlTerminal::systemInformation);
		fn("Status", "ApplicationInformation", STAT, 0x10, (s, q, r) -> applicationInformation(r));
		fn("Status", "HardwareInformation", STAT, 0x20, (s, q, r) -> hardwareInformation(r));
		fn("Status", "TransactionInfoRequest", STAT, 0x2000, SixmlTerminal::transactionInfo);
		// Admin
		fn("Admin", "Login", ADM, 0x1, SixmlTerminal::login);
		fn("Admin", "Logout", ADM, 0x2, (s, q, r) -> { s.loggedIn = false; dialogMode = false; });
		fn("Admin", "Reconfig", ADM, 0x4, SixmlTerminal::reconfig);
		fn("Admin", "Reboot", ADM, 0x8, (s, q, r) -> { rollbackOpen(); dialogMode = false; cardInserted = false; presentedCard = null; });
		// SoftwareUpdate answers UpToDate every time and checks nothing, whereas a real terminal
		// reports the result of an actual update check.
		fn("Admin", "SoftwareUpdate", ADM, 0x10, (s, q, r) -> text(r, "UpdateStatus", "UpToDate"));
		fn("Admin", "Activate", ADM, 0x20, SixmlTerminal::activate);
		fn("Admin", "Deactivate", ADM, 0x40, SixmlTerminal::deactivate);
		fn("Admin", "CounterRequest", ADM, 0x80, SixmlTerminal::counterRequest);
		fn("Admin", "Reconciliation", ADM, 0x100, (s, q, r) -> report(s, r, "Reconciliation", "Balance", false));
		fn("Admin", "Balance", ADM, 0x200, (s, q, r) -> report(s, r, "Balance", "Balance", true));
		fn("Admin", "OpenDialogMode", ADM, 0x400, (s, q, r) -> dialogMode = true);
		fn("Admin", "CloseDialogMode", ADM, 0x800, (s, q, r) -> dialogMode = false);
		fn("Admin", "DccRates", ADM, 0x4000, SixmlTerminal::dccRates);
		fn("Admin", "ChangeSettings", ADM, 0x8000, SixmlTerminal::changeSettings);
		fn("Admin", "ReceiptRequest", ADM, 0x10000, SixmlTerminal::receiptRequest);
		fn("Admin", "CloseReader", ADM, 0x20000, (s, q, r) -> readerClosed = true);
		fn("Admin", "OpenReader", ADM, 0x40000, (s, q, r) -> readerClosed = false);
		fn("Admin", "EjectCard", ADM, 0x80000, (s, q, r) -> { cardInserted = false; presentedCard = null; });
		fn("Admin", "OpenMaintenanceWindow", ADM, 0x100000, (s, q, r) -> maintenance = true);
		fn("Admin", "CloseMaintenanceWindow", ADM, 0x200000, (s, q, r) -> maintenance = false);
		fn("Admin", "ActivateServiceMenu", ADM, 0x400000, (s, q, r) -> cardholder(s, false));
		fn("Admin", "MobileTopupIssuerInfo", ADM, 0x800000, (s, q, r) -> mobileTopupIssuerInfo(r));
		// Financial transactions: new ones with an amount, then those acting on an earlier one
		String[][] sales = { { "Purchase", "1" }, { "Credit", "2" }, { "CashAdvance", "10" }, { "Giro", "80" },
				{ "Combined", "100" }, { "AuthorizeCredit", "200" }, { "AuthorizeDeposit", "400" },
				{ "PurchaseForcedAcceptance", "2000" }, { "PurchaseWithCashback", "4000" },
				{ "PurchasePhoneAuthorized", "8000" }, { "LoadVoucher", "10000" }, { "CollectPoints", "20000" },
				{ "PurchasePhoneOrdered", "0" }, { "PurchaseMailOrdered", "0" }, { "DebtRecovery", "0" },
				{ "Funding", "0" }, { "Load", "0" }, { "Unload", "0" }, { "Refunding", "0" } };
		for (String[] sale : sales) {
			fn("FinTransaction", sale[0], FIN, Integer.parseInt(sale[1], 16), (s, q, r) -> transaction(s, q, r, null, true));
		}
		fn("FinTransaction", "ActivateCard", FIN, 0, SixmlTerminal::activateCard);
		fn("FinTransaction", "PreAuthorization", FIN, 0x8, (s, q, r) -> transaction(s, q, r, null, false));
		fn("FinTransaction", "FinalizePurchase", FIN, 0x800, (s, q, r) -> transaction(s, q, r, "PreAuthorization", true));
		fn("FinTransaction", "PurchaseReservation", FIN, 0x40000, (s, q, r) -> transaction(s, q, r, "Reservation", true));
		fn("FinTransaction", "PurchaseReservationPhoneAuthorized", FIN, 0x80000, (s, q, r) -> transaction(s, q, r, "Reservation", true));
		fn("FinTransaction", "Reversal", FIN, 0x4, SixmlTerminal::reversal);
		fn("FinTransaction", "Commit", FIN, 0x20, SixmlTerminal::commit);
		fn("FinTransaction", "Rollback", FIN, 0x40, SixmlTerminal::rollback);
		fn("FinTransaction", "MobileTopupPurchase", FIN, 0, SixmlTerminal::mobileTopupPurchase);
		fn("FinTransaction", "MobileTopupReversal", FIN, 0, SixmlTerminal::mobileTopupReversal);
		// Non-financial transactions
		fn("NonFinTransaction", "BalanceInquiry", NFIN, 0x2, (s, q, r) -> cardInquiry(s, q, r, true, true));
		fn("NonFinTransaction", "ClientIdentification", NFIN, 0x4, (s, q, r) -> cardInquiry(s, q, r, true, true));
		fn("NonFinTransaction", "InitTransaction", NFIN, 0x8, SixmlTerminal::initTransaction);
		fn("NonFinTransaction", "Reservation", NFIN, 0x20, (s, q, r) -> transaction(s, q, r, null, false));
		fn("NonFinTransaction", "AdjustReservation", NFIN, 0x40, SixmlTerminal::adjustReservation);
		fn("NonFinTransaction", "CancelReservation", NFIN, 0x80, SixmlTerminal::cancelReservation);
		fn("NonFinTransaction", "LoyaltyData", NFIN, 0x200, (s, q, r) -> cardInquiry(s, q, r, false, false));
		fn("NonFinTransaction", "StartCheckout", NFIN, 0x400, (s, q, r) -> { checkout = true; basketProvided = false; });
		fn("NonFinTransaction", "FinishCheckout", NFIN, 0x800, SixmlTerminal::finishCheckout);
		fn("NonFinTransaction", "ProvideLoyaltyBasket", NFIN, 0x1000, SixmlTerminal::provideLoyaltyBasket);
		fn("NonFinTransaction", "ProvideVasResult", NFIN, 0x2000, SixmlTerminal::provideVasResult);
		fn("NonFinTransaction", "AccountVerification", NFIN, 0x4000, (s, q, r) -> cardInquiry(s, q, r, true, false));
		fn("NonFinTransaction", "AgeCheck", NFIN, 0x10000, SixmlTerminal::ageCheck);
		// Dialog and remote
		fn("Dialog", "ShowSignatureCapture", DLG, 0x1, SixmlTerminal::showSignatureCapture);
		fn("Dialog", "ShowDialog", DLG, 0x2, SixmlTerminal::showDialog);
		fn("Dialog", "SendCardCommand", DLG, 0x4, SixmlTerminal::sendCardCommand);
		fn("Dialog", "PrintOnTerminal", DLG, 0, SixmlTerminal::printOnTerminal);
		fn("Remote", "DeviceMaintenance", REM, 0x1, (s, q, r) -> {
			if (childText(q, "MaintenanceType") == null) throw new Refused(SIXML_INVALID_REQUEST, "MaintenanceType missing");
		});
	}

	public static void main(String[] args) throws Exception {
		String address = args.length > 0 ? args[0] : "7784";
		if (args.length > 1) terminalId = args[1];
		if (args.length > 2) cardholderDelayMs = Long.parseLong(args[2]);
		System.setProperty("java.awt.headless", "true");
		if (address.contains(":")) {
			String host = address.substring(0, address.lastIndexOf(':'));
			int port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
			log("terminal " + terminalId + " connecting to " + address);
			for (int id = 1;; Thread.sleep(200)) {
				Socket socket;
				try {
					socket = new Socket(host, port);
				} catch (IOException e) {
					continue; // the library does not listen (yet)
				}
				new Session(socket, id++).run();
			}
		}
		int port = Integer.parseInt(address);
		try (ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress())) {
			log("terminal " + terminalId + " listening on 127.0.0.1:" + port);
			for (int id = 1;; id++) {
				Session s = new Session(server.accept(), id);
				new Thread(s::run, "session-" + id).start();
			}
		}
	}

	static synchronized void log(String line) {
		System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + line);
	}

	/** One connection from the library. Requests are answered in order by one worker thread. */
	static final class Session {
		final Socket socket; final int id;
		final ExecutorService worker = Executors.newSingleThreadExecutor();
		boolean loggedIn, waiting, cancelled, busy; // guarded by STATE
		Element adjustedAmount; // from AmtAdjustment, guarded by STATE
		long commitTimeoutMs = 60_000;
		final Map<String, String[]> printOptions = new TreeMap<>(); // recipient -> format, width
		final Map<String, String> xmlns = new TreeMap<>(); // namespace declarations the library uses
		String lastStatus;

		Session(Socket socket, int id) { this.socket = socket; this.id = id; }

		void run() {
			log("[" + id + "] connected from " + socket.getRemoteSocketAddress());
			try (socket) {
				synchronized (STATE) { sendStatusIfChanged(); } // the ECR learns the status on connecting
				InputStream in = socket.getInputStream();
				byte[] head = new byte[8];
				while (read(in, head)) {
					if (!Arrays.equals(Arrays.copyOf(head, 6), HEADER)) throw new IOException("bad frame header");
					byte[] body = new byte[((head[6] & 0xFF) << 8) | (head[7] & 0xFF)];
					if (!read(in, body)) break;
					Element msg = parse(body);
					NamedNodeMap attrs = msg.getAttributes();
					for (int i = 0; i < attrs.getLength(); i++) {
						if (attrs.item(i).getNodeName().startsWith("xmlns")) xmlns.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
					}
					Element a = child(msg, "Amount");
					log("[" + id + "] <- " + msg.getTagName().replace("sixml:", "") + " " + msg.getAttribute("FunctionGroup")
							+ "/" + msg.getAttribute("Function") + (msg.hasAttribute("SequenceNumber") ? " seq=" + msg.getAttribute("SequenceNumber") : "")
							+ (a != null ? " amount=" + a.getTextContent() + " " + a.getAttribute("Currency") : ""));
					if (msg.getTagName().equals("sixml:Request")) {
						synchronized (STATE) { busy = true; }
						worker.submit(() -> answer(msg));
					} else {
						notification(msg);
					}
				}
			} catch (Exception e) {
				log("[" + id + "] connection error: " + e);
			}
			worker.shutdownNow();
			synchronized (STATE) { loggedIn = false; cancelled = true; STATE.notifyAll(); }
			log("[" + id + "] disconnected");
		}

		static boolean read(InputStream in, byte[] buffer) throws IOException {
			for (int pos = 0; pos < buffer.length;) {
				int n = in.read(buffer, pos, buffer.length - pos);
				if (n < 0) {
					if (pos == 0) return false;
					throw new IOException("connection closed inside a message");
				}
				pos += n;
			}
			return true;
		}

		void answer(Element req) {
			String group = req.getAttribute("FunctionGroup"), function = req.getAttribute("Function");
			Element resp = response(this, req);
			int code = OK;
			String error = null;
			synchronized (STATE) {
				try {
					Fn fn = FUNCTIONS.get(function);
					if (fn == null || !fn.group().equals(group))
						throw new Refused(SIXML_INVALID_REQUEST, "Function not supported: " + group + "/" + function);
					if (!loggedIn && !group.equals("Status") && !function.equals("Login"))
						throw new Refused(SIXML_WRONG_STATE, "Not logged in");
					fn.handler().handle(this, req, resp);
				} catch (Refused r) {
					code = r.code;
					error = r.getMessage();
				} catch (Exception e) {
					code = SIXML_INVALID_REQUEST;
					error = "Invalid request: " + e;
				}
				if (code != OK) {
					while (resp.getFirstChild() != null) resp.removeChild(resp.getFirstChild());
					text(resp, "ErrorMessage", error);
				}
				resp.setAttribute("ResultCode", Integer.toString(code));
				resp.setAttribute("TimeStamp", timeStamp(new Date()));
				busy = false;
				cancelled = false;
				adjustedAmount = null;
				sendStatusIfChanged();
				send(resp.getOwnerDocument());
			}
			log("[" + id + "] -> Response " + group + "/" + function + " ResultCode=" + code + (error != null ? " (" + error + ")" : ""));
		}

		void notification(Element msg) {
			String function = msg.getAttribute("Function");
			synchronized (STATE) {
				switch (function) {
				case "Cancel" -> { if (busy) { cancelled = true; STATE.notifyAll(); } }
				case "AmtAdjustment" -> adjustedAmount = child(msg, "Amount");
				case "ChangeLanguage" -> { if (childText(msg, "Language") != null) language = childText(msg, "Language"); }
				case "HoldCommit" -> { if (open != null && open.session == this) armCommitTimer(open); }
				case "Screenshot" -> screenshot(this, msg);
				case "ThirdPartyAppData" -> { // the app on the terminal answers with what it got
					Element n = message(this, "sixml:Notification");
					n.setAttribute("FunctionGroup", msg.getAttribute("FunctionGroup"));
					n.setAttribute("Function", function);
					Element payload = child(msg, "ThirdPartyAppPayload");
					if (payload != null) n.appendChild(n.getOwnerDocument().importNode(payload, true));
					send(n.getOwnerDocument());
				}
				case "WakeUp" -> { lastStatus = null; sendStatus(true); }
				default -> { } // KeepAlive and others are taken without a reply
				}
			}
		}

		synchronized void send(Document doc) {
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				Transformer t = TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				t.transform(new DOMSource(doc), new StreamResult(body));
				byte[] b = body.toByteArray();
				if (b.length > 0xFFFF) throw new IOException("message too long: " + b.length);
				OutputStream out = socket.getOutputStream();
				out.write(HEADER);
				out.write(new byte[] { (byte) (b.length >> 8), (byte) b.length });
				out.write(b);
				out.flush();
			} catch (Exception e) {
				log("[" + id + "] send failed: " + e);
			}
		}

		/** Sends a Status/TerminalStatus notification when the status differs from the last one sent. */
		void sendStatusIfChanged() { sendStatus(false); }

		void sendStatus(boolean wakingUp) {
			Element n = message(this, "sixml:Notification");
			n.setAttribute("FunctionGroup", "Status");
			n.setAttribute("Function", "TerminalStatus");
			status(this, n);
			if (wakingUp) text(n, "SleepModeStatus", "WakingUp");
			String key = n.getTextContent() + n.getChildNodes().getLength();
			if (!key.equals(lastStatus)) {
				lastStatus = key;
				send(n.getOwnerDocument());
			}
		}

		/** Receipt format for a recipient from the login's PrintOptions: {format, width}. */
		String[] printOption(String recipient) {
			String[] o = printOptions.getOrDefault(recipient, printOptions.get("Both"));
			return o != null ? o : new String[] { "Normal", "32" };
		}
	}

	// =========================================================================================
	// XML helpers (JDK DOM, not namespace aware: names keep their "sixml:" prefix)

	static Element parse(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(false);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
	}

	static Element newDocument(String rootName) {
		try {
			DocumentBuilder b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = b.newDocument();
			doc.appendChild(doc.createElement(rootName));
			return doc.getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new message root with the namespace declarations the library uses. */
	static Element message(Session s, String name) {
		Element r = newDocument(name);
		s.xmlns.forEach(r::setAttribute);
		return r;
	}

	/** A response root echoing the request's FunctionGroup, Function and SequenceNumber. */
	static Element response(Session s, Element req) {
		Element r = message(s, "sixml:Response");
		for (String a : new String[] { "FunctionGroup", "Function", "SequenceNumber" }) {
			if (req.hasAttribute(a)) r.setAttribute(a, req.getAttribute(a));
		}
		return r;
	}

	/** Adds a child "sixml:name" with the given attribute name/value pairs (null values left out). */
	static Element add(Element parent, String name, Object... attrs) {
		Element e = parent.getOwnerDocument().createElement("sixml:" + name);
		for (int i = 0; i < attrs.length; i += 2) {
			if (attrs[i + 1] != null) e.setAttribute((String) attrs[i], String.valueOf(attrs[i + 1]));
		}
		parent.appendChild(e);
		return e;
	}

	static Element text(Element parent, String name, Object text, Object... attrs) {
		Element e = add(parent, name, attrs);
		e.setTextContent(String.valueOf(text));
		return e;
	}

	static Element child(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element c && c.getTagName().equals("sixml:" + name)) return c;
		}
		return null;
	}

	static List<Element> children(Element e, String name) {
		List<Element> list = new ArrayList<>();
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element c && c.getTagName().equals("sixml:" + name)) list.add(c);
		}
		return list;
	}

	static String childText(Element e, String name) {
		Element c = child(e, name);
		return c == null || c.getTextContent().isEmpty() ? null : c.getTextContent();
	}

	static String attr(Element e, String name) {
		return e == null || e.getAttribute(name).isEmpty() ? null : e.getAttribute(name);
	}

	static String timeStamp(Date d) { return new SimpleDateFormat("yyyyMMdd'T'HHmmssZ").format(d); }

	static Amt amount(Element e) {
		String exp = attr(e, "Exponent");
		return new Amt(Long.parseLong(e.getTextContent().trim()), attr(e, "Currency"), exp == null ? 2 : Integer.parseInt(exp));
	}

	static Element amount(Element parent, String name, Amt a) {
		return a == null ? null : text(parent, name, a.value(), "Currency", a.currency(), "Exponent", a.exponent());
	}

	// =========================================================================================
	// Status functions

	static void features(Element r) {
		Element fs = add(r, "Features");
		for (int level = 1; level <= 3; level++) text(fs, "Feature", level, "FeatureType", "sixml:ProtocolLevel");
		for (String mask : new String[] { ADM, FIN, NFIN, STAT, DLG, REM }) {
			int bits = 0;
			for (Fn fn : FUNCTIONS.values()) if (fn.feature().equals(mask)) bits |= fn.bit();
			for (Object[] n : NOTIFICATION_BITS) if (n[0].equals(mask)) bits |= (Integer) n[1];
			text(fs, "Feature", String.format("%X", bits), "FeatureType", mask);
		}
		String[][] others = { { "sixml:Guides", "7FF" }, { "sixml:AutoCommit", "0" }, { "pp:ep2:Available", "1" },
				{ "hw:Printer:Installed", "1" }, { "hw:Display:Cardholder:Installed", "1" },
				{ "hw:Display:Merchant:Installed", "0" }, { "hw:Setting:Display:Brightness", "1" },
				{ "hw:Setting:Display:Contrast", "1" }, { "hw:Setting:Tones:Alert", "1" }, { "hw:Setting:Tones:Keypad", "1" } };
		for (String[] o : others) text(fs, "Feature", o[1], "FeatureType", o[0]);
		text(r, "TerminalId", terminalId);
	}

	/** Terminal status children, for the TerminalStatus response and notification. */
	static void status(Session s, Element r) {
		Element display = add(r, "DisplayContent");
		String[] lines = display(s);
		for (int i = 0; i < lines.length; i++) text(display, "DisplayLine", lines[i], "LineNum", i + 1);
		text(r, "ConnectionStatus", s.loggedIn ? "LoggedIn" : "LoggedOut");
		text(r, "ManagementStatus", dialogMode ? "Dialog" : activated ? "Open" : "Closed");
		text(r, "CardReaderStatus", readerClosed ? "CardReaderClosed" : cardInserted ? "CardInserted" : "CardReaderEmpty");
		text(r, "TransactionStatus", s.waiting ? "WaitForCard" : open != null ? "WaitForCommit" : "Idle");
		// ReceiptInformation and SwUpdateAvailable are always 0 here, while a real terminal sets
		// them from pending receipts and available updates.
		text(r, "ReceiptInformation", "0");
		text(r, "SwUpdateAvailable", "0");
		text(r, "TerminalId", terminalId);
	}

	static String[] display(Session s) {
		if (s.waiting) return new String[] { "Please present card" };
		if (open != null) return new String[] { open.fn, open.amount != null ? open.amount.text() : "", "Approved" };
		if (maintenance) return new String[] { "Maintenance" };
		return new String[] { activated ? "Welcome" : "Closed", terminalId };
	}

	static void systemInformation(Session s, Element q, Element r) {
		Element config = add(r, "ConfigData");
		String[] header = { "Terminal stand-in", "Trm-Id " + terminalId };
		for (int i = 0; i < header.length; i++) text(config, "ReceiptHeader", header[i], "LineNum", i + 1);
		text(config, "Language", language);
		String ip = s.socket.getLocalAddress().getHostAddress();
		// The mask is fixed, and the gateway and DNS fields repeat the socket's local address,
		// whereas a real terminal reports its configured network settings.
		add(r, "NetworkInformation", "TerminalIp", ip, "TerminalIpMask", "255.0.0.0", "TerminalIpGw", ip, "TerminalIpDns", ip);
	}

	static void applicationInformation(Element r) {
		Element list = add(r, "BrandList");
		for (Card c : CARDS) {
			Element b = add(list, "Brand", "BrandName", c.brand(), "DccAvailable", "0", "PaymentProtocol", "ep2",
					"AcqId", c.acqId(), "LastInitDate", timeStamp(lastInit.getOrDefault(c.acqId(), started)));
			add(b, "Application", "Aid", c.aid(), "ApplicationLabel", c.brand());
			Element currencies = add(b, "CurrencyList");
			text(currencies, "CurrencyItem", LOCAL_CURRENCY, "CurrencyType", "Local");
			text(currencies, "CurrencyItem", "EUR", "CurrencyType", "Foreign");
		}
	}

	static void hardwareInformation(Element r) {
		Element list = add(r, "HardwareList");
		String[][] parts = { { "Terminal", "Terminal stand-in" }, { "EftApplication", "SIXml stand-in application" },
				{ "ContactReader", "Chip card reader" }, { "ContactlessReader", "Contactless reader" } };
		for (int i = 0; i < parts.length; i++) {
			add(list, "Hardware", "HardwareType", parts[i][0], "SerialNumber", terminalId + "-" + i,
					"ProductionDate", new SimpleDateFormat("yyyyMMdd").format(started), "ProductVersion", "1.0",
					"FirmwareVersion", System.getProperty("java.version"), "SecurityStatus", "Secure",
					"HardwareDescription", parts[i][1]);
		}
		if (!settings.isEmpty()) {
			Element sl = add(r, "SettingsList");
			settings.forEach((type, value) -> text(sl, "Setting", value, "SettingType", type));
		}
	}

	static void transactionInfo(Session s, Element q, Element r) {
		if (last == null) return;
		Element o = add(r, "OriginalTransactionResponse", "Function", last.fn,
				"Outcome", last.code == OK && !last.cancelled ? "Successful" : "Failed", "ResultCode", last.code);
		if (last.code != OK) {
			text(o, "ErrorMessage", last.error);
			return;
		}
		trxPayload(last.session != null ? last.session : s, o, last);
	}

	// =========================================================================================
	// Admin functions

	static void login(Session s, Element q, Element r) {
		s.loggedIn = true;
		for (Element o : children(child(q, "ProtocolOptionList"), "ProtocolOption")) {
			if ("sixml:CommitTimeout".equals(attr(o, "OptionType"))) s.commitTimeoutMs = 1000 * Long.parseLong(o.getTextContent().trim());
		}
		s.printOptions.clear();
		for (Element o : children(child(q, "PrintOptionList"), "PrintOptions")) {
			Long width = number(attr(o, "PrintWidth"));
			s.printOptions.put(String.valueOf(attr(o, "Recipient")), new String[] { String.valueOf(attr(o, "PrintFormat")), width != null ? "" + width : "32" });
		}
	}

	static void activate(Session s, Element q, Element r) {
		if (!activated) {
			activated = true;
			actSeqCounter++;
			shiftStart = journal.size();
		}
		text(r, "ActSeqCounter", actSeqCounter);
		adminReceipt(s, r, "Shift opened", "Shift " + actSeqCounter);
	}

	static void deactivate(Session s, Element q, Element r) throws Refused {
		if (open != null) throw new Refused(ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, "Transaction waits for commit");
		activated = false;
		counters(r, "Shift", journal.subList(shiftStart, journal.size()));
		adminReceipt(s, r, "Shift closed", totalsLines(journal.subList(shiftStart, journal.size())));
	}

	static void counterRequest(Session s, Element q, Element r) throws Refused {
		String type = childText(q, "CounterType");
		if ("Shift".equals(type)) counters(r, type, journal.subList(shiftStart, journal.size()));
		else if ("Balance".equals(type)) counters(r, type, journal.subList(balanceStart, journal.size()));
		else throw new Refused(SIXML_INVALID_REQUEST, "Unknown CounterType " + type);
	}

	/** Balance and Reconciliation: counters since the last balance; a balance starts a new period. */
	static void report(Session s, Element r, String title, String type, boolean newPeriod) throws Refused {
		if (open != null) throw new Refused(ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, "Transaction waits for commit");
		List<Trx> period = journal.subList(balanceStart, journal.size());
		counters(r, type, period);
		adminReceipt(s, r, title, totalsLines(period));
		if (newPeriod) {
			balanceStart = journal.size();
			periodSeqCounter++;
		}
	}

	static void reconfig(Session s, Element q, Element r) {
		String acq = attr(child(q, "ReconfigParameters"), "AcqId");
		List<String> lines = new ArrayList<>();
		for (Card c : CARDS) {
			if (acq == null || acq.equals(String.valueOf(c.acqId()))) {
				lastInit.put(c.acqId(), new Date());
				lines.add("Acquirer " + c.acqId() + " " + c.brand() + ": initialised");
			}
		}
		adminReceipt(s, r, "Configuration", lines.toArray(new String[0]));
	}

	static void dccRates(Session s, Element q, Element r) {
		// These rates are constants in the code, so every call prints the same lines; on a real
		// terminal the rates follow the exchange rates it has received.
		String[][] rates = { { "EUR", "0.9412" }, { "USD", "1.1050" }, { "GBP", "0.8231" } };
		List<String> lines = new ArrayList<>();
		for (String[] rate : rates) lines.add("1 " + LOCAL_CURRENCY + " = " + rate[1] + " " + rate[0]);
		Element pd = add(r, "PrintData");
		text(pd, "Receipt", receiptText(32, "DCC rates", lines.toArray(new String[0])), "Recipient", "Merchant");
	}

	static void changeSettings(Session s, Element q, Element r) throws Refused {
		Set<String> known = Set.of("DisplayBrightness", "DisplayContrast", "KeypadTones", "AlertTones", "Language");
		List<Element> list = children(child(q, "SettingsList"), "Setting");
		for (Element e : list) {
			if (!known.contains(attr(e, "SettingType"))) throw new Refused(SIXML_INVALID_REQUEST, "Unknown setting " + attr(e, "SettingType"));
		}
		for (Element e : list) {
			settings.put(attr(e, "SettingType"), e.getTextContent());
			if ("Language".equals(attr(e, "SettingType"))) language = e.getTextContent();
		}
	}

	static void receiptRequest(Session s, Element q, Element r) {
		Trx t = null;
		for (int i = journal.size() - 1; i >= 0 && t == null; i--) if (journal.get(i).card != null) t = journal.get(i);
		if (t != null) trxReceipts(s, r, t, "Copy");
		text(r, "HasMoreReceipts", "0");
	}

	// =========================================================================================
	// Transactions

	static Card card(Amt a) {
		Card c = presentedCard != null ? presentedCard : CARDS[(int) Math.abs((a != null ? a.value() / Amt.pow(a.exponent()) : transSeq) % CARDS.length)];
		presentedCard = null;
		return c;
	}

	/** Waits for the card holder; a Cancel (or, with noCard, 60 s without one) ends the request with 300. */
	static void cardholder(Session s, boolean noCard) throws Refused, InterruptedException {
		s.waiting = true;
		s.sendStatusIfChanged();
		long end = System.currentTimeMillis() + (noCard ? NO_CARD_WAIT_MS : cardholderDelayMs);
		try {
			for (long now; !s.cancelled && (now = System.currentTimeMillis()) < end;) STATE.wait(end - now);
		} finally {
			s.waiting = false;
		}
		boolean cancelled = s.cancelled;
		s.cancelled = false;
		if (cancelled) throw new Refused(CARDHOLDER_STOP, "Cancelled");
		if (noCard) throw new Refused(CARDHOLDER_STOP, "No card presented");
	}

	static void needShift() throws Refused {
		if (!activated) throw new Refused(SIXML_WRONG_STATE, "Shift not open");
		if (maintenance) throw new Refused(BUSY_MAINTENANCE, "Maintenance window open");
		if (open != null) throw new Refused(SIXML_WRONG_STATE, "Transaction " + open.seq + " waits for commit");
	}

	/** Finds the transaction a request refers to (TransSeq, TransRef, TrmTransRef, AcqTransRef), else the latest of kind. */
	static Trx reference(Element req, String kind) throws Refused {
		Element td = child(req, "TransactionData");
		Long seq = number(attr(td, "TransSeq")), ref = number(attr(td, "TransRef"));
		String trm = attr(td, "TrmTransRef"), acq = attr(td, "AcqTransRef");
		if (trm != null && trm.startsWith("00") && trm.length() > 10) seq = number(trm.substring(10));
		if (acq != null && acq.startsWith("01") && acq.length() > 13) ref = number(acq.substring(13));
		if (acq != null && acq.startsWith("09")) ref = number(acq.substring(2));
		boolean given = seq != null || ref != null;
		for (int i = journal.size() - 1; i >= 0; i--) {
			Trx t = journal.get(i);
			boolean latest = (kind == null ? t.committed && counted(t) && !t.fn.equals("Reversal") : t.fn.equals(kind)) && !t.reversed && !t.cancelled;
			if (given ? (seq != null && seq == t.seq) || (ref != null && ref == t.ref) : latest) {
				if (kind != null && !t.fn.equals(kind)) throw new Refused(ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, "Transaction " + t.seq + " is a " + t.fn);
				return t;
			}
		}
		throw new Refused(SIXML_UNKNOWN_REFERENCE_NUMBER, "Unknown transaction reference");
	}

	static Long number(String s) {
		try { return s == null ? null : Long.parseLong(s.trim()); } catch (NumberFormatException e) { return null; }
	}

	/**
	 * A card transaction. originKind: the kind of earlier transaction it completes (or null for a
	 * new one); needsCommit: whether it waits for Commit/Rollback.
	 */
	static void transaction(Session s, Element q, Element r, String originKind, boolean needsCommit) throws Exception {
		needShift();
		String fn = q.getAttribute("Function");
		Trx origin = originKind != null ? reference(q, originKind) : null;
		if (origin != null && (origin.cancelled || origin.reversed || origin.completed))
			throw new Refused(ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, "Transaction " + origin.seq + " already completed");
		Element amountEl = child(q, "Amount");
		if (amountEl == null && origin == null) throw new Refused(SIXML_INVALID_REQUEST, "Amount missing");
		Amt amt = amountEl != null ? amount(amountEl) : origin.amount;
		Trx t = new Trx();
		t.fn = fn; t.session = s; t.origin = origin;
		try {
			cardholder(s, amt.value() % 100 == 98);
		} catch (Refused e) {
			t.amount = amt; t.code = e.code; t.error = e.getMessage();
			last = t;
			throw e;
		}
		if (s.adjustedAmount != null) amt = amount(s.adjustedAmount);
		t.amount = amt;
		t.card = origin != null ? origin.card : card(amt);
		t.other = child(q, "AmountOther") != null ? amount(child(q, "AmountOther")) : fn.equals("PurchaseWithCashback") ? new Amt(0, amt.currency(), amt.exponent()) : null;
		t.tip = child(q, "AmountTip") != null ? amount(child(q, "AmountTip")) : null;
		last = t;
		if (amt.value() % 100 == 99) {
			t.code = DECLINED_GENERIC;
			t.error = "Declined by issuer";
			throw new Refused(t.code, t.error);
		}
		approve(t);
		if (needsCommit) {
			open = t;
			armCommitTimer(t);
		} else {
			t.committed = true;
		}
		if (origin != null) origin.completed = true; // a finalised authorisation / reservation
		trxPayload(s, r, t);
	}

	/** ActivateCard carries no amount: the card presented is activated for 0 in the local currency, then committed as a sale. */
	static void activateCard(Session s, Element q, Element r) throws Exception {
		needShift();
		cardholder(s, false);
		Trx t = new Trx();
		t.fn = "ActivateCard"; t.session = s; t.amount = new Amt(0, LOCAL_CURRENCY, 2); t.card = card(null);
		last = open = t;
		approve(t);
		armCommitTimer(t);
		trxPayload(s, r, t);
	}

	static void approve(Trx t) {
		t.seq = ++transSeq;
		t.ref = ++transRef;
		t.auth = String.format("%06d", Math.abs((t.ref * 7919 + (t.amount != null ? t.amount.value() : 0)) % 1_000_000));
		journal.add(t);
	}

	static void trxPayload(Session s, Element r, Trx t) {
		amount(r, "Amount", t.amount);
		amount(r, "AmountOther", t.other);
		amount(r, "AmountTip", t.tip);
		if (t.card != null) amount(r, "AmountSaldo", new Amt(saldo(t.card), LOCAL_CURRENCY, 2));
		transactionInformation(r, t, null);
		if (t.card != null) cardData(r, t.card);
		trxReceipts(s, r, t, null);
	}

	static void transactionInformation(Element r, Trx t, Object ageCheckResult) {
		long v = t.amount != null ? t.amount.value() : 0;
		String cvm = v >= 10000 ? "Signature" : v > 0 && v <= 5000 ? "NoCvm" : "Pin";
		add(r, "TransactionInformation", "PosEntryMode", 5, "Cvm", cvm, "MerchantAction", cvm.equals("Signature") ? "Signature" : "None",
				"AuthCode", t.auth, "TimeStamp", timeStamp(t.time), "TransRef", t.ref, "TransSeq", t.seq,
				"AcqId", t.card != null ? t.card.acqId() : null, "ClientIdentifier", t.card != null ? t.card.ref() : null,
				"AgeCheckResult", ageCheckResult);
	}

	static void cardData(Element r, Card c) {
		Element cd = add(r, "CardData", "PosEntryMode", 5, "Aid", c.aid(), "CardNumberPrintable", c.masked(),
				"CardNumberPrintableCardholder", c.masked(), "CardExpiryDate", c.expiry(), "BrandName", c.brand(),
				"TenderName", c.brand(), "CardProductType", c.productType(), "CardRef", c.ref(),
				"CardCountryCode", 756, "TerminalCountryCode", 756);
		text(cd, "Language", language);
	}

	/** Money on a card: a starting 1000.00 minus what it paid plus what it got back (local currency). */
	static long saldo(Card c) {
		long sum = 100_000;
		for (Trx t : journal) if (t.card == c && !t.cancelled && counted(t) && LOCAL_CURRENCY.equals(t.amount.currency())) sum -= signed(t);
		return sum;
	}

	static boolean counted(Trx t) {
		return t.amount != null && t.code == OK && !NOT_COUNTED.contains(t.fn);
	}

	static long signed(Trx t) { return NEGATIVE.contains(t.fn) ? -t.amount.value() : t.amount.value(); }

	static void armCommitTimer(Trx t) {
		if (t.commitTimer != null) t.commitTimer.cancel(false);
		t.commitTimer = TIMER.schedule(() -> {
			synchronized (STATE) {
				if (open != t) return;
				rollbackOpen();
				log("[" + t.session.id + "] commit timeout: transaction " + t.seq + " rolled back");
				Element n = message(t.session, "sixml:Notification");
				n.setAttribute("FunctionGroup", "Status");
				n.setAttribute("Function", "Error");
				n.setAttribute("ResultCode", Integer.toString(TRX_COMMIT_TIMEOUT));
				text(n, "ErrorMessage", "Transaction " + t.seq + " not committed in time, rolled back");
				t.session.send(n.getOwnerDocument());
				t.session.sendStatusIfChanged();
			}
		}, t.session.commitTimeoutMs, TimeUnit.MILLISECONDS);
	}

	static void commit(Session s, Element q, Element r) throws Refused {
		if (open == null) throw new Refused(ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, "No transaction to commit");
		Trx t = open;
		if (child(q, "Amount") != null) { // partial commit: a lower final amount
			Amt a = amount(child(q, "Amount"));
			if (a.value() > t.amount.value()) throw new Refused(ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, "Commit amount above the authorised one");
			t.amount = a;
		}
		t.commitTimer.cancel(false);
		t.committed = true;
		open = null;
	}

	static void rollback(Session s, Element q, Element r) throws Refused {
		if (open == null) throw new Refused(ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, "No transaction to roll back");
		Trx t = open;
		rollbackOpen();
		adminReceipt(s, r, "Rollback", t.fn + " " + t.seq, t.amount.text(), "cancelled");
	}

	static void rollbackOpen() {
		if (open == null) return;
		open.commitTimer.cancel(false);
		open.cancelled = true;
		if (open.origin != null) open.origin.completed = false;
		open = null;
	}

	static void reversal(Session s, Element q, Element r) throws Exception {
		needShift();
		Trx origin = reference(q, null);
		if (origin.reversed || origin.cancelled || !origin.committed || !counted(origin) || origin.fn.equals("Reversal"))
			throw new Refused(ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, "Transaction " + origin.seq + " cannot be reversed");
		Trx t = new Trx();
		t.fn = "Reversal"; t.session = s; t.origin = origin; t.card = origin.card; t.amount = origin.amount; t.committed = true;
		origin.reversed = true;
		approve(t);
		last = t;
		trxPayload(s, r, t);
	}

	static void adjustReservation(Session s, Element q, Element r) throws Exception {
		needShift();
		Trx res = reference(q, "Reservation");
		if (res.cancelled || res.completed) throw new Refused(ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, "Reservation closed");
		if (child(q, "Amount") == null) throw new Refused(SIXML_INVALID_REQUEST, "Amount missing");
		res.amount = amount(child(q, "Amount"));
		Trx t = new Trx();
		t.fn = "AdjustReservation"; t.session = s; t.origin = res; t.card = res.card; t.amount = res.amount; t.committed = true;
		approve(t);
		last = t;
		transactionInformation(r, t, null);
		amount(r, "Amount", t.amount);
		cardData(r, t.card);
		trxReceipts(s, r, t, null);
	}

	static void cancelReservation(Session s, Element q, Element r) throws Exception {
		needShift();
		Trx res = reference(q, "Reservation");
		if (res.cancelled || res.completed) throw new Refused(ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, "Reservation closed");
		res.cancelled = true;
		Trx t = new Trx();
		t.fn = "CancelReservation"; t.session = s; t.origin = res; t.card = res.card; t.amount = res.amount; t.committed = true;
		approve(t);
		last = t;
		amount(r, "Amount", t.amount);
		transactionInformation(r, t, null);
		trxReceipts(s, r, t, null);
	}

	/** Card read without money moving: balance inquiry, client identification, verification, loyalty data. */
	static void cardInquiry(Session s, Element q, Element r, boolean withInfo, boolean withSaldo) throws Exception {
		cardholder(s, false);
		Card c = card(null);
		if (withSaldo) amount(r, "AmountSaldo", new Amt(saldo(c), LOCAL_CURRENCY, 2));
		if (withInfo) {
			Trx t = new Trx();
			t.fn = q.getAttribute("Function"); t.session = s; t.card = c; t.committed = true; t.seq = transSeq; t.ref = transRef;
			if (t.fn.equals("AccountVerification")) {
				approve(t);
				last = t;
			}
			transactionInformation(r, t, null);
		}
		cardData(r, c);
		if (q.getAttribute("Function").equals("LoyaltyData")) {
			String function = attr(child(q, "LoyaltyData"), "LoyaltyFunctionType");
			loyaltyInformation(child(r, "CardData"), c, function != null ? function : "Inquiry");
		}
	}

	/** The card's points (4 bytes) and loyalty number (its reference's bytes): binary values, sent as hex. */
	static void loyaltyInformation(Element parent, Card c, String function) {
		text(add(parent, "LoyaltyInformationList"), "LoyaltyInformation", String.format("%08X", points(c)), "LoyaltyInfoType", "Points",
				"LoyaltyFunctionType", function, "LoyaltyNumber", HexFormat.of().withUpperCase().formatHex(c.ref().getBytes(StandardCharsets.US_ASCII)));
	}

	static long points(Card c) {
		long p = 0;
		for (Trx t : journal) if (t.card == c && !t.cancelled && counted(t)) p += signed(t) / 100;
		return Math.max(p, 0);
	}

	static void initTransaction(Session s, Element q, Element r) throws Exception {
		Element a = child(q, "Amount");
		cardholder(s, false);
		presentedCard = card(a != null ? amount(a) : null);
		cardInserted = true;
		cardData(r, presentedCard);
		text(r, "Reason", "CardReader");
	}

	static void ageCheck(Session s, Element q, Element r) throws Exception {
		Long age = number(childText(child(q, "TransactionData"), "AgeToCheck"));
		if (age == null) throw new Refused(SIXML_INVALID_REQUEST, "AgeToCheck missing");
		cardholder(s, false);
		Card c = card(null);
		// The holder's age comes from the fixed birth year in CARDS minus the current year (for
		// example, 2010 gives 14 in 2024), whereas a real age check reads the age from the card.
		int holderAge = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - c.birthYear();
		Trx t = new Trx();
		t.card = c; t.seq = transSeq; t.ref = transRef;
		transactionInformation(r, t, holderAge >= age ? 0 : 1);
		cardData(r, c);
	}

	static void finishCheckout(Session s, Element q, Element r) throws Refused {
		if (!checkout) throw new Refused(SIXML_WRONG_STATE, "No checkout started");
		checkout = false;
		Element vci = add(r, "VasCheckoutInformation", "ProvideBasketFlag", basketProvided ? "0" : "1");
		Card c = presentedCard != null ? presentedCard : CARDS[transSeq % CARDS.length];
		loyaltyInformation(vci, c, "Inquiry");
	}

	/** Loyalty program: every basket item with an amount gets 5 % off its total. */
	static void provideLoyaltyBasket(Session s, Element q, Element r) throws Refused {
		Element basket = child(q, "LoyaltyBasket");
		if (basket == null) throw new Refused(SIXML_INVALID_REQUEST, "LoyaltyBasket missing");
		Element out = (Element) r.appendChild(r.getOwnerDocument().importNode(basket, true));
		for (Element item : children(out, "LoyaltyItem")) {
			Element a = child(item, "AmountTotal") != null ? child(item, "AmountTotal") : child(item, "Amount");
			if (a == null) continue;
			Amt total = amount(a);
			Element dl = child(item, "LoyaltyDiscountList") != null ? child(item, "LoyaltyDiscountList") : add(item, "LoyaltyDiscountList");
			text(dl, "LoyaltyDiscount", total.value() * 5 / 100, "Currency", total.currency(), "Exponent", total.exponent(),
					"DiscountDescription", "Loyalty 5%");
		}
		basketProvided = true;
	}

	static void provideVasResult(Session s, Element q, Element r) {
		for (Element list : children(q, "VasInformationList")) r.appendChild(r.getOwnerDocument().importNode(list, true));
	}

	// =========================================================================================
	// Mobile top-up: issuers and values the terminal offers

	static final String[][] ISSUERS = { { "Swisscom", "MT01", "1229" }, { "Sunrise", "MT02", "0627" } };

	static void mobileTopupIssuerInfo(Element r) {
		Element list = add(r, "MobileTopupValueList");
		for (String[] issuer : ISSUERS) {
			Element v = add(list, "MobileTopupValue", "IssuerName", issuer[0], "CardRef", issuer[1], "AppExpirationDate", issuer[2]);
			for (long value : new long[] { 1000, 2000, 5000 }) amount(v, "Amount", new Amt(value, LOCAL_CURRENCY, 2));
		}
	}

	static String[] issuer(Element value) throws Refused {
		for (String[] issuer : ISSUERS) {
			if (issuer[0].equals(attr(value, "IssuerName")) || issuer[1].equals(attr(value, "CardRef"))) return issuer;
		}
		throw new Refused(SIXML_INVALID_REQUEST, "Unknown mobile top-up issuer");
	}

	static void mobileTopupPurchase(Session s, Element q, Element r) throws Exception {
		needShift();
		Element value = child(q, "MobileTopupValue");
		if (value == null || child(value, "Amount") == null) throw new Refused(SIXML_INVALID_REQUEST, "MobileTopupValue with Amount missing");
		String[] issuer = issuer(value);
		Amt amt = amount(child(value, "Amount"));
		if (amt.value() != 1000 && amt.value() != 2000 && amt.value() != 5000) throw new Refused(SIXML_INVALID_REQUEST, "Value not offered: " + amt.text());
		cardholder(s, false);
		Trx t = new Trx();
		t.fn = "MobileTopupPurchase"; t.session = s; t.amount = amt; t.card = card(amt); t.issuer = issuer[0];
		approve(t);
		t.committed = true; // a top-up ends with its response: the ECR sends no Commit for it
		topups.add(t);
		String serial = String.format("%s%08d", issuer[1], t.seq);
		// The refill code is computed from the transaction reference and the amount, so the same
		// inputs always give the same code; a real top-up gets its code from the issuer.
		String refill = String.format("%012d", Math.abs((t.ref * 31 + amt.value()) * 7_777_777L % 1_000_000_000_000L));
		add(r, "MobileTopupData", "BrandName", issuer[0], "CardExpiryDate", issuer[2], "MobileTopupSerialNumber", serial,
				"MobileTopupRefillCode", refill);
		adminReceipt(s, r, "Mobile top-up", issuer[0], amt.text(), "Serial " + serial, "Code " + refill);
	}

	static void mobileTopupReversal(Session s, Element q, Element r) throws Exception {
		needShift();
		Element value = child(q, "MobileTopupValue");
		if (value == null) throw new Refused(SIXML_INVALID_REQUEST, "MobileTopupValue missing");
		String[] issuer = issuer(value);
		for (int i = topups.size() - 1; i >= 0; i--) {
			Trx t = topups.get(i);
			if (t.issuer.equals(issuer[0]) && t.committed && !t.reversed
					&& (child(value, "Amount") == null || amount(child(value, "Amount")).value() == t.amount.value())) {
				t.reversed = true;
				adminReceipt(s, r, "Mobile top-up reversal", issuer[0], t.amount.text(), "Transaction " + t.seq);
				return;
			}
		}
		throw new Refused(SIXML_UNKNOWN_REFERENCE_NUMBER, "No mobile top-up to reverse");
	}

	// =========================================================================================
	// Dialog functions, answered as a card holder would

	static void needDialog() throws Refused {
		if (!dialogMode) throw new Refused(SIXML_WRONG_STATE, "Not in dialog mode");
	}

	/** Resource 1 (welcome card): the card holder inserts a card; resource 2 (empty dialog): presses OK. */
	static void showDialog(Session s, Element q, Element r) throws Exception {
		needDialog();
		Element data = child(q, "ResourceData");
		Long resource = number(attr(data, "ResourceId")), timeout = number(attr(data, "Timeout"));
		if (resource == null || resource < 1 || resource > 2) throw new Refused(SIXML_INVALID_REQUEST, "Unknown ResourceId " + attr(data, "ResourceId"));
		if (timeout != null && timeout > 0 && timeout * 1000 < cardholderDelayMs) {
			add(r, "ResourceInformation", "Reason", "Timeout");
			return;
		}
		cardholder(s, false);
		if (resource == 1) {
			presentedCard = card(null);
			cardInserted = true;
			cardData(add(r, "ResourceInformation", "Reason", "CardReader"), presentedCard);
		} else {
			add(r, "ResourceInformation", "Reason", "Ok");
		}
	}

	static void showSignatureCapture(Session s, Element q, Element r) throws Exception {
		needDialog();
		Element data = child(q, "SignatureData");
		String format = attr(data, "ImageFileFormat") != null ? attr(data, "ImageFileFormat") : "Png";
		Long w = number(attr(data, "ImageWidth")), h = number(attr(data, "ImageHeight"));
		if (w == null || h == null || w < 8 || h < 8 || w * h > 1_000_000) throw new Refused(SIXML_INVALID_REQUEST, "Bad signature image size");
		Color ink = color(attr(data, "SignatureColor"), Color.BLACK), paper = color(attr(data, "BackgroundColor"), Color.WHITE);
		cardholder(s, false);
		int iw = w.intValue(), ih = h.intValue();
		// The signature is drawn by the code as one sine-shaped stroke across the middle 80 % of
		// the width, whereas a real terminal returns what the card holder drew on its screen.
		String hex = image(format, iw, ih, paper, g -> { // a signature: one wavy stroke
			g.setColor(ink);
			g.setStroke(new BasicStroke(Math.max(1, ih / 40f)));
			for (int x = iw / 10; x < iw * 9 / 10; x++) {
				g.drawLine(x, (int) (ih / 2 + ih / 4 * Math.sin(x / (iw / 12.0))), x + 1, (int) (ih / 2 + ih / 4 * Math.sin((x + 1) / (iw / 12.0))));
			}
		});
		if (hex.length() > 60_000) throw new Refused(SIXML_INVALID_REQUEST, "Signature image too large");
		text(r, "SignatureInformation", hex, "ImageFileFormat", format, "ImageWidth", iw, "ImageHeight", ih, "Reason", "Ok");
	}

	static Color color(String rgb, Color fallback) {
		try { return rgb == null ? fallback : new Color(Integer.parseInt(rgb, 16)); } catch (NumberFormatException e) { return fallback; }
	}

	static String image(String format, int w, int h, Color background, Consumer<Graphics2D> paint) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(background);
		g.fillRect(0, 0, w, h);
		paint.accept(g);
		g.dispose();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, format.equalsIgnoreCase("Jpeg") ? "jpg" : "png", b);
		return Base64.getEncoder().encodeToString(b.toByteArray()); // image data goes as Base64
	}

	/** The card answers each APDU: status 9000 with the command's data echoed, 6700 for a malformed one. */
	static void sendCardCommand(Session s, Element q, Element r) throws Exception {
		needDialog();
		if (!cardInserted) {
			cardholder(s, false);
			cardInserted = true;
		}
		List<Element> commands = new ArrayList<>(children(child(q, "CommandRequestList"), "CommandRequest"));
		if (commands.isEmpty()) throw new Refused(SIXML_INVALID_REQUEST, "No CommandRequest");
		commands.sort((a, b) -> Long.compare(number(attr(a, "OrderNumber")), number(attr(b, "OrderNumber"))));
		Element list = add(r, "CommandResponseList");
		for (Element c : commands) {
			String apdu = childText(c, "CardCommand") == null ? "" : childText(c, "CardCommand").replace(" ", "").toUpperCase();
			String answer = apduAnswer(apdu);
			List<String> positive = new ArrayList<>();
			for (Element p : children(child(c, "PositiveAnswerList"), "PositiveAnswer")) positive.add(p.getTextContent().toUpperCase());
			String sw = answer.substring(answer.length() - 4);
			boolean ok = positive.isEmpty() ? sw.equals("9000") : positive.stream().anyMatch(sw::startsWith);
			Element cr = add(list, "CommandResponse", "OrderNumber", attr(c, "OrderNumber"), "ResponseType", ok ? "Positive" : "Negative");
			text(cr, "CardResponse", answer);
			// The same fixed ATR is returned for every card, whereas a real chip card sends its
			// own ATR when it is reset.
			if ("ICC".equals(attr(c, "CardReader"))) text(cr, "ATR", "3B6800000073C84013009000");
			// The contactless Uid is built from the last six digits of a test card's PAN, picked
			// by transSeq mod 3, whereas a real contactless card reports its own identifier.
			if ("CL".equals(attr(c, "CardReader"))) text(cr, "Uid", "04" + CARDS[transSeq % CARDS.length].pan().substring(10));
			if (!ok) break; // the card script stops at the first negative answer
		}
	}

	static String apduAnswer(String apdu) {
		// Every well-formed command gets its data bytes echoed back with a success status; on a
		// real card the answer depends on the card's applications and the command.
		if (apdu.length() < 8 || apdu.length() % 2 != 0 || !apdu.matches("[0-9A-F]*")) return "6700";
		int lc = apdu.length() > 10 ? Integer.parseInt(apdu.substring(8, 10), 16) : 0;
		if (apdu.length() > 10 && apdu.length() < 10 + 2 * lc) return "6700";
		return (lc > 0 ? apdu.substring(10, 10 + 2 * lc) : "") + "9000";
	}

	static void printOnTerminal(Session s, Element q, Element r) throws Refused {
		String ticket = childText(q, "TicketData");
		if (ticket == null) throw new Refused(SIXML_INVALID_REQUEST, "TicketData missing");
		// The ticket is only written to the log, one line each, whereas a real terminal prints it
		// on its printer.
		for (String line : ticket.split("\r?\n")) log("[" + s.id + "] printer: " + line);
	}

	/** The ECR asked for a screenshot: the terminal sends its display as a PNG image. */
	static void screenshot(Session s, Element msg) {
		try {
			String[] lines = display(s);
			String hex = image("Png", 160, 96, Color.WHITE, g -> {
				g.setColor(Color.BLACK);
				try {
					for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 4, 20 + 20 * i);
				} catch (Throwable noFonts) { // no fonts installed: one bar per display line instead
					for (int i = 0; i < lines.length; i++) g.fillRect(4, 8 + 20 * i, 6 * lines[i].length(), 10);
				}
			});
			Element n = message(s, "sixml:Notification");
			n.setAttribute("FunctionGroup", msg.getAttribute("FunctionGroup"));
			n.setAttribute("Function", "Screenshot");
			text(n, "ScreenshotInformation", hex, "ImageFileFormat", "Png", "ImageWidth", 160, "ImageHeight", 96);
			s.send(n.getOwnerDocument());
		} catch (IOException e) {
			log("[" + s.id + "] screenshot failed: " + e);
		}
	}

	// =========================================================================================
	// Counters and receipts

	/** Counters per brand, currency and transaction type, summed from the given transactions. */
	static void counters(Element r, String type, List<Trx> list) {
		Element cs = add(r, "Counters", "CounterType", type, type.equals("Shift") ? "ActSeqCounter" : "PeriodSeqCounter",
				type.equals("Shift") ? actSeqCounter : periodSeqCounter);
		for (Card c : CARDS) {
			Map<String, Map<String, List<Trx>>> byCurrency = new TreeMap<>();
			for (Trx t : list) {
				if (t.card == c && t.committed && counted(t)) {
					byCurrency.computeIfAbsent(t.amount.currency() + "/" + t.amount.exponent(), k -> new TreeMap<>())
							.computeIfAbsent(t.fn, k -> new ArrayList<>()).add(t);
				}
			}
			if (byCurrency.isEmpty()) continue;
			int count = 0, foreign = 0;
			for (Map.Entry<String, Map<String, List<Trx>>> e : byCurrency.entrySet()) {
				for (List<Trx> l : e.getValue().values()) {
					count += l.size();
					if (!e.getKey().startsWith(LOCAL_CURRENCY + "/")) foreign += l.size();
				}
			}
			Element counter = add(cs, "Counter", "BrandName", c.brand(), "PaymentProtocol", "ep2", "AcqId", c.acqId(),
					"CardProductType", c.productType(), "Count", count, "CountDcc", 0, "CountForeign", foreign);
			for (Map.Entry<String, Map<String, List<Trx>>> e : byCurrency.entrySet()) {
				String[] cur = e.getKey().split("/");
				int n = 0;
				long sum = 0, tips = 0;
				for (List<Trx> l : e.getValue().values()) {
					for (Trx t : l) { n++; sum += signed(t); tips += t.tip != null ? t.tip.value() : 0; }
				}
				Element total = add(counter, "Total", "Currency", cur[0], "Exponent", cur[1], "Count", n, "AmountSum", sum,
						"AmountSumTip", tips != 0 ? tips : null);
				e.getValue().forEach((fn, l) -> add(total, "TrxDetail", "TransactionType", fn, "Count", l.size(),
						"AmountSum", l.stream().mapToLong(t -> t.amount.value()).sum(), "DccFlag", "0", "Aid", c.aid()));
			}
		}
	}

	static String[] totalsLines(List<Trx> list) {
		Map<String, long[]> sums = new TreeMap<>();
		for (Trx t : list) {
			if (t.committed && counted(t)) {
				long[] s = sums.computeIfAbsent(t.card.brand() + " " + t.amount.currency(), k -> new long[2]);
				s[0]++;
				s[1] += signed(t);
			}
		}
		List<String> lines = new ArrayList<>();
		sums.forEach((k, v) -> lines.add(k + ": " + v[0] + " trx, " + new Amt(v[1], "", 2).text().trim()));
		if (lines.isEmpty()) lines.add("No transactions");
		return lines.toArray(new String[0]);
	}

	static String receiptText(int width, String title, String... lines) {
		StringBuilder b = new StringBuilder(title).append('\n').append("-".repeat(Math.max(8, Math.min(width, 60)))).append('\n');
		for (String line : lines) b.append(line).append('\n');
		return b.append(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date())).append('\n').toString();
	}

	/** A text receipt for the merchant (skipped when the merchant asked for no print). */
	static void adminReceipt(Session s, Element r, String title, String... lines) {
		String[] o = s.printOption("Merchant");
		if (!o[0].equals("Normal") && !o[0].equals("FieldsOnly")) return;
		text(add(r, "PrintData"), "Receipt", receiptText(Integer.parseInt(o[1]), title, lines), "Recipient", "Merchant");
	}

	/** Receipts of a transaction for card holder and merchant, as text or as receipt items. */
	static void trxReceipts(Session s, Element r, Trx t, String copy) {
		Element pd = null;
		List<Element> items = new ArrayList<>();
		String pan = t.card != null ? t.card.masked() : "";
		for (String who : new String[] { "Cardholder", "Merchant" }) {
			String[] o = s.printOption(who);
			if (o[0].equals("Normal")) {
				int w = Integer.parseInt(o[1]);
				if (pd == null) pd = add(r, "PrintData");
				text(pd, "Receipt", receiptText(w, (copy != null ? copy + " " : "") + t.fn,
						t.card != null ? t.card.brand() : "", pan, pad(w, "Trm-Id", terminalId), pad(w, "Trx. Seq-Cnt", "" + t.seq),
						pad(w, "Trx. Ref-No", "" + t.ref), pad(w, "Auth. Code", t.auth), pad(w, "Total", t.amount != null ? t.amount.text() : "")),
						"Recipient", who);
			} else if (o[0].equals("FieldsOnly")) {
				String[][] fields = { { "Amount", t.amount != null ? "" + t.amount.value() : null },
						{ "Currency", t.amount != null ? t.amount.currency() : null }, { "Exponent", t.amount != null ? "" + t.amount.exponent() : null },
						{ "BrandName", t.card != null ? t.card.brand() : null }, { "CardNumberPrintable" + who, pan },
						{ "Aid", t.card != null ? t.card.aid() : null }, { "AcqId", t.card != null ? "" + t.card.acqId() : null },
						{ "AuthCode", t.auth }, { "TrmId", terminalId }, { "TrxSeqCnt", "" + t.seq }, { "TrxRefNum", "" + t.ref },
						{ "TimeStampDate", new SimpleDateFormat("dd.MM.yyyy").format(t.time) },
						{ "TimeStampTime", new SimpleDateFormat("HH:mm:ss").format(t.time) } };
				for (String[] f : fields) {
					if (f[1] != null) {
						Element i = r.getOwnerDocument().createElement("sixml:ReceiptItem");
						i.setAttribute("ReceiptItemType", f[0]);
						i.setAttribute("Recipient", who);
						i.setTextContent(f[1]);
						items.add(i);
					}
				}
			}
		}
		if (!items.isEmpty()) {
			if (pd == null) pd = add(r, "PrintData");
			Element ri = add(pd, "ReceiptItems", "ReceiptType", t.fn.equals("Reversal") || t.fn.equals("CancelReservation") ? "Reversal"
					: NEGATIVE.contains(t.fn) ? "Credit" : "Purchase");
			items.forEach(ri::appendChild);
		}
	}

	static String pad(int width, String left, String right) {
		return left + " ".repeat(Math.max(1, width - left.length() - right.length())) + right;
	}
}
