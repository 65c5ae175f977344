package talvatra;

/** Why a view or a working-copy model is (re)loaded; listeners told of the load get it. */
public enum RefreshMode {
    /** A compare window opens and loads its sides for the first time. */
    OPEN,
    /** A compare window loads its sides again. */
    RELOAD,
    /** A list is loaded for the first time. */
    LOAD,
    /** Changed roots of a list are loaded again. */
    REFRESH,
    /** The whole working copy is scanned again. */
    REFRESH_ALL,
    /** A path is scanned completely. */
    FULL,
    /** Changed paths are scanned locally only. */
    LOCAL,
    /** Added paths are scanned. */
    ADD,
    /** Added paths are scanned after they were checked. */
    ADD_CHECKED,
    /** The whole working copy is loaded again from scratch. */
    RELOAD_ALL,
    /** One node is updated to a revision. */
    UPDATE_NODE
}
