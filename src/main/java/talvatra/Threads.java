package talvatra;

/** Checks of the thread code runs on. */
public final class Threads {

    private Threads() {
    }

    /** Fails unless called on the UI thread. */
    public static void assertEdt() {
        // The same check as Environment.assertEdt.
        Environment.assertEdt();
    }
}
