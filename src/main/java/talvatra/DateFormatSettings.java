package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The date format the user chose for the views, with listeners told when it changes. */
public final class DateFormatSettings implements DateFormatProvider {
    private final List listeners = new ArrayList();
    private DateFormat format;

    public DateFormatSettings(@NotNull DateFormat format) {
        // Keeps a clone, so later changes to the caller's format do not reach the views.
        this.format = (DateFormat) format.clone();
    }

    @NotNull
    @Override
    public synchronized String format(@NotNull Date date) {
        // Synchronized because a DateFormat is not thread-safe and this one is shared.
        return format.format(date);
    }

    /** Uses another format from now on and tells the listeners. */
    public void setFormat(@NotNull DateFormat format) {
        List copy;
        synchronized (this) {
            this.format = (DateFormat) format.clone();
            // Listeners are called on a snapshot outside the lock, so they may add or remove
            // listeners while being told.
            copy = new ArrayList(listeners);
        }
        for (Iterator it = copy.iterator(); it.hasNext(); ) {
            ((DateSettingsListener) it.next()).formatChanged();
        }
    }

    public synchronized void addListener(@NotNull DateSettingsListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(@NotNull DateSettingsListener listener) {
        listeners.remove(listener);
    }
}
