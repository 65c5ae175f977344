/*
 * Supplies a table column, titled with the localized time label and formatted through the given
 * date format provider, whose cell values are each node's log entry date.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class DateColumnProvider extends AbstractColumnProvider<LogNodeProvider> {

    public DateColumnProvider(@NotNull final DateFormatProvider config) {
        super(LogStrings2.getTimeLabel(), config);
    }

    @Override
    protected Date dateOf(@NotNull final LogNodeProvider node) {
        return node.getRevision().getDate();
    }

}
