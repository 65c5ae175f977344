package talvatra;

import org.jetbrains.annotations.NotNull;

/** Whether a directory node carries changes: of its own, below it, both, or none. */
public enum ChangeFlag {
    NONE,
    SELF,
    CHILDREN,
    SELF_AND_CHILDREN;

    /** The flag of a node whose own state and whose content changed as given. */
    @NotNull
    public static ChangeFlag of(boolean self, boolean children) {
        // Self alone gives SELF, children alone CHILDREN, both SELF_AND_CHILDREN, neither NONE.
        if (self) {
            return children ? SELF_AND_CHILDREN : SELF;
        }
        return children ? CHILDREN : NONE;
    }
}
