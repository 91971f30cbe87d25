/*
 * Converts Ogone protocol objects into TimApi values: amounts, card data with an e-commerce entry
 * mode, transaction information, and receipt items for both cardholder and merchant. All methods
 * are static and keep no state; formatAmount and getMaskPAN feed createReceiptItems, and currency
 * exponents come from Currency.withCode on the Ogone currency code.
 */
package com.velneria.timapi.statemachine.ogone;

import com.velneria.timapi.Amount;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.backends.BackendOgone;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.Cvm;
import com.velneria.timapi.constants.MerchantAction;
import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.protocol.ogone.AmountOfMoney;
import com.velneria.timapi.protocol.ogone.Card;
import com.velneria.timapi.protocol.ogone.CardPaymentMethodSpecificOutput;
import com.velneria.timapi.protocol.ogone.PaymentOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConvertOgone2TimApi {
	private ConvertOgone2TimApi() {
	}

	/**
	 * The exponent passed here is the exponent of the currency code.
	 */
	public static Amount convertAmount(AmountOfMoney money) {
		// Example: an amount of 1050 in a currency whose exponent is 2 becomes Amount(1050,
		// currency, 2); the value is not rescaled.
		return new Amount(money.getAmount().longValue(), Currency.withCode(money.getCurrencyCode()),
				Currency.withCode(money.getCurrencyCode()).exponent);
	}

	// Writes an 'X' for every non-dot character, then appends the last four characters
	public static String getMaskPAN(Card card) {
		// Example: "1234....5678" has eight non-dot characters, giving "XXXXXXXX5678"; an unmasked
		// 16-digit number yields sixteen X's plus its last four digits. A number shorter than four
		// characters makes substring throw StringIndexOutOfBoundsException.
		String cardNumber = card.getCardNumber();
		StringBuilder maskPan = new StringBuilder();

		final int len = cardNumber.length();
		for (int i = 0; i < len; i++) {
			if (cardNumber.charAt(i) != '.') {
				maskPan.append('X');
			}
		}
		maskPan.append(cardNumber.substring(cardNumber.length() - 4));
		return maskPan.toString();
	}

	public static TransactionInformation createTransactionInformation(TimeDate timeStamp,
			String trxRefNum) {
		// Only the entry mode, CVM, merchant action, timestamp and reference number are set; the
		// other positional arguments are null, zero or false.
		TransactionInformation transactionInformation = new TransactionInformation(
				PosEntryMode.ECOMMERCE, Cvm.NO_CVM, MerchantAction.NONE, null, timeStamp, null,
				null, 0L, null, null, null, null, null, null, null, 0L, null, false, trxRefNum, null,
				null, null);
		return transactionInformation;
	}

	public static CardData convertCardData(BackendOgone.OgoneTransaction refObj) {
		String pan = null;
		String carddataMaskedPAN = null;
		String carddataExpiryDate = null;
		String carddataCardHolder = null;
		
		
		// Each link from the response down to the card is null-checked, so a response without card
		// output still yields card data, with null card fields.
		if(refObj.responseGetPayment!= null){
			PaymentOutput paymentOutput = refObj.responseGetPayment.getPaymentOutput();
			CardPaymentMethodSpecificOutput cardPaymentMethodSpecificOutput = paymentOutput!=null?paymentOutput.getCardPaymentMethodSpecificOutput():null;
			Card card = cardPaymentMethodSpecificOutput!= null?cardPaymentMethodSpecificOutput.getCard():null;
			String cardNumber = card!=null?card.getCardNumber(): null;
			pan = cardNumber ;
			// The card number is used as both PAN and masked PAN without further masking.
			carddataMaskedPAN = cardNumber ;
			carddataCardHolder = null;
			carddataExpiryDate = card!=null?card.getExpiryDate(): null;
			
			// Expiry is parsed with the MMyy pattern only when a card is present; a card with a
			// null expiry date still passes that null to TimeDate.
			TimeDate expireTimeDate = card!=null? new TimeDate("MMyy", carddataExpiryDate): null;
			
			CardData cardData = new CardData(PosEntryMode.ECOMMERCE, null, null, null, pan,
					carddataMaskedPAN, null, 0, expireTimeDate, null,
					carddataCardHolder, new ArrayList<>(),
					new HashMap<>(), null, null, null, 0, 0, null, null, null, null,
					null, null, null, null, null, null);
			return cardData;
		}
		
		
		
		// Reached only without a get-payment response, so PAN, masked PAN and holder are null and
		// no expiry is set.
		CardData cardData = new CardData(PosEntryMode.ECOMMERCE, null, null, null, pan,
				carddataMaskedPAN, null, 0, null, null,
				carddataCardHolder, new ArrayList<>(),
				new HashMap<>(), null, null, null, 0, 0, null, null, null, null,
				null, null, null, null, null, null);
		return cardData;
	}

	public static ReceiptItems createReceiptItems(ReceiptType type, Card card, AmountOfMoney amount,
			String trxRefNum, String originalTransRef, TimeDate timestamp) {
		List<ReceiptItem> items = new ArrayList<ReceiptItem>();
		
		// Cardholder items come first, then merchant; with all inputs present each recipient gets
		// eight items, sixteen in total, and with only the references each gets two.
		for(Recipient currentRecipient : new Recipient[]{Recipient.CARDHOLDER, Recipient.MERCHANT}){
			if(amount != null){
				String strCurrencyCode = amount.getCurrencyCode();
				items.add(new ReceiptItem(ReceiptItemType.AMOUNT, currentRecipient, formatAmount(amount)));
				items.add(new ReceiptItem(ReceiptItemType.CURRENCY, currentRecipient, strCurrencyCode));
				items.add(new ReceiptItem(ReceiptItemType.EXPONENT, currentRecipient, Integer.toString(Currency.withCode(strCurrencyCode).exponent)));
			}
			if(card != null){
				// Both recipients receive the same masked PAN; only the item type differs.
				if(currentRecipient== Recipient.MERCHANT){
					items.add(new ReceiptItem(ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT, currentRecipient, getMaskPAN(card)));
				}else{
					items.add(new ReceiptItem(ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER, currentRecipient, getMaskPAN(card)));
				}
			}
			
			if(timestamp != null){
				items.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_DATE, currentRecipient, timestamp.format("d.M.y")));
				items.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_TIME, currentRecipient, timestamp.format("H:m:s")));
			}
			// Reference items are added even when their values are null.
			items.add(new ReceiptItem(ReceiptItemType.TRX_REF_NUM, currentRecipient, trxRefNum));
			items.add(new ReceiptItem(ReceiptItemType.ORIGINAL_TRANS_REF, currentRecipient, originalTransRef));
		}
		return new ReceiptItems(type, items);
	}

	public static String formatAmount(AmountOfMoney amount) {
		// Prints the raw value with no separator, so 1050 becomes "1050"; the decimal position
		// travels separately as the EXPONENT item.
		return Long.toString( amount.getAmount().longValue() );
	}

}
