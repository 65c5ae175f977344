package talvatra;

import org.jetbrains.annotations.NotNull;

/** The program-wide settings of the running program, shared by all its windows. */
public final class AppSettings {
    /**
     * Made eagerly when the class loads; getInstance always returns this one instance.
     */
    private static final AppSettings INSTANCE = new AppSettings();

    /** Which files the quick filter of a file table shows, for all projects. */
    private final ViewFilter filter = new ViewFilter();

    private AppSettings() {
    }

    @NotNull
    public static AppSettings getInstance() {
        return INSTANCE;
    }

    @NotNull
    public ViewFilter getFilter() {
        // Always the same filter object, so a change made through one window's table holds in all
        // windows.
        return filter;
    }
}
