package talvatra;

/** Checks that code that touches widgets runs on the SWT UI thread. */
public final class UiThread {

    private UiThread() {
    }

    /** Throws unless called on the UI thread. */
    public static void check() {
        // The check and the throwing both happen in Environment.
        Environment.assertUiThread();
    }
}
