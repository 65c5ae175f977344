package talvatra;

import org.jetbrains.annotations.Nullable;

/** Reads and writes the stored arrangements of the project window's panels: the main one and the one for reviews. */
public interface ProjectLayoutAccessor {

    /**
     * Either arrangement may be null, both when read and when written. Callers must handle a
     * missing one.
     */
    @Nullable
    String getMainProjectLayout();

    void setMainProjectLayout(@Nullable String layout);

    @Nullable
    String getReviewProjectLayout();

    void setReviewProjectLayout(@Nullable String layout);

    /** Marks whether the main arrangement is still the default one. */
    void setMainProjectLayoutIsDefault(boolean isDefault);
}
