package talvatra;

/** Consistency checks that run only while Java assertions are enabled (-ea), as during development and tests. */
public final class DebugAssert {
    private DebugAssert() {
    }

    /** Throws AssertionError when assertions are enabled and the condition is false. */
    public static void check(boolean condition) {
        // Without -ea this does nothing, but callers still evaluate the condition argument.
        assert condition : "Debug check failed";
    }
}
