/*
 * Checks every incoming log entry's message against a configured character limit. A longer message
 * is cut and a fixed marker is appended, so the stored message is exactly the limit long. The
 * entry is then wrapped in an EntryEvent and passed to the delegate handler.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class LogMessageTruncator extends CallbackBase {
    private final Logger log;
    private final EntryHandler delegate;
    /**
     * Read once when the class loads; the default is 16384.
     */
    private static final int maxMessageLength = new MaxMessageLengthProperty().getValue();

    public LogMessageTruncator(EntryHandler delegate, LoggerFactory loggerFactory) {
        this.log = loggerFactory.getLogger("talvatra.logcache");
        this.delegate = new DelegatingEntryHandler(delegate);
    }

    @Override
    public void filterEntry(@NotNull final LogEntry entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (entry.getMessage() != null && entry.getMessage().length() > maxMessageLength) {
            log.info("Truncating log message of revision " + entry.getRevision() + " from " + entry.getMessage().length()
                    + " to " + maxMessageLength + " characters.");
            // The 27-character marker replaces the tail, so with the default limit the first 16357
            // characters are kept and the result is 16384 characters.
            entry.setMessage(entry.getMessage().substring(0, maxMessageLength - "... (truncated by TalvaTra)".length())
                    + "... (truncated by TalvaTra)");
        }
        final EntryEvent event = new EntryEvent(entry);
        delegate.handle(event);
    }
}
