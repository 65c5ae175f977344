/*
 * An immutable pair of revision bounds with value equality. Either end may be null, and toString
 * prints a null end as HEAD.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/** A range of revisions to merge, from one revision to another; a null end stands for HEAD. */
public final class RevisionPair {
    @Nullable
    private final Long from;
    @Nullable
    private final Long to;

    public RevisionPair(@Nullable Long from, @Nullable Long to) {
        this.from = from;
        this.to = to;
    }

    @Nullable
    public Long getFrom() {
        return from;
    }

    @Nullable
    public Long getTo() {
        return to;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals compares the ends, so two pairs whose missing ends are both null count as
        // equal.
        return other instanceof RevisionPair && Objects.equals(from, ((RevisionPair) other).from) && Objects.equals(to, ((RevisionPair) other).to);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, to);
    }

    @Override
    public String toString() {
        // For example, a pair of 10 and null prints "10-HEAD", and two nulls print "HEAD-HEAD".
        return (from != null ? from.toString() : "HEAD") + "-" + (to != null ? to.toString() : "HEAD");
    }
}
