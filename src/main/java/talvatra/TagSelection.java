package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A place chosen in a branch/tag browser (trunk, a branch or a tag of the project's layout) with the revision it is taken at. */
public final class TagSelection {
    @NotNull
    private final Place item;
    @Nullable
    private final Long revision;

    /**
     * The place is required; a null revision takes it at HEAD.
     */
    public TagSelection(@NotNull Place item, @Nullable Long revision) {
        this.item = item;
        this.revision = revision;
    }

    @NotNull
    public Place getItem() {
        return item;
    }

    /** The revision the place is taken at, null for HEAD. */
    @Nullable
    public Long getRevision() {
        return revision;
    }

    /** One place of a layout: its path below the project root, and whether it is read-only, as tags are. */
    public static final class Place {
        @NotNull
        private final String name;
        @NotNull
        private final RepoPath path;
        /**
         * True for places that may not be changed, such as tags.
         */
        private final boolean readOnly;

        public Place(@NotNull String name, @NotNull RepoPath path, boolean readOnly) {
            this.name = name;
            this.path = path;
            this.readOnly = readOnly;
        }

        /** The path below the project root. */
        @NotNull
        public RepoPath getPath() {
            return path;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        /**
         * Only the name is shown, so two places with the same name but different paths read alike.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
