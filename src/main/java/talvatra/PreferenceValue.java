package talvatra;

import org.jetbrains.annotations.NotNull;

/** A preference as its current value, read anew on every call. */
public interface PreferenceValue {

    /**
     * Never null; callers should call again rather than keep the result, since it may differ
     * between calls.
     */
    @NotNull
    Object get();
}
