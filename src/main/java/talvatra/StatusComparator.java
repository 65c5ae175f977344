/*
 * Renders and sorts a name column for property changes. Each row gets the icon of its change type
 * and a dimmed name for internal properties. Sorting reuses PropertyComparator's rules.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class StatusComparator extends AbstractLabelRenderer {
    public StatusComparator() {
        super(name);
    }

    protected void appendStatus(@NotNull final PropertyChange status, @NotNull final ProgressSink2 sink) {
        // PropertyChangeType.of returns null only for a null change, so the assertion holds for
        // the non-null rows passed here.
        sink.setIcon(((PropertyChangeType)Preconditions.assertNotNull(PropertyChangeType.of(status))).getIconKey());

        final String name = status.getName();
        sink.setDimmed(PropertyValue.isSvnInternal(name));
        sink.append(name);
    }

    public int compareStatuses(@NotNull final PropertyChange lhsStatus, @NotNull final PropertyChange rhsStatus, final boolean ascending) {
        // Nulls first, binary before text, then by name, as in PropertyComparator.
        return PropertyComparator.compareProperties(lhsStatus, rhsStatus, ascending);
    }

    @Override
    protected void appendObject(@NotNull final Object value, @NotNull final ProgressSink2 out) {
        appendStatus((PropertyChange)value, out);
    }

    @Override
    public int compareObjects(@NotNull final Object lhs, @NotNull final Object rhs, final boolean ascending) {
        return compareStatuses((PropertyChange)lhs, (PropertyChange)rhs, ascending);
    }

    public static final String name = Strings.nameLabel();
}
