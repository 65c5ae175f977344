package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The file table's view options together with whether a project is being opened into it. */
public final class SelectionState implements TreeConfig {

    /** The directory of each entry, as its path in the working copy; the file table lists the files below the selected directory. */
    private static final class DirectoryColumn extends TextColumn<Entry> {
        DirectoryColumn() {
            super(Localizer.translate("Directory"));
        }

        @Override
        public String describeValue(@NotNull Entry entry) {
            RepoPath parent = entry.getPath().getParent();
            // An entry with no parent shows an empty directory.
            return parent != null ? parent.getPathString() : "";
        }
    }

    @NotNull
    private final ViewSettings settings;
    /**
     * Both fields are volatile, so they can be set on one thread and read on another without
     * locking.
     */
    private volatile boolean active;
    @Nullable
    private volatile WorkingCopyModel workingCopy;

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

    /** The root directory of the working copy the file table shows; none until a project has been opened. */
    @Override
    @NotNull
    public RootProvider getRootSource() {
        // The provider reads the field on each call, so it follows later setWorkingCopy calls
        // rather than the copy present now.
        return () -> {
            WorkingCopyModel shown = workingCopy;
            return shown != null ? shown.getRootTree() : null;
        };
    }

    /** Sets the working copy whose tree is shown, null when the project is closed. */
    public void setWorkingCopy(@Nullable WorkingCopyModel workingCopy) {
        this.workingCopy = workingCopy;
    }

    /** Orders the rows by their path in the working copy, ignoring case. */
    @Override
    @NotNull
    public Comparator getColumnSource() {
        // For example, "Src/a" sorts before "src/B", since case is ignored and 'a' comes before
        // 'b'.
        return (first, second) -> pathOf(first).compareToIgnoreCase(pathOf(second));
    }

    @NotNull
    private static String pathOf(Object row) {
        if (row instanceof Entry) {
            return ((Entry) row).getPath().getPathString();
        }
        if (row instanceof DirectoryNode3) {
            return ((DirectoryNode3) row).getPath().getPathString();
        }
        // Rows of other types compare by their text, and a null row becomes "null" here rather
        // than failing.
        return String.valueOf(row);
    }

    /** A column for the file table that shows the directory of each file. */
    @NotNull
    public TextColumn<Entry> createColumn() {
        return new DirectoryColumn();
    }
}
