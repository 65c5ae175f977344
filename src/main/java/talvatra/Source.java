package talvatra;

import org.jetbrains.annotations.Nullable;

/** Where the content of a compare side comes from, as far as its text encoding goes. */
public interface Source {

    /** The charset the content is written in, or null when the source does not say. */
    @Nullable
    default String getEncoding() {
        // Null by default, so sources without a charset need not override this.
        return null;
    }
}
