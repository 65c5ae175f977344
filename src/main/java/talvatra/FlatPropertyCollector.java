package talvatra;

import java.util.Map;

import org.apache.subversion.javahl.callback.ProplistCallback;
import org.jetbrains.annotations.NotNull;

/** Collects the properties a client call reports, as a map from each path to its map of property names to values. */
final class FlatPropertyCollector implements ProplistCallback {
    private final TalvaTraClient owner;
    private final Map byPath;

    FlatPropertyCollector(@NotNull TalvaTraClient owner, @NotNull Map byPath) {
        this.owner = owner;
        this.byPath = byPath;
    }

    @Override
    public void singlePath(String path, Map<String, byte[]> properties) {
        // A path reported twice keeps only its last properties; the value arrays are put into the
        // map as they were handed over.
        byPath.put(path, properties);
    }
}
