package talvatra;

/** Tells a directory formatter whether local changes are shown only within the view's scope. */
public interface LocalScopeSource {

    /** True when the local side counts only the changes in the view's scope. */
    boolean isLocalContext();
}
