package talvatra;

/** Which features depend on the platform the program runs on. */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * Whether commits can warn about files whose name changed only in case: only file systems
     * that ignore case (those of Windows and Mac OS) can have such changes.
     */
    public static boolean isCaseChangeWarningAvailable() {
        // Decided by the platform alone, not by the file system actually in use.
        return Platform.isWindows() || Platform.isMac();
    }
}
