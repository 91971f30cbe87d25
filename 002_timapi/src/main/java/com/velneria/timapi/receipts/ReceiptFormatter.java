package com.velneria.timapi.receipts;

import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;

import java.util.List;

/**
 * Turns the receipt items sent by the terminal into printable receipts.
 */
public interface ReceiptFormatter {

    /**
     * Formats one group of receipt items.
     *
     * @param terminal     the terminal the items come from
     * @param receiptItems the items of one receipt type
     * @return the formatted receipts, one per recipient
     */
    List<Receipt> formatReceipt(Terminal terminal, ReceiptItems receiptItems);

}
