package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** The running program: its name, title and support address, and its directories. */
public final class AppContext {
    private static final String NAME = "TalvaTra";
    private static final String SUPPORT_ADDRESS = "support@vendor.example";

    private AppContext() {
    }

    /** The program's directories, as the settings name them now. */
    @NotNull
    public static AppPaths getInstance() {
        // Settings are read again on every call, so a changed setting holds from the next call on.
        return AppPaths.fromSettings();
    }

    /** The installation directory. */
    @NotNull
    public static File getRootDir() {
        return getInstance().getInstallationDirectory();
    }

    /** The directory for logs, caches and downloads. */
    @NotNull
    public static File getDataDir() {
        // The same directory as the settings directory (see AppPaths.getDataDir).
        return getInstance().getDataDir();
    }

    /**
     * getName, getAppName and getProductName all return the same name.
     */
    @NotNull
    public static String getName() {
        return NAME;
    }

    @NotNull
    public static String getAppName() {
        return NAME;
    }

    @NotNull
    public static String getProductName() {
        return NAME;
    }

    /** The title of the feedback to the maker. */
    @NotNull
    public static String getTitle() {
        // Built from the program name on each call.
        return "Feedback to " + NAME;
    }

    @NotNull
    public static String getSupportAddress() {
        return SUPPORT_ADDRESS;
    }
}
