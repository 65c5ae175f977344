package talvatra;

/** Titles of the window-related menus and tool bar groups. */
public final class WindowTitles {

    private WindowTitles() {
    }

    /** The title of the Window menu and tool bar group. */
    public static String windowsTitle() {
        // A constant: every caller gets the same title.
        return "Window";
    }
}
