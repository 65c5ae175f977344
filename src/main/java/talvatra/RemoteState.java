package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The remote state of a working-copy item in the file table: label, token and remote change kind. */
public enum RemoteState {
    /**
     * NONE's label and token are empty strings, not null.
     */
    NONE("", "", RemoteChangeKind.NONE),
    /**
     * CHANGED stands for RemoteChangeKind.MODIFIED; the two enums name it differently.
     */
    CHANGED("Changed", "*", RemoteChangeKind.MODIFIED),
    ADDED("Added", "+", RemoteChangeKind.ADDED),
    REMOVED("Removed", "-", RemoteChangeKind.DELETED),
    REPLACED("Replaced", "~", RemoteChangeKind.REPLACED);

    private final String label;
    private final String token;
    private final RemoteChangeKind status;

    /** The remote state a repository query's node state stands for; null for a local state such as present. */
    @Nullable
    public static RemoteState of(@Nullable NodeState state) {
        // No node state maps to REPLACED here; a null state also gives null.
        return state == NodeState.ADDED ? ADDED : state == NodeState.REMOVED ? REMOVED
                : state == NodeState.MODIFIED ? CHANGED : state == NodeState.NONE ? NONE : null;
    }

    RemoteState(String label, String token, RemoteChangeKind status) {
        this.label = label;
        this.token = token;
        this.status = status;
    }

    @NotNull
    public String getLabel() {
        return label;
    }

    @NotNull
    public String getToken() {
        return token;
    }

    @NotNull
    public RemoteChangeKind getStatus() {
        return status;
    }
}
