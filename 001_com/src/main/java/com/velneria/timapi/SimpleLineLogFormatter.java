/*
 * A java.util.logging Formatter that a handler calls once per record; format builds all the text
 * in one StringBuilder and returns it.
 */
package com.velneria.timapi;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats each log record as one line: time stamp, level, thread, source and message. A thrown
 * exception follows on the next lines as a stack trace.
 */
public class SimpleLineLogFormatter extends Formatter {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public SimpleLineLogFormatter() {
    }

    @Override
    public String format(LogRecord record) {
        final StringBuilder sb = new StringBuilder();
        // A new SimpleDateFormat per call keeps one instance from being shared between threads, as
        // that class is not thread safe.
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(record.getMillis())));
        sb.append(' ').append(record.getLevel().getName());
        sb.append(" [").append(record.getLongThreadID()).append("] ");
        // Source is written as class.method when the class is known, e.g. class Foo and method
        // send give Foo.send; without a class the logger name is used and any method name is
        // dropped.
        if (record.getSourceClassName() != null) {
            sb.append(record.getSourceClassName());
            if (record.getSourceMethodName() != null) {
                sb.append('.').append(record.getSourceMethodName());
            }
        } else {
            sb.append(record.getLoggerName());
        }
        sb.append(": ").append(formatMessage(record));
        sb.append(LINE_SEPARATOR);
        if (record.getThrown() != null) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            record.getThrown().printStackTrace(pw);
            pw.flush();
            sb.append(sw);
        }
        return sb.toString();
    }

}
