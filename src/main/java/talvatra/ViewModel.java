package talvatra;

/** The model a window's view is built on; the log and changes views are built without one. */
public interface ViewModel {
}
