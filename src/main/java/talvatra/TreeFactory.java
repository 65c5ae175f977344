package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** Labels the nodes of a project tree: groups by their name, projects by their name, the default insertion as "Projects". */
public final class TreeFactory extends TreeContext {

    /**
     * Private, so renderers come only from wrap.
     */
    private TreeFactory() {
    }

    /** The renderer of a project tree to be shown in the container. */
    @NotNull
    public static TreeContext wrap(@NotNull Composite container) {
        // The container is checked but not kept, and every call returns a new renderer.
        if (container == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return new TreeFactory();
    }

    @Override
    protected String getText(@NotNull Object item) {
        // Tree nodes are unwrapped to their data, and any other item is labelled as it is.
        Object value = item instanceof TreeNode ? ((TreeNode) item).getData() : item;
        if (value instanceof ProjectLeaf) {
            return ((ProjectLeaf) value).getProjectName();
        }
        if (value instanceof ProjectGroup) {
            return ((ProjectGroup) value).getGroupName();
        }
        if (value instanceof DefaultInsertion) {
            return Localizer.localize("Projects");
        }
        // Placeholder nodes carry no data.
        return value != null ? String.valueOf(value) : "";
    }
}
