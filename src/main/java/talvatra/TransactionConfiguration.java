package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Which repository URLs the transactions window watches besides the repositories of the working copies. */
public final class TransactionConfiguration {

    /**
     * Guarded by this object's lock.
     */
    private final List watchedUrls = new ArrayList();

    /** The watched URLs, as {@link SvnUrl}s, in the order the user gave them. */
    @NotNull
    public synchronized List getWatchedUrls() {
        // Returns a copy, so callers can neither change the list nor see later changes to it.
        return new ArrayList(watchedUrls);
    }

    public synchronized void setWatchedUrls(@NotNull List urls) {
        watchedUrls.clear();
        // Copies the given elements in; the caller's list is not kept.
        watchedUrls.addAll(urls);
    }
}
