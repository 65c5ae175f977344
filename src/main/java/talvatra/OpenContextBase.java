package talvatra;

/** Tells how many files may be opened at once when opening files. */
public interface OpenContextBase {

    /**
     * The preferences that set how many files may be opened at once.
     */
    OpenLimitPreferences getOpenPreferences();
}
