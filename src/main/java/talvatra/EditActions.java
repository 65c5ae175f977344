package talvatra;

import org.jetbrains.annotations.NotNull;

/** The common Close, Copy, Paste, Select All and window entries of a window's menus, with their action ids. */
public final class EditActions {
    /**
     * Shared ids, so the menus and the registry refer to the same actions.
     */
    public static final ActionId closeKey = ActionId.of("close");
    public static final ActionId copyKey = ActionId.of("copy");
    public static final ActionId pasteKey = ActionId.of("paste");
    public static final ActionId selectAllKey = ActionId.of("select-all");
    public static final ActionId minimizeKey = ActionId.of("window-minimize");
    public static final ActionId zoomKey = ActionId.of("window-zoom");

    /**
     * Whether windows offer their own Copy entry. The Copy entry is left out where the desktop's
     * own copy key handling is relied on instead (macOS).
     */
    public static final boolean copyEnabled = !Platform.isMac();

    /**
     * Static members only; no instances are made.
     */
    private EditActions() {
    }

    /** Adds Close to a window's first menu. */
    public static void addFileMenuItems(@NotNull Menu menu, @NotNull ActionRegistry registry) {
        add(menu, registry, closeKey, "Close");
    }

    /** Adds Copy (where windows offer it), Paste and Select All. */
    public static void addEditMenuItems(@NotNull Menu menu, @NotNull ActionRegistry registry) {
        // Where copyEnabled is false, the copy id is neither added to the menu nor registered.
        if (copyEnabled) {
            add(menu, registry, copyKey, "Copy");
        }
        add(menu, registry, pasteKey, "Paste");
        // Keeps Select All apart from Copy and Paste.
        menu.addSeparator();
        add(menu, registry, selectAllKey, "Select All");
    }

    /** Adds Minimize and Zoom below the entries of the Window menu. */
    public static void addWindowMenuItems(@NotNull Menu menu, @NotNull ActionRegistry registry) {
        // The separator comes first, setting Minimize and Zoom apart from entries already in the
        // menu.
        menu.addSeparator();
        add(menu, registry, minimizeKey, "Minimize");
        add(menu, registry, zoomKey, "Zoom");
    }

    private static void add(@NotNull Menu menu, @NotNull ActionRegistry registry, @NotNull ActionId id, @NotNull String label) {
        menu.add(id);
        // The label is localized when registered; the menu gets only the id.
        registry.register(id, Localizer.localize(label));
    }
}
