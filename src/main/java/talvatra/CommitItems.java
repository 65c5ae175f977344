package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** What a commit covers: the view states whose changes it takes. */
public interface CommitItems {

    /**
     * A raw set; its elements are the view states the commit covers.
     */
    @NotNull
    Set getViewStates();
}
