/*
 * Builds plain-text payment receipts from a terminal's receipt items, using line templates that
 * hold literal text and item fields. formatReceipt splits the items by recipient and, for each
 * receipt it produces, calls formatReceiptText with that recipient's print width, print flags and
 * line list. formatReceiptText writes the configured header, then the template lines, then the
 * saldo lines. Each template line goes through the seven-argument formatReceiptAddLine, which
 * resolves its elements into left, center and right strings. The six-argument overload then pads
 * those strings to the print width. The three template lists are held per formatter and shared by
 * every call.
 */
package com.velneria.timapi.receipts;

import com.velneria.timapi.ConfigData;
import com.velneria.timapi.PrintOption;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Template lists are replaced through the setters; the getters hand out the live internal lists,
 * so edits made through them change what later receipts print.
 */
public class CustomReceiptFormatter implements ReceiptFormatter {
	/**
	 * Lines for cardholder receipts; the merchant list plays the same role, and the saldo list is
	 * appended to either receipt when an AMOUNT_SALDO item exists.
	 */
	private List<LineFormat> lineFormatsCardholder = new ArrayList<>();
	private List<LineFormat> lineFormatsMerchant = new ArrayList<>();
	private List<LineFormat> lineFormatsSaldo = new ArrayList<>();

	public static enum TextAlignment {
		LEFT, RIGHT, CENTER
	}

	/**
	 * NONE lines always print; each other value ties a line to one suppress flag checked in
	 * formatReceiptAddLine.
	 */
	public static enum Condition {
		NONE, ECR_INFO, EFT_INFO,

		SIGNATURE
	}

	/**
	 * TEXT prints the element's literal text, POS_ID and USER_ID come from the terminal,
	 * TRANSACTION_TYPE comes from the receipt type, and each FIELD_ value prints the receipt item
	 * of the matching type.
	 */
	public static enum TextType {
		TEXT, USER_ID, POS_ID, TRANSACTION_TYPE, FIELD_ACT_ID, FIELD_ACC_PER, FIELD_ACQ_ID, FIELD_AID, FIELD_AMOUNT, FIELD_AMOUNT_DCC, FIELD_AMOUNT_OTHER, FIELD_AUTH_CODE, FIELD_BRAND_NAME, FIELD_CURRENCY, FIELD_CURRENCY_DCC, FIELD_DCC_DISCLAIMER, FIELD_DISCLAIMER, FIELD_EXPONENT, FIELD_EXPONENT_DCC, FIELD_MARKUP_DCC, FIELD_MARKUP_EXPONENT_DCC, FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, FIELD_RATE_DCC, FIELD_RATE_EXPONENT_DCC, FIELD_TIME_STAMP_DATE, FIELD_TIME_STAMP_TIME, FIELD_TRM_ID, FIELD_TRX_REF_NUM, FIELD_TRX_SEQ_CNT, FIELD_POS_ENTRY_MODE, FIELD_CARD_EXPIRY_DATE, FIELD_CARD_NUMBER_ENC, FIELD_AMOUNT_SALDO, FIELD_ECR_SEQ_CNT
	}

	/**
	 * One piece of a template line: a literal or a field reference, plus the alignment bucket it
	 * is appended to.
	 */
	public static class TextElement {

		private final TextType type;
		private final TextAlignment alignment;

		public TextType getType() {
			return type;
		}

		public TextAlignment getAlignment() {
			return alignment;
		}

		public String getText() {
			return text;
		}

		private final String text;

		public TextElement(String text, TextAlignment alignment) {
			this.type = TextType.TEXT;
			this.alignment = alignment;
			this.text = text;
		}

		/**
		 * Field elements carry empty text, because their value is looked up at format time.
		 */
		public TextElement(TextType type, TextAlignment alignment) {
			this.type = type;
			this.alignment = alignment;
			this.text = "";
		}
	}

	/**
	 * The no-argument and condition-only constructors give an empty element list, which prints as
	 * a full line of padding characters.
	 */
	public static class LineFormat {
		private final List<TextElement> elements;

		public List<TextElement> getElements() {
			return elements;
		}

		public Character getPadding() {
			return padding;
		}

		private final Character padding;
		private final Condition condition;

		public LineFormat() {
			this.elements = new ArrayList<TextElement>();
			this.padding = ' ';
			this.condition = Condition.NONE;
		}

		public LineFormat(List<TextElement> elements) {
			// unmodifiableList is a read-only view, so later changes to the caller's list still
			// show through.
			this.elements = Collections.unmodifiableList(elements);
			this.padding = ' ';
			this.condition = Condition.NONE;
		}

		public LineFormat(List<TextElement> elements, Character padding) {
			this.elements = Collections.unmodifiableList(elements);
			this.padding = padding;
			this.condition = Condition.NONE;
		}

		public LineFormat(Condition condition) {
			this.elements = new ArrayList<TextElement>();
			this.padding = ' ';
			this.condition = condition;
		}

		public LineFormat(Condition condition, List<TextElement> elements) {
			this.elements = Collections.unmodifiableList(elements);
			this.padding = ' ';
			this.condition = condition;
		}

		public LineFormat(Condition condition, List<TextElement> elements, Character padding) {
			this.elements = Collections.unmodifiableList(elements);
			this.padding = padding;
			this.condition = condition;
		}
	}

	public List<LineFormat> getLineFormatsCardholder() {
		return lineFormatsCardholder;
	}

	/**
	 * The lines are copied into the existing list, which keeps the instance handed out by
	 * getLineFormatsCardholder valid.
	 */
	public void setLineFormatsCardholder(List<LineFormat> lineFormatsCardholder) {
		this.lineFormatsCardholder.clear();
		for (LineFormat lf : lineFormatsCardholder) {
			this.lineFormatsCardholder.add(lf);
		}
	}

	public List<LineFormat> getLineFormatsMerchant() {
		return lineFormatsMerchant;
	}

	public void setLineFormatsMerchant(List<LineFormat> lineFormatsMerchant) {
		this.lineFormatsMerchant.clear();
		for (LineFormat lf : lineFormatsMerchant) {
			this.lineFormatsMerchant.add(lf);
		}
	}

	public List<LineFormat> getLineFormatsSaldo() {
		return lineFormatsSaldo;
	}

	public void setLineFormatsSaldo(List<LineFormat> lineFormatsSaldo) {
		this.lineFormatsSaldo.clear();
		for (LineFormat lf : lineFormatsSaldo) {
			this.lineFormatsSaldo.add(lf);
		}
	}

	// ReceiptFormatter interface methods.

	@Override
	public List<Receipt> formatReceipt(Terminal terminal, ReceiptItems receiptItems) {
		// Filtering keeps the terminal's item order, which is also the order resolveField
		// searches.
		List<ReceiptItem> cardholderReceiptItems = filterRecipient(receiptItems, Recipient.CARDHOLDER);
		List<ReceiptItem> merchantReceiptItems = filterRecipient(receiptItems, Recipient.MERCHANT);
		List<ReceiptItem> bothReceiptItems = filterRecipient(receiptItems, Recipient.BOTH);

		ReceiptType receiptType = receiptItems.getReceiptType();
		// if there are items for both recipients, create a copy for each recipient
		// from those items; otherwise use the recipient specific items
		List<Receipt> receipts = new ArrayList<>();
		// When BOTH items exist, both receipts are built only from them and the recipient-specific
		// items are ignored; otherwise each recipient gets a receipt only if it has its own items.
		if (bothReceiptItems.isEmpty()) {
			if (!cardholderReceiptItems.isEmpty()) {
				// every group has an own StringBuilder
				StringBuilder usgCardholder = new StringBuilder();
				// The print option is looked up once for the width and again for the flags, so the
				// cardholder's settings drive this text.
				formatReceiptText(usgCardholder, terminal, getPrintOption(terminal, Recipient.CARDHOLDER).getPrintWidth(), getPrintOption(terminal, Recipient.CARDHOLDER).getPrintFlags(), cardholderReceiptItems, receiptType, lineFormatsCardholder);
				String usgText = usgCardholder.toString();
				// An empty result is dropped rather than returned as a blank receipt.
				if (!usgText.isEmpty()) {
					receipts.add(new Receipt(Recipient.CARDHOLDER, usgText));
				}
			}
			if (!merchantReceiptItems.isEmpty()) {
				// every group has an own StringBuilder
				StringBuilder usgMerchant = new StringBuilder();
				formatReceiptText(usgMerchant, terminal, getPrintOption(terminal, Recipient.MERCHANT).getPrintWidth(), getPrintOption(terminal, Recipient.MERCHANT).getPrintFlags(), merchantReceiptItems, receiptType, lineFormatsMerchant);
				String usgMText = usgMerchant.toString();
				if (!usgMText.isEmpty()) {
					receipts.add(new Receipt(Recipient.MERCHANT, usgMText));
				}
			}
		} else {
			// every group has an own StringBuilder
			StringBuilder usgCardholder = new StringBuilder();
			// The same BOTH items feed both receipts, but each receipt uses its own recipient's
			// template list, width and flags.
			formatReceiptText(usgCardholder, terminal, getPrintOption(terminal, Recipient.CARDHOLDER).getPrintWidth(), getPrintOption(terminal, Recipient.CARDHOLDER).getPrintFlags(), bothReceiptItems, receiptType, lineFormatsCardholder);
			String usgText = usgCardholder.toString();
			if (!usgText.isEmpty()) {
				receipts.add(new Receipt(Recipient.CARDHOLDER, usgText));
			}

			// every group has an own StringBuilder
			StringBuilder usgMerchant = new StringBuilder();
			formatReceiptText(usgMerchant, terminal, getPrintOption(terminal, Recipient.MERCHANT).getPrintWidth(), getPrintOption(terminal, Recipient.MERCHANT).getPrintFlags(), bothReceiptItems, receiptType, lineFormatsMerchant);
			String usgMText = usgMerchant.toString();
			if (!usgMText.isEmpty()) {
				receipts.add(new Receipt(Recipient.MERCHANT, usgMText));
			}

		}
		return receipts;
	}

	// protected methods.

	/**
	 * Formats the receipt text.
	 * 
	 */
	protected void formatReceiptText(StringBuilder receiptText, Terminal terminal, int printWidth, EnumSet<PrintFlag> printFlags, List<ReceiptItem> receiptItems, ReceiptType receiptType, List<LineFormat> lineFormats) {
		// write merchant header
		ConfigData configData = terminal.getConfigData();
		// Header lines go through the plain overload as left-aligned text, so a header longer than
		// the width wraps. The header is skipped when the terminal has no config data or
		// SUPPRESS_HEADER is set.
		if (configData != null && !printFlags.contains(PrintFlag.SUPPRESS_HEADER)) {
			for (String s : configData.getReceiptHeader()) {
				formatReceiptAddLine(receiptText, printWidth, s, "", "", ' ');
			}
		}

		// write configured lines
		for (LineFormat lf : lineFormats) {
			formatReceiptAddLine(receiptText, terminal, printWidth, printFlags, lf, receiptItems, receiptType);
		}

		// Saldo lines are added only if at least one AMOUNT_SALDO item is present, so balance
		// lines never print "NA" on a normal receipt.
		if (hasReceiptItemType(receiptItems, ReceiptItemType.AMOUNT_SALDO)) {
			for (LineFormat lf : lineFormatsSaldo) {
				formatReceiptAddLine(receiptText, terminal, printWidth, printFlags, lf, receiptItems, receiptType);
			}
		}

	}

	/**
	 * Stops at the first item of the type; the result is false for an empty list.
	 */
	protected boolean hasReceiptItemType(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType) {
		for (ReceiptItem ri : receiptItems) {
			if (ri.getReceiptItemType() == receiptItemType) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a subset of the receiptItem list.
	 * 
	 */
	protected List<ReceiptItem> filterRecipient(ReceiptItems receiptItems, Recipient recipient) {
		List<ReceiptItem> result = new ArrayList<ReceiptItem>();
		for (ReceiptItem ri : receiptItems.getReceiptItem()) {
			if (ri.getRecipient() == recipient) {
				result.add(ri);
			}
		}
		return result;
	}

	/**
	 * Returns the print option for this recipient.
	 * 
	 */
	protected PrintOption getPrintOption(Terminal terminal, Recipient recipient) {
		// Returns the first option for the recipient, or null when the terminal has none for it.
		for (PrintOption pp : terminal.getPrintOptions()) {
			if (pp.getRecipient() == recipient) {
				return pp;
			}
		}
		return null;
	}

	/**
	 * Appends the formatted line to the receipt.
	 * 
	 */
	protected void formatReceiptAddLine(StringBuilder receiptText, Terminal terminal, int printWidth, EnumSet<PrintFlag> printFlags, LineFormat lineFormat, List<ReceiptItem> receiptItems, ReceiptType receiptType) {
		// Elements of the same alignment are joined with no separator in template order. For
		// example, TEXT "Total: " and FIELD_AMOUNT "1250" both aligned LEFT give "Total: 1250".
		String alignLeft = "";
		String alignCenter = "";
		String alignRight = "";
		for (TextElement te : lineFormat.getElements()) {
			// Null marks an element that yields nothing: a receipt type with no label, or a null
			// POS id. Such an element is skipped.
			String text = null;
			switch (te.getType()) {
			case POS_ID:
				text = terminal.getPosId();
				break;
			case USER_ID:
				text = "" + terminal.getUserId();
				break;
			case TEXT:
				text = te.getText();
				break;
			case TRANSACTION_TYPE:
				// Only CREDIT, PURCHASE and REVERSAL have fixed German labels; any other receipt
				// type leaves text null, so the element is dropped.
				switch (receiptType) {
				case CREDIT:
					text = "Gutschrift";
					break;
				case PURCHASE:
					text = "Buchung";
					break;
				case REVERSAL:
					text = "Storno";
					break;
				}
				break;
			case FIELD_ACT_ID:
				// resolveField never returns null, so field elements always contribute text, at
				// worst "NA".
				text = resolveField(receiptItems, ReceiptItemType.ACT_ID);
				break;
			case FIELD_ACC_PER:
				text = resolveField(receiptItems, ReceiptItemType.ACC_PER);
				break;
			case FIELD_ACQ_ID:
				text = resolveField(receiptItems, ReceiptItemType.ACQ_ID);
				break;
			case FIELD_AID:
				text = resolveField(receiptItems, ReceiptItemType.AID);
				break;
			case FIELD_AMOUNT:
				text = resolveField(receiptItems, ReceiptItemType.AMOUNT);
				break;
			case FIELD_AMOUNT_DCC:
				text = resolveField(receiptItems, ReceiptItemType.AMOUNT_DCC);
				break;
			case FIELD_AMOUNT_OTHER:
				text = resolveField(receiptItems, ReceiptItemType.AMOUNT_OTHER);
				break;
			case FIELD_AMOUNT_SALDO:
				text = resolveField(receiptItems, ReceiptItemType.AMOUNT_SALDO);
				break;
			case FIELD_AUTH_CODE:
				text = resolveField(receiptItems, ReceiptItemType.AUTH_CODE);
				break;
			case FIELD_BRAND_NAME:
				text = resolveField(receiptItems, ReceiptItemType.BRAND_NAME);
				break;
			case FIELD_CARD_EXPIRY_DATE:
				text = resolveField(receiptItems, ReceiptItemType.CARD_EXPIRY_DATE);
				break;
			case FIELD_CARD_NUMBER_ENC:
				text = resolveField(receiptItems, ReceiptItemType.CARD_NUMBER_ENC);
				break;
			case FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER:
				text = resolveField(receiptItems, ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER);
				break;
			case FIELD_CARD_NUMBER_PRINTABLE_MERCHANT:
				text = resolveField(receiptItems, ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT);
				break;
			case FIELD_CURRENCY:
				text = resolveField(receiptItems, ReceiptItemType.CURRENCY);
				break;
			case FIELD_CURRENCY_DCC:
				text = resolveField(receiptItems, ReceiptItemType.CURRENCY_DCC);
				break;
			case FIELD_DCC_DISCLAIMER:
				text = resolveField(receiptItems, ReceiptItemType.DCC_DISCLAIMER);
				break;
			case FIELD_DISCLAIMER:
				text = resolveField(receiptItems, ReceiptItemType.DISCLAIMER);
				break;
			case FIELD_EXPONENT:
				text = resolveField(receiptItems, ReceiptItemType.EXPONENT);
				break;
			case FIELD_EXPONENT_DCC:
				text = resolveField(receiptItems, ReceiptItemType.EXPONENT_DCC);
				break;
			case FIELD_MARKUP_DCC:
				text = resolveField(receiptItems, ReceiptItemType.MARKUP_DCC);
				break;
			case FIELD_MARKUP_EXPONENT_DCC:
				text = resolveField(receiptItems, ReceiptItemType.MARKUP_EXPONENT_DCC);
				break;
			case FIELD_POS_ENTRY_MODE:
				text = resolveField(receiptItems, ReceiptItemType.POS_ENTRY_MODE);
				break;
			case FIELD_RATE_DCC:
				text = resolveField(receiptItems, ReceiptItemType.RATE_DCC);
				break;
			case FIELD_RATE_EXPONENT_DCC:
				text = resolveField(receiptItems, ReceiptItemType.RATE_EXPONENT_DCC);
				break;
			case FIELD_TIME_STAMP_DATE:
				text = resolveField(receiptItems, ReceiptItemType.TIME_STAMP_DATE);
				break;
			case FIELD_TIME_STAMP_TIME:
				text = resolveField(receiptItems, ReceiptItemType.TIME_STAMP_TIME);
				break;
			case FIELD_TRM_ID:
				text = resolveField(receiptItems, ReceiptItemType.TRM_ID);
				break;
			case FIELD_TRX_REF_NUM:
				text = resolveField(receiptItems, ReceiptItemType.TRX_REF_NUM);
				break;
			case FIELD_TRX_SEQ_CNT:
				text = resolveField(receiptItems, ReceiptItemType.TRX_SEQ_CNT);
				break;
			case FIELD_ECR_SEQ_CNT:
				// The enum name here differs from the pattern of the other fields; it maps to
				// ECR_SEQ_COUNTER.
				text = resolveField(receiptItems, ReceiptItemType.ECR_SEQ_COUNTER);
				break;
			}
			if (text == null)
				continue;
			switch (te.getAlignment()) {
			case LEFT:
				alignLeft = alignLeft + text;
				break;
			case RIGHT:
				alignRight = alignRight + text;
				break;
			case CENTER:
				alignCenter = alignCenter + text;
				break;
			}
		}

		// The condition is checked only after the elements are resolved; a suppressed line returns
		// without appending anything, not even a newline.
		switch (lineFormat.condition) {
		case EFT_INFO:
			if (printFlags.contains(PrintFlag.SUPPRESS_EFT_INFO)) {
				return;
			}
			break;
		case ECR_INFO:
			if (printFlags.contains(PrintFlag.SUPPRESS_ECR_INFO)) {
				return;
			}
			break;
		case SIGNATURE:
			if (printFlags.contains(PrintFlag.SUPPRESS_SIGNATURE)) {
				return;
			}
			break;
		default:
			break;
		}

		// Padding comes from the template, so a line with '-' padding and no elements becomes a
		// separator that spans the print width.
		formatReceiptAddLine(receiptText, printWidth, alignLeft, alignCenter, alignRight, lineFormat.getPadding());
	}

	/**
	 * Only the first item of the type counts. If that item is null or empty, the result is "NA"
	 * even when a later item of the same type has a value.
	 */
	protected String resolveField(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType) {
		for (ReceiptItem ri : receiptItems) {
			if (ri.getReceiptItemType() == receiptItemType) {
				if (ri.getValue() != null && !ri.getValue().isEmpty()) {
					return ri.getValue();
				} else {
					return "NA";
				}
			}
		}
		return "NA";
	}

	/**
	 * Formats three text elements to fit into the print width.
	 * 
	 */
	protected void formatReceiptAddLine(StringBuilder sb, int printWidth, String left, String center, String right, Character padding) {
		int lengthLeft = left.length();
		int lengthCenter = center.length();
		int lengthRight = right.length();

		// The single-character gaps between adjacent non-empty parts are counted first, so they
		// are reserved before the free space is shared out.
		int preempty = 0, postempty = 0;
		if (lengthLeft > 0 && lengthCenter > 0)
			preempty++;
		if (lengthCenter > 0 && lengthRight > 0)
			postempty++;

		// With no center text, the gap reserved before the center stands between left and right.
		if (lengthLeft > 0 && lengthCenter == 0 && lengthRight > 0) {
			preempty++;
		}

		// Calculate free space left.
		int freeSpace = printWidth - lengthLeft - lengthCenter - lengthRight - preempty - postempty;
		// Free space is split with the smaller half before the center, which centers the center
		// text between left and right. For example, width 20 with "Total" and "12.50" only gives
		// 20-5-5-1 = 9 free, so preempty becomes 1+4=5, postempty becomes 0+5=5, and the output is
		// "Total" + 10 pads + "12.50", exactly 20 characters.
		if (freeSpace > 0) {
			// align center text
			int freeSpaceLeft = freeSpace / 2;
			preempty += freeSpaceLeft;
			postempty += freeSpace - freeSpaceLeft;
		}

		// Only a line that is left text alone wraps. If a line has other parts and does not fit,
		// freeSpace is negative, only the minimum gaps are added, and the line prints wider than
		// printWidth.
		if (lengthLeft > printWidth && lengthCenter == 0 && lengthRight == 0) {
			// line length > print width, no alignments. do a line feed.
			while (left.length() > printWidth) {
				// The text is cut into chunks of printWidth. For example, 45 characters at width
				// 20 give lines of 20, 20 and 5 characters.
				sb.append(left.substring(0, printWidth));
				sb.append('\n');
				left = left.substring(printWidth);
			}
			sb.append(left);
			sb.append('\n');
		} else {
			sb.append(left);
			if (preempty > 0) {
				// A new char array is all '\0', so replacing '\0' yields exactly preempty copies
				// of the padding character.
				sb.append(new String(new char[preempty]).replace('\0', padding));
			}
			sb.append(center);
			if (postempty > 0) {
				sb.append(new String(new char[postempty]).replace('\0', padding));
			}
			sb.append(right);
			sb.append('\n');
		}
	}

}
