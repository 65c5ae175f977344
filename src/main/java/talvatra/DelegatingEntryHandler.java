/*
 * Forwards both handle and onEntry calls unchanged to the handler given at construction, adding no
 * work of its own.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Passes every entry on to another handler. */
public final class DelegatingEntryHandler implements EntryHandler {

    private final EntryHandler delegate;

    public DelegatingEntryHandler(@NotNull EntryHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void handle(@NotNull EntryEvent event) {
        delegate.handle(event);
    }

    @Override
    public void onEntry(@NotNull RemoteEntryInfo entryInfo) {
        delegate.onEntry(entryInfo);
    }
}
