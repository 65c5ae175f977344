package talvatra;

import org.jetbrains.annotations.NotNull;

/** Reads and writes one stored window layout (as its text form) of the UI settings. */
public interface LayoutAccessor {

    /**
     * The stored layout as text; setLayout replaces it.
     */
    String getLayout();

    void setLayout(@NotNull String layout);
}
