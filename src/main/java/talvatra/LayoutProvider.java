package talvatra;

/** Where a window keeps the layouts it saves and restores, under their ids. */
public interface LayoutProvider {
}
