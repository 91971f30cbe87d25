package com.velneria.timapi.constants;

/**
 * Dialog functions a terminal supports.
 */
public enum DialogFunctions {
    SHOW_SIGNATURE_CAPTURE,
    SHOW_DIALOG,
    SEND_CARD_COMMAND
}
