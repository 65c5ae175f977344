package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stored bounds of the conflict solver window. */
public final class MergeBounds extends Bounds {

    /**
     * The bounds stored under the key, or null when none are stored or what is stored there is not
     * conflict solver bounds, so that the window then opens with its default bounds.
     */
    @Nullable
    public static MergeBounds load(@NotNull PropertyReader2 reader, @NotNull String key) throws PersistenceException {
        // The null default makes a missing key give null. The instanceof check also turns that
        // null into a null result.
        Persistable stored = reader.readObject(key, null);
        return stored instanceof MergeBounds ? (MergeBounds) stored : null;
    }
}
