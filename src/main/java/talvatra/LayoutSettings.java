package talvatra;

/** The table settings of a window's panes, kept beside the window's stored layout and applied to its tables. */
public final class LayoutSettings {
}
