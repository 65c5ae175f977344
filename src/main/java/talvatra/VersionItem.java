/*
 * Pairs a version reference with its period of history as one offered item. Equality and hashing
 * read only the period's day count and revision limit, so separate range objects holding equal
 * numbers give equal items.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A version reference as an offered item, with the period of history it shows. */
public final class VersionItem {
    @NotNull
    private final VersionReference reference;
    @NotNull
    private final PeriodRange period;

    public VersionItem(@NotNull VersionReference reference, @NotNull PeriodRange period) {
        this.reference = reference;
        this.period = period;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VersionItem)) {
            return false;
        }
        VersionItem other = (VersionItem) obj;
        // Both numbers must agree: 30 days with limit 100 differs from 30 days with limit 50.
        return reference.equals(other.reference) && period.getDays() == other.period.getDays() && period.getRevisionLimit() == other.period.getRevisionLimit();
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares.
        return Objects.hash(reference, period.getDays(), period.getRevisionLimit());
    }

    @Override
    public String toString() {
        return reference + " (" + period.getDays() + " days, at most " + period.getRevisionLimit() + " revisions)";
    }
}
