/*
 * Wraps a DateFormat so that every format and parse call on the wrapper runs while holding a lock
 * on the wrapped format. threadSafe hands out such a wrapper.
 */
package talvatra;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/** Date formats that may be shared between threads. */
public final class DateFormats {

    private DateFormats() {
    }

    /** A format that formats and parses like the given one, one thread at a time. */
    @NotNull
    public static DateFormat threadSafe(@NotNull DateFormat format) {
        return new SynchronizedFormat(format);
    }

    private static final class SynchronizedFormat extends DateFormat {
        private final DateFormat delegate;

        SynchronizedFormat(DateFormat delegate) {
            this.delegate = delegate;
            // The wrapper reports the delegate's own calendar and number format rather than
            // leaving its inherited fields null.
            this.calendar = delegate.getCalendar();
            this.numberFormat = delegate.getNumberFormat();
        }

        @Override
        public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
            // DateFormat's one-argument format and parse end up here as well, so they take this
            // lock too. Wrappers around the same format share the lock and take turns.
            synchronized (delegate) {
                return delegate.format(date, toAppendTo, fieldPosition);
            }
        }

        @Override
        public Date parse(String source, ParsePosition pos) {
            synchronized (delegate) {
                return delegate.parse(source, pos);
            }
        }
    }
}
