/*
 * Renders and sorts a property-name column. Rows are drawn as the property name, dimmed for
 * internal names. Sorting puts nulls by Comparisons.compareNulls, then binary before text, then
 * compares by name.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class PropertyComparator extends AbstractLabelRenderer {

    /**
     * The direction is applied once at the end, so descending reverses every rule. For example,
     * binary "z" against text "a" ascending gives -1 without looking at the names.
     */
    public static int compareProperties(final PropertyValue lhsProperty, final PropertyValue rhsProperty, final boolean ascending) {
        int comparison = Comparisons.compareNulls(lhsProperty, rhsProperty);
        if (comparison != 0)
            return Comparisons.applyDirection(comparison, ascending);

        final boolean lhsBinary = PropertyValue.isBinaryValue(lhsProperty);
        final boolean rhsBinary = PropertyValue.isBinaryValue(rhsProperty);
        if (lhsBinary == rhsBinary) {
            // Names are compared only when both values are binary or both are text.
            comparison = Comparisons.compareValues((Comparable)lhsProperty.getName(), rhsProperty.getName());
        } else {
            comparison = lhsBinary ? -1 : 1;
        }

        return Comparisons.applyDirection(comparison, ascending);
    }

    protected void appendProperty(@NotNull final PropertyValue status, @NotNull final ProgressSink2 sink) {
        final String name = status.getName();
        // Internal Subversion property names are shown dimmed.
        sink.setDimmed(PropertyValue.isSvnInternal(name));
        sink.append(name);
    }

    public int compare(@NotNull final PropertyValue lhsStatus, @NotNull final PropertyValue rhsStatus, final boolean ascending) {
        return compareProperties(lhsStatus, rhsStatus, ascending);
    }

    @Override
    protected void appendObject(@NotNull final Object value, @NotNull final ProgressSink2 out) {
        // The cast fails with ClassCastException for anything that is not a PropertyValue.
        appendProperty((PropertyValue)value, out);
    }

    @Override
    public int compareObjects(@NotNull final Object lhs, @NotNull final Object rhs, final boolean ascending) {
        return compare((PropertyValue)lhs, (PropertyValue)rhs, ascending);
    }

    public static final String name = Strings.nameLabel();
}
