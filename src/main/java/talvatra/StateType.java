/*
 * Seventeen item states. copyValues returns a fresh array that callers may change freely.
 */
package talvatra;

public enum StateType {
    obstructed,
    incomplete,
    conflict,
    missing,
    unversioned,
    removed,
    added,
    replaced,
    copied,
    moved,
    history_scheduled,
    history_scheduled_modified,
    modified,
    unchanged,
    ignored,
    nested_root,
    remote;

    public static StateType[] copyValues() {
        return (StateType[]) values().clone();
    }
}
