package talvatra;

import org.jetbrains.annotations.NotNull;

/** The file table's view options together with whether a project is being opened into it. */
public final class SelectionState {

    /** The directory of each entry, as its path in the working copy; the file table lists the files below the selected directory. */
    private static final class DirectoryColumn extends TextColumn<Entry> {
        DirectoryColumn() {
            super(Localizer.translate("Directory"));
        }

        @Override
        public String describeValue(@NotNull Entry entry) {
            RepoPath parent = entry.getPath().getParent();
            return parent != null ? parent.getPathString() : "";
        }
    }

    @NotNull
    private final ViewSettings settings;
    private volatile boolean active;

    public SelectionState(@NotNull ViewSettings settings) {
        this.settings = settings;
    }

    @NotNull
    public ViewSettings getSettings() {
        return settings;
    }

    /** Whether a project is being opened, during which the window counts as busy. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** A column for the file table that shows the directory of each file. */
    @NotNull
    public TextColumn<Entry> createColumn() {
        return new DirectoryColumn();
    }
}
