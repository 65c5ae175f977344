package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** The changed entries of one working-copy model, handed to the refreshers that cache them. */
public final class ItemsChangeEvent {
    private final WorkingCopyModel model;
    private final Collection entries;

    public ItemsChangeEvent(@NotNull WorkingCopyModel model, @NotNull Collection entries) {
        this.model = model;
        // Kept as given, not copied: changing the collection after the event is made changes what
        // the refreshers read.
        this.entries = entries;
    }

    @NotNull
    public WorkingCopyModel getModel() {
        return model;
    }

    /**
     * The changed entries, each a {@link ChangeEntry2}.
     */
    @NotNull
    public Collection getEntries() {
        return entries;
    }
}
