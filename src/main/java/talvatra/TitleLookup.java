package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the title of a menu or action by its id. */
public interface TitleLookup {

    /** The title, or null when the id is unknown. */
    @Nullable
    String getTitle(@NotNull String id);
}
