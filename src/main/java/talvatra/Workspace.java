package talvatra;

/** The working copies' side of a repository browser view: told of the browser tree's events, so it can follow the selection. */
public interface Workspace extends TreeEventListener {
}
