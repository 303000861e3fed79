/*
 * Writes channel trace events through java.util.logging, under the logger named for
 * RouteFormatter, with each message prefixed by the trace in brackets. The constructor logs a
 * "created" event for the given description at its start time. Event severity decides the logging
 * level.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class TraceRecorder {

    public static final Logger logger = Logger.getLogger(RouteFormatter.class.getName());

    public final Trace2 trace;
    public final Object lock = new Object();

    public TraceRecorder(Trace2 trace, long startTimeNanos, String description) {
        this.trace = trace;
        logEvent(new ChannelTraceEvent(description.concat(" created"), TraceEventType.CT_INFO, startTimeNanos, null));
    }

    public static void log(Trace2 trace, Level level, String message) {
        Logger logger2 = logger;
        // The record is built only when the level is enabled.
        if (logger2.isLoggable(level)) {
            LogRecord logRecord = new LogRecord(level, "[" + trace + "] " + message);
            // Source class and method are set outright, so handlers show the logger name and "log"
            // instead of working out a caller.
            logRecord.setLoggerName(logger2.getName());
            logRecord.setSourceClassName(logger2.getName());
            logRecord.setSourceMethodName("log");
            logger2.log(logRecord);
        }
    }

    public final void logEvent(ChannelTraceEvent channelTraceEvent) {
        int ordinal = channelTraceEvent.severity.ordinal();
        // Severity ordinal 2 logs at FINER, ordinal 3 at FINE, and any other at FINEST.
        Level level = ordinal != 2 ? ordinal != 3 ? Level.FINEST : Level.FINE : Level.FINER;
        synchronized (this.lock) {
        }
        log(this.trace, level, channelTraceEvent.description);
    }
}
