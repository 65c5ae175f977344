package talvatra;

/** A pane of the log window that the window's panel host shows, such as the revision list. */
public interface ContentPane extends PaneItem {
}
