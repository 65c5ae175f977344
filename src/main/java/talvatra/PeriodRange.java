package talvatra;

/** How far back a history view reaches: a number of days and an upper limit of revisions. */
public final class PeriodRange {
    private final int days;
    private final int revisionLimit;

    /**
     * Stored as given; no range is checked here.
     */
    public PeriodRange(int days, int revisionLimit) {
        this.days = days;
        this.revisionLimit = revisionLimit;
    }

    public int getDays() {
        return days;
    }

    public int getRevisionLimit() {
        return revisionLimit;
    }
}
