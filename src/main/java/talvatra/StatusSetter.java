package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A status display that shows, of the texts set under ranks, the one of the highest rank. */
public interface StatusSetter {

    /** Sets the text of the rank; null or empty clears it. */
    void setText(@NotNull Comparable rank, @Nullable String text);
}
