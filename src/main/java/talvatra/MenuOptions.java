package talvatra;

/** The layout of a window's tool bar: the action ids and separators it shows, in order. */
public final class MenuOptions extends Menu {

    public MenuOptions() {
        // A tool bar layout has no title, hence the empty one.
        super("");
    }

    /** Adds a separator; unless always, none is added at the start or right after another one. */
    public void addSeparator(boolean always) {
        // Reads as always || (non-empty && last is not SEPARATOR). Because the check is by
        // reference, only the shared SEPARATOR object counts. For example, [a] gets a separator,
        // but [a, SEPARATOR] does not.
        if (always || !getEntries().isEmpty() && getEntries().get(getEntries().size() - 1) != SEPARATOR) {
            addSeparator();
        }
    }
}
