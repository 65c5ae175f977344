/*
 * Value held for one remote change: the NodeState it maps to, the URL reported, and whether the
 * node is a directory; RemoteEntryCollector creates these.
 */
package talvatra;

public class RemoteEntry {

    private final NodeState state;
    private final SvnUrl info;
    private final boolean directory;

    public RemoteEntry(final NodeState state, final SvnUrl info, final boolean directory) {
        this.state = state;
        this.info = info;
        this.directory = directory;
    }

    public NodeState getState() {
        return state;
    }

    public boolean isDirectory() {
        return directory;
    }

    public SvnUrl getInfo() {
        return info;
    }
}
