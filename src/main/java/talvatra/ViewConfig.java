package talvatra;

/** The configuration a window's view is built with; the log and changes views are built without one. */
public interface ViewConfig {
}
