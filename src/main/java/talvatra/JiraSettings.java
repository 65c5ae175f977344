package talvatra;

import org.jetbrains.annotations.Nullable;

/** The login the JIRA integration uses on the JIRA servers that bugtraq:url properties point to; without a user name the servers are used anonymously. */
public final class JiraSettings {
    @Nullable
    private final String userName;
    @Nullable
    private final String password;

    public JiraSettings(@Nullable String userName, @Nullable String password) {
        this.userName = userName;
        this.password = password;
    }

    /** The user name, or null to use the servers anonymously. */
    @Nullable
    public String getUserName() {
        // An empty user name counts as none, so the servers are used anonymously.
        return userName != null && !userName.isEmpty() ? userName : null;
    }

    @Nullable
    public String getPassword() {
        // Returned as stored, even when there is no user name.
        return password;
    }
}
