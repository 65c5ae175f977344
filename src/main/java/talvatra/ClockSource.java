package talvatra;

/** Where a view takes the current time from, to show how old the dates it lists are. */
public interface ClockSource {

    /** The current time in milliseconds since the epoch. */
    long currentTimeMillis();
}
