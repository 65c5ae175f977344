package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The location editor of a path field: the path typed is taken relative to the location the
 * location source offers.
 */
final class SafeRevisionProvider extends LocationEditor {
    @NotNull
    private final LocationSource locationSource;

    SafeRevisionProvider(@NotNull TextField pathField, ViewContext2 viewContext, boolean chooseRepositoryVisible, DialogDisplayer dialogDisplayer,
                         boolean allowPegRevision, @NotNull LocationSource locationSource) {
        // The null is cast so that the constructor overload taking this type is chosen.
        super(pathField, viewContext, allowPegRevision, dialogDisplayer, chooseRepositoryVisible, (SafeRevisionProvider) null);
        this.locationSource = locationSource;
    }

    /** The location the source offers now; null while it offers none. */
    @Override
    @Nullable
    protected SvnUrl getDefaultLocation() {
        // Asked on every call, so a change in the source shows up the next time.
        return locationSource.getLocation();
    }
}
