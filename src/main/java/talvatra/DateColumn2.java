/*
 * Date column for graph nodes: getDateValue casts each row value to GraphNode and returns the date
 * of its revision's log entry. The base class receives the format provider.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class DateColumn2 extends AbstractDateColumn {
    public DateColumn2(@NotNull DateFormatProvider formatProvider) {
        super("Date", formatProvider);
        // This check runs only after the base constructor has already been handed the provider.
        if (formatProvider == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        }
    }

    protected Date getDate(@NotNull GraphNode node) {
        // Null rows throw IllegalArgumentException; getDateValue runs the same check before
        // casting.
        if (node == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            return node.getRevisionInfo().getDate();
        }
    }

    @Override
    protected Date getDateValue(@NotNull Object value) {
        if (value == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            return this.getDate((GraphNode) value);
        }
    }
}
