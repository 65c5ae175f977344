package talvatra;

/** A pane of a log window's view, such as the revision graph, which the window arranges with its other panes. */
public interface ViewPane extends PaneItem {
}
