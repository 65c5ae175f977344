package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A repository URL with its peg revision (null for HEAD), implemented by RevisionedItem. */
public interface RevisionLocation {
    /**
     * Always a RevisionedItem; a null revision means HEAD.
     */
    @NotNull
    static RevisionLocation create(@NotNull SvnUrl url, @Nullable Long revision) {
        return RevisionedItem.create(url, revision);
    }

    SvnUrl getPath();

    Long getRevision();

    /**
     * Another name for getPath, so implementations need only getPath.
     */
    default SvnUrl getUrl() {
        return getPath();
    }
}
