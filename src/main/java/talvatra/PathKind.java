package talvatra;

/** The reaches a status scan gives the paths it is asked for, by the role of the path. */
public final class PathKind {
    /** An ancestor of a scanned path is scanned by itself, without its children. */
    public static final ChangeKind4 ANCESTOR = ChangeKind4.EMPTY;

    /**
     * Holds constants only and is not instantiated.
     */
    private PathKind() {
    }
}
