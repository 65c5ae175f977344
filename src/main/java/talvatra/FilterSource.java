package talvatra;

/** Something a table's rows are filtered by, and that can be switched on and off. */
public interface FilterSource {

    /**
     * Whether the filter is switched on and so applies to the rows.
     */
    boolean isActive();
}
