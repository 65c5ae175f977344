package talvatra;

import java.io.File;
import java.util.Locale;

import org.eclipse.swt.SWT;

/** Tells which operating system and window toolkit the program runs on, and the quirks that follow. */
public final class Platform {
    /**
     * Read once at class load and lower-cased with Locale.ROOT, so the prefix checks do not depend
     * on the default locale.
     */
    private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    private static final String IDE_CLASS = "com.intellij.openapi.application.ApplicationManager";

    private Platform() {
    }

    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    public static boolean isMac() {
        return OS.startsWith("mac");
    }

    public static boolean isMacOs() {
        return isMac();
    }

    /** Linux and the other Unix systems; Mac OS is not counted here. */
    public static boolean isUnixLike() {
        // Also true for an empty or unknown os.name, since only Windows and Mac are excluded.
        return !isWindows() && !isMac();
    }

    /** Whether this is one of the systems the program is built for. */
    public static boolean isSupported() {
        // An unknown system is false here even though isUnixLike is true for it.
        return isWindows() || isMac() || OS.startsWith("linux");
    }

    public static boolean isGtk() {
        return "gtk".equals(SWT.getPlatform());
    }

    /** Whether the program runs inside the IDE as its plugin rather than as its own application. */
    public static boolean isIdea() {
        try {
            // The false argument loads the class without initialising it; only its presence is
            // tested.
            Class.forName(IDE_CLASS, false, Platform.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** Whether the IDE's file-system notifier is installed with the program. */
    public static boolean isIdeaAvailable() {
        // Looked up in the program's root directory, with the .exe name only on Windows.
        return new File(AppContext.getRootDir(), isWindows() ? "fsnotifier.exe" : "fsnotifier").isFile();
    }

    /** GTK draws owner-drawn cells with a stale clipping unless it is set again. */
    public static boolean needsClipFix() {
        return isGtk();
    }

    public static boolean needsGapColumn() {
        return isMac();
    }

    public static boolean requiresExtraMargin() {
        return isMac();
    }

    /** Windows paints tool bars built in one event cycle only after another redraw. */
    public static boolean requiresToolBarRedraw() {
        return isWindows();
    }
}
