package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the version references and items of working copies and watched locations. */
public final class VersionReferences {

    private VersionReferences() {
    }

    /**
     * The reference named name to url, at the URL's own peg revision (HEAD without one), with the
     * layout that contains it when layouts are given; activeOnly skips disabled layouts.
     */
    @NotNull
    public static VersionReference forUrl(@NotNull String name, @NotNull SvnUrl url, @Nullable TagBranchLayouts layouts, boolean activeOnly) {
        String peg = url.getPegRevisionString();
        // Only an all-digit peg becomes a revision, so "120" gives 120; anything else gives null,
        // which is HEAD.
        Long pegRevision = peg != null && peg.matches("[0-9]+") ? Long.valueOf(peg) : null;
        // Without layouts the reference has no layout.
        return new VersionReference(name, url, pegRevision, layouts != null ? layouts.findLayout(url, activeOnly) : null);
    }

    /** The item of a watched location: its root under its name, with its own display range. */
    @NotNull
    public static VersionItem forRange(@NotNull RevisionRangeSettings range, @Nullable TagBranchLayouts layouts, boolean activeOnly) {
        return new VersionItem(forUrl(range.getName(), range.getRoot(), layouts, activeOnly), PeriodSettings.toModel(range.getDisplayRange()));
    }
}
