package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Labels the project tree through another renderer and marks the checked projects, such as those already open. */
public final class ProjectCheckFilter extends TreeContext {

    @NotNull
    private final TreeContext delegate;
    private final Set checked = new HashSet();

    public ProjectCheckFilter(@NotNull TreeContext delegate) {
        this.delegate = delegate;
    }

    /** The projects to mark; replaces the earlier ones. */
    public void setChecked(@NotNull Set projects) {
        // The given projects are copied, so later changes to the caller's set leave the marks
        // alone.
        checked.clear();
        checked.addAll(projects);
    }

    @Override
    protected String getText(@NotNull Object item) {
        String label = delegate.label(item);
        // Tree nodes are unwrapped to their data; other items are checked as they are.
        Object value = item instanceof TreeNode ? ((TreeNode) item).getData() : item;
        if (value instanceof ProjectLeaf && checked.contains(((ProjectLeaf) value).getProject())) {
            // Only project leaves whose project is in the set get the suffix; all others keep the
            // delegate's label.
            return label + " (" + Localizer.localize("open") + ")";
        }
        return label;
    }
}
