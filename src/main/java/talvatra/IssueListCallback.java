package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Receives the issues a bug tracker query loaded. */
public interface IssueListCallback {

    /**
     * Called with the loaded issues as a raw list.
     */
    void onIssuesLoaded(@NotNull List issues);
}
