/*
 * Wraps one numeric revision and converts it to a javahl Revision on each request. Equality and
 * hashing depend on the number alone, so two instances of the same number are interchangeable as
 * map keys.
 */
package talvatra;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;

/** A concrete revision number, as a revision choice resolves to. */
public final class RevisionNumber implements ResolvedRevision {

    private final long number;

    private RevisionNumber(long number) {
        this.number = number;
    }

    public static RevisionNumber of(long number) {
        return new RevisionNumber(number);
    }

    public long getNumber() {
        return number;
    }

    @Override
    @NotNull
    public Revision getRevision() {
        return Revision.getInstance(number);
    }

    @Override
    public boolean equals(Object o) {
        // Only the number is compared. A Long.hashCode of that same number keeps hashCode
        // consistent with this.
        return o instanceof RevisionNumber && ((RevisionNumber) o).number == number;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(number);
    }

    @Override
    public String toString() {
        return String.valueOf(number);
    }
}
