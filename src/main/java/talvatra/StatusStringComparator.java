/*
 * Shows each property change's kind as text and sorts rows by the kind's ordinal.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class StatusStringComparator extends TextColumn {
    public StatusStringComparator() {
        super(Strings.stateLabel());
    }

    public String format(@NotNull PropertyChange status) {
        final PropertyChangeType changeType = PropertyChangeType.of(status);
        Preconditions.assertNotNull(changeType);
        return changeType.toString();
    }

    public int compareStatuses(@NotNull PropertyChange lhsStatus, @NotNull PropertyChange rhsStatus, final boolean ascending) {
        final PropertyChangeType lhsKind = PropertyChangeType.of(lhsStatus);
        final PropertyChangeType rhsKind = PropertyChangeType.of(rhsStatus);
        Preconditions.assertNotNull(lhsKind);
        Preconditions.assertNotNull(rhsKind);

        // Ascending order is Unchanged, Removed, Modified, Added, the order in which the constants
        // are declared.
        return Comparisons.applyDirection(Comparisons.compareInts(lhsKind.getOrdinal(), rhsKind.getOrdinal()), ascending);
    }

    @Override
    public String formatObject(@NotNull Object value) {
        return format((PropertyChange)value);
    }

    @Override
    public int compareObjects(@NotNull Object lhs, @NotNull Object rhs, final boolean ascending) {
        return compareStatuses((PropertyChange)lhs, (PropertyChange)rhs, ascending);
    }
}
