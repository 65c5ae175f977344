package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The change sets a transactions session keeps, with the layout they were last shown in. */
public interface ChangeSetStore {

    /** The key of the layout the change sets were last shown in, or null for the default one. */
    @Nullable
    String getLayouts();

    /** Adds a listener told whenever the stored change sets change. */
    void addListener(@NotNull ChangeListener listener);
}
