package talvatra;

/** The holder that a window's tables are shown in: a table is attached to it while shown and detached when its columns are rebuilt or the window goes. */
public interface TableContainer {
}
