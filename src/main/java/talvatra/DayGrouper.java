package talvatra;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/** Groups the revisions of the transactions view by the day they were committed, newest day first. */
public final class DayGrouper extends DateGrouping implements RevisionGrouper {

    public DayGrouper() {
        super(null);
    }

    /** The first millisecond of the time's day. */
    @Override
    protected long startOf(long timeMillis) {
        // Uses the default time zone, so a group's day follows the local calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    protected String label(long timeMillis, DateFormat format) {
        // Labels the group with the start of its day in the given format.
        return format.format(new Date(timeMillis));
    }
}
