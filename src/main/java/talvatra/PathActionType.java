package talvatra;

/** The kind of change a revision made to one path: added, deleted, replaced or modified. */
public enum PathActionType {
    ADD,
    DELETE,
    /**
     * The path was deleted and added again in the same revision.
     */
    REPLACE,
    MODIFY
}
