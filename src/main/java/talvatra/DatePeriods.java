package talvatra;

import java.util.Calendar;

/**
 * The periods, counted back from now, that revisions are grouped into by date: today, yesterday,
 * this week, last week, this month, last month and older, newest first.
 */
public final class DatePeriods {

    /**
     * Each name's index is its period number, 0 for today; names are localized when asked for.
     */
    private static final String[] NAMES = {"Today", "Yesterday", "This Week", "Last Week", "This Month", "Last Month", "Older"};

    /** How many periods there are; the last one, older, has no lower bound. */
    public int getCount() {
        return NAMES.length;
    }

    /** The localized name of the period. */
    public String getName(int period) {
        // The period must be from 0 to getCount() - 1, or ArrayIndexOutOfBoundsException is
        // thrown.
        return Localizer.localize(NAMES[period]);
    }

    /** The period the time falls into, seen from now; a time after now counts as today. */
    public int getPeriod(long time, long now) {
        long[] starts = getStarts(now);
        for (int period = 0; period < starts.length; period++) {
            // Starts never increase along the array, so the first start reached is the narrowest
            // period that fits.
            if (time >= starts[period]) {
                return period;
            }
        }
        return NAMES.length - 1;
    }

    /** The first millisecond of each period but the last, seen from now. */
    private static long[] getStarts(long now) {
        // Uses the default time zone and locale, which also decide the first day of the week.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTimeInMillis();

        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = calendar.getTimeInMillis();

        calendar.setTimeInMillis(today);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        // If setting the weekday moved past today, step back one week so the week never starts
        // after today.
        if (calendar.getTimeInMillis() > today) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }
        long thisWeek = calendar.getTimeInMillis();
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        long lastWeek = calendar.getTimeInMillis();

        calendar.setTimeInMillis(today);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long thisMonth = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, -1);
        long lastMonth = calendar.getTimeInMillis();

        // A week or yesterday may begin in the previous month, so each start is bounded by the
        // one after it: a time is put into the first period whose start it reaches.
        return new long[]{today, Math.min(yesterday, today), Math.min(thisWeek, yesterday), Math.min(lastWeek, thisWeek),
            Math.min(thisMonth, lastWeek), Math.min(lastMonth, Math.min(thisMonth, lastWeek))};
    }
}
