package talvatra;

/** Title of the lock operations. */
public final class LockTexts {

    private LockTexts() {
    }

    public static String getLockTitle() {
        // Returned as written, without going through Localizer like the menu label.
        return "Lock";
    }
}
