package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A named repository location at a peg revision (null for HEAD), with the branch and tag layout it lies in, if any. */
public final class VersionReference {
    @NotNull
    private final String name;
    @NotNull
    private final SvnUrl target;
    /**
     * Null means HEAD.
     */
    @Nullable
    private final Long pegRevision;
    @Nullable
    private final Layout layout;

    VersionReference(@NotNull String name, @NotNull SvnUrl target, @Nullable Long pegRevision, @Nullable Layout layout) {
        this.name = name;
        this.target = target;
        this.pegRevision = pegRevision;
        this.layout = layout;
    }

    @NotNull
    public SvnUrl getTarget() {
        return target;
    }

    @Nullable
    public Long getPegRevision() {
        return pegRevision;
    }

    /** Equal when name, location and peg revision are; the layout follows from the location. */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VersionReference)) {
            return false;
        }
        VersionReference other = (VersionReference) obj;
        // The layout is left out, so references that differ only in layout are equal.
        return name.equals(other.name) && target.equals(other.target) && Objects.equals(pegRevision, other.pegRevision);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, target, pegRevision);
    }

    @Override
    public String toString() {
        // The layout's URL follows the name when a layout contains the target.
        return layout != null ? name + " (" + layout.getUrl() + ")" : name;
    }
}
