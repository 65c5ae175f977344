package talvatra;

import org.jetbrains.annotations.NotNull;

/** The remote state of a working-copy item in the file table: label, token and remote change kind. */
public enum RemoteState {
    NONE("", "", RemoteChangeKind.NONE),
    CHANGED("Changed", "*", RemoteChangeKind.MODIFIED),
    ADDED("Added", "+", RemoteChangeKind.ADDED),
    REMOVED("Removed", "-", RemoteChangeKind.DELETED),
    REPLACED("Replaced", "~", RemoteChangeKind.REPLACED);

    private final String label;
    private final String token;
    private final RemoteChangeKind status;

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
