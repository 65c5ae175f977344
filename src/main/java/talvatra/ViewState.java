/*
 * Holds one commit view's state: its paths, included paths, selected paths, item collection,
 * commit scope filter, optional bugtraq properties, a revision number and a label. The constructor
 * puts the three sets into new HashSets and passes the items to a new ItemCollection. The set
 * getters return read-only views, while getItems returns the held collection itself. After
 * construction only the selected set, which is refilled in place, and the label can change.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewState implements CommitGroup {
    private final Set paths;
    private final Set includedPaths;
    private final Set selected;
    private final BugtraqProperties origin;
    private final CommitScope filter;
    private final ItemCollection items;
    private final int revision;
    private String label;

    /**
     * The copy receives the same values. Because the constructor builds new HashSets, later
     * setSelected calls on the copy leave the original's selection unchanged, and the reverse
     * holds too.
     */
    public static ViewState copy(ViewState state) {
        return new ViewState(state.paths, state.includedPaths, state.origin, state.filter, state.items, state.label, state.selected, state.revision);
    }

    /**
     * Arguments 0, 1, 3, 4 and 6 are checked for null. The origin at index 2 and the label at
     * index 5 may be null.
     */
    public ViewState(@NotNull Set paths, @NotNull Set includedPaths, @Nullable BugtraqProperties origin, @NotNull CommitScope filter, @NotNull ItemCollection items, String label, @NotNull Set selected, int revision) {
        if (paths == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (includedPaths == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else if (filter == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"3"}));
        } else if (items == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"4"}));
        } else if (selected == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"6"}));
        } else {
            // Copying into new sets means later changes to the caller's sets do not reach this
            // state.
            this.paths = new HashSet(paths);
            this.includedPaths = new HashSet(includedPaths);
            this.filter = filter;
            this.items = new ItemCollection(items);
            this.revision = revision;
            this.selected = new HashSet(selected);
            this.origin = origin;
            this.label = label;
        }
    }

    @NotNull
    public CommitScope getFilter() {
        CommitScope filter = this.filter;
        if (filter == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return filter;
        }
    }

    public int getRevision() {
        return this.revision;
    }

    @NotNull
    public Set getPaths() {
        Set paths = Collections.unmodifiableSet(this.paths);
        if (paths == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return paths;
        }
    }

    @NotNull
    public Set getIncludedPaths() {
        Set includedPaths = Collections.unmodifiableSet(this.includedPaths);
        if (includedPaths == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return includedPaths;
        }
    }

    @Nullable
    public BugtraqProperties getOrigin() {
        return this.origin;
    }

    /**
     * Unlike the sets, the collection is returned directly, so callers can change it.
     */
    @NotNull
    public ItemCollection getItems() {
        ItemCollection items = this.items;
        if (items == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return items;
        }
    }

    @NotNull
    public Set getSelected() {
        // The view wraps the live set, so later setSelected calls show through a view obtained
        // earlier.
        Set selected = Collections.unmodifiableSet(this.selected);
        if (selected == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return selected;
        }
    }

    /**
     * The set is cleared and refilled in place, never replaced, so a null argument leaves an empty
     * selection and existing views see the new contents.
     */
    public void setSelected(Set selected) {
        this.selected.clear();
        if (selected != null) {
            this.selected.addAll(selected);
        }

    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
