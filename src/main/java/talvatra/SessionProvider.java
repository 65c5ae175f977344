package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives a running command the session its Subversion clients report their notifications, progress and cancellation to. */
public interface SessionProvider {

    /** The session for work shown in the progress scope and run with the credentials. */
    @NotNull
    NotificationHandler getSession(@NotNull ProgressScope scope, @Nullable AuthCredentials2 credentials);
}
