package talvatra;

import org.jetbrains.annotations.Nullable;

/** A node of the project tree: a group, a project leaf, or the default insertion where new projects go. Each accessor gives the node as that kind, or null when it is another kind. */
public abstract class ProjectNode implements Persistable {

    @Nullable
    public ProjectGroup getGroup() {
        // Checked with instanceof, so asking for the wrong kind gives null rather than an
        // exception.
        return this instanceof ProjectGroup ? (ProjectGroup) this : null;
    }

    @Nullable
    public ProjectLeaf getLeaf() {
        return this instanceof ProjectLeaf ? (ProjectLeaf) this : null;
    }

    @Nullable
    public DefaultInsertion getDefaultInsertion() {
        return this instanceof DefaultInsertion ? (DefaultInsertion) this : null;
    }

    @Nullable
    public DefaultInsertion getInsertion() {
        // Another name for getDefaultInsertion.
        return getDefaultInsertion();
    }
}
