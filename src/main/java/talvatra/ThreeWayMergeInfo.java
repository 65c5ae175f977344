package talvatra;

import java.io.File;
import java.util.Map;

import org.apache.subversion.javahl.types.Status;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The four files of a text conflict as Subversion leaves them beside the conflicted file: mine (NAME.mine, or NAME.working after a merge), theirs and base (the higher and lower NAME.rREV, or NAME.merge-right.rREV and NAME.merge-left.rREV), and the working file with the markers. */
public final class ThreeWayMergeInfo {

    private final RepositoryLocation mine;
    private final RepositoryLocation theirs;
    private final RepositoryLocation working;
    private final RepositoryLocation base;

    private ThreeWayMergeInfo(RepositoryLocation mine, RepositoryLocation theirs, RepositoryLocation working, RepositoryLocation base) {
        this.mine = mine;
        this.theirs = theirs;
        this.working = working;
        this.base = base;
    }

    /**
     * Finds the conflict files of entry among the statuses of its folder (keyed by absolute file).
     * Null when the entry is not reported as conflicted or one of the files is missing.
     */
    @Nullable
    public static ThreeWayMergeInfo create(@NotNull RepositoryLocation entry, @NotNull Map statuses) {
        // Absolute because statuses are keyed by absolute file; a relative one would find no
        // status.
        File file = entry.getFile().getAbsoluteFile();
        Status status = (Status) statuses.get(file);
        if (status == null || !status.isConflicted()) {
            return null;
        }
        RepositoryLocation folder = entry.getParent(true);
        String name = file.getName();
        String mine = null;
        String theirs = null;
        String base = null;
        // Start at the extremes so the first NAME.rREV sets both base and theirs. With NAME.r10
        // and NAME.r12, base is r10 and theirs is r12.
        long oldRevision = Long.MAX_VALUE;
        long newRevision = Long.MIN_VALUE;
        for (Object key : statuses.keySet()) {
            File sibling = (File) key;
            // Only files in the entry's folder whose names are the entry's name, a dot and a
            // suffix.
            if (!file.getParentFile().equals(sibling.getParentFile()) || !sibling.getName().startsWith(name + ".")) {
                continue;
            }
            String siblingName = sibling.getName();
            String suffix = siblingName.substring(name.length() + 1);
            if (suffix.equals("mine") || suffix.equals("working")) {
                mine = siblingName;
            } else if (suffix.startsWith("merge-right.r")) {
                theirs = siblingName;
                // Pins theirs: no revision exceeds Long.MAX_VALUE, so a later NAME.rREV never
                // replaces a merge-right file.
                newRevision = Long.MAX_VALUE;
            } else if (suffix.startsWith("merge-left.r")) {
                base = siblingName;
                // Pins base the same way: no revision is below Long.MIN_VALUE.
                oldRevision = Long.MIN_VALUE;
            } else if (suffix.startsWith("r")) {
                long revision;
                try {
                    // A suffix starting with r but with no number after it is skipped.
                    revision = Long.parseLong(suffix.substring(1));
                } catch (NumberFormatException e) {
                    continue;
                }
                // The lower revision is the common base, the higher one the incoming change.
                if (revision < oldRevision) {
                    oldRevision = revision;
                    base = siblingName;
                }
                if (revision > newRevision) {
                    newRevision = revision;
                    theirs = siblingName;
                }
            }
        }
        // theirs equals base when only one NAME.rREV exists, because that file set both.
        if (mine == null || theirs == null || base == null || theirs.equals(base) || folder == null) {
            return null;
        }
        // The working file is the entry itself.
        return new ThreeWayMergeInfo(RepositoryLocation.appendName(folder, mine), RepositoryLocation.appendName(folder, theirs),
                entry, RepositoryLocation.appendName(folder, base));
    }

    @NotNull
    public RepositoryLocation getMine() {
        return mine;
    }

    @NotNull
    public RepositoryLocation getTheirs() {
        return theirs;
    }

    @NotNull
    public RepositoryLocation getWorking() {
        return working;
    }

    @NotNull
    public RepositoryLocation getBase() {
        return base;
    }
}
