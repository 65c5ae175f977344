package talvatra;

import com.sun.jna.platform.win32.Kernel32;

/** Tells whether the drive type of a Windows path can be asked from the system (GetDriveType through JNA). */
public final class DriveTypeSupport {

    private static Boolean available;

    private DriveTypeSupport() {
    }

    /** True on Windows once the system's kernel32 library could be loaded; the answer is kept. */
    public static synchronized boolean isAvailable() {
        if (available == null) {
            // Systems other than Windows never touch JNA; the answer, true or false, is worked out
            // only once.
            available = Boolean.valueOf(Platform.isWindows() && loadKernel32());
        }
        return available.booleanValue();
    }

    private static boolean loadKernel32() {
        try {
            // Reading INSTANCE loads the library; a missing library or missing JNA classes surface
            // as a LinkageError.
            return Kernel32.INSTANCE != null;
        } catch (LinkageError e) {
            return false;
        }
    }
}
