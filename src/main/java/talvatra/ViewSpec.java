package talvatra;

/** The named menus, views and menu entries of the project window, by which its parts look each other up. */
public enum ViewSpec {
    /** The window's menu bar. */
    MAIN_MENU,
    /** The output view of commands. */
    OUTPUT_VIEW,
    /** The entries of the Tools menu. */
    TOOL_SETTINGS,
    /**
     * Tools menu entries. Declaration order is also the iteration order of EnumMaps keyed by this
     * type.
     */
    TOOL_EXPORT,
    TOOL_IMPORT,
    TOOL_CLEANUP,
    TOOL_UPGRADE,
    TOOL_RELOCATE
}
