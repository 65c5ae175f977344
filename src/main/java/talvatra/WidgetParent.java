package talvatra;

/** The window an output window was opened from, to which its sessions belong. */
public interface WidgetParent {
}
