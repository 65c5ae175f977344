package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A tag of the branches and tags tree; a tag has no children. */
final class TagNode extends TreeItem {

    TagNode(@NotNull LockInfo revisionInfo, @NotNull String name, @Nullable LockInfo copySource) {
        super(revisionInfo, name, copySource);
    }

    @Override
    public String toString() {
        // Shown as e.g. "Tag 'v1' (r12)", with the revision taken from the tag's own revision
        // info.
        return "Tag '" + getName() + "' (r" + getRevisionInfo().getRevision() + ")";
    }
}
