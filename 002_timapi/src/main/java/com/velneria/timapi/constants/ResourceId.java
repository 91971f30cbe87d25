package com.velneria.timapi.constants;

/**
 * Display resources the terminal can show.
 */
public enum ResourceId {
    EMPTY_DIALOG,
    WELCOME_CARD
}
