package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One property as Subversion reports it: its name and its value as raw bytes. */
public final class RawProperty {

    @NotNull
    private final String name;
    @Nullable
    private final byte[] data;

    public RawProperty(@NotNull String name, @Nullable byte[] data) {
        this.name = name;
        // The array is kept as given, not copied. Null is allowed and returned as it is.
        this.data = data;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @Nullable
    public byte[] getData() {
        return data;
    }
}
