package com.velneria.timapi.internal;

import com.velneria.timapi.TimeDate;

import java.util.logging.Level;

/**
 * Log provider announced by the terminal: where traces go, the certificate fingerprint of that
 * place and the period to trace. {@link #levelAll} is the level for all loggers, or null if the
 * terminal set none.
 */
public class LogProvider {

    public final String url;

    public final String fingerprint;

    public final TimeDate traceStart;

    public final TimeDate traceEnd;

    public Level levelAll = null;

    public LogProvider(String url, String fingerprint, TimeDate traceStart, TimeDate traceEnd) {
        this.url = url;
        this.fingerprint = fingerprint;
        this.traceStart = traceStart;
        this.traceEnd = traceEnd;
    }

}
