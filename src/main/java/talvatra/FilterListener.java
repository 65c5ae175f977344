package talvatra;

/** Is told when a filter's settings changed, so the filtered rows must be computed again. */
public interface FilterListener {

    /**
     * No argument is passed; the listener reads the new settings itself.
     */
    void onFilterChanged();
}
