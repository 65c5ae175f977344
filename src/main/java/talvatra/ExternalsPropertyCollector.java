package talvatra;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.subversion.javahl.callback.ProplistCallback;
import org.jetbrains.annotations.NotNull;

/** Takes the property lists of an updated tree: each externals definition found is recorded with the resolver, and its directory is added to the paths the update touched. */
final class ExternalsPropertyCollector implements ProplistCallback {
    private static final String EXTERNALS = "svn:externals";

    private final Map collected;
    private final ExternalsResolver resolver;

    /** The owner is the client whose update is being completed. */
    ExternalsPropertyCollector(@NotNull TalvaTraClient owner, @NotNull Map collected, @NotNull ExternalsResolver resolver) {
        this.collected = collected;
        this.resolver = resolver;
    }

    @Override
    public void singlePath(String path, Map<String, byte[]> properties) {
        // Paths without an externals property are skipped.
        byte[] value = properties != null ? properties.get(EXTERNALS) : null;
        if (value == null) {
            return;
        }
        // The property bytes are read as UTF-8.
        resolver.addDefinition(path, new String(value, StandardCharsets.UTF_8));
        // A path the update already recorded keeps its record. Otherwise its kind is read from
        // disk, and a missing path counts as absent and not a file.
        if (!collected.containsKey(path)) {
            File file = new File(path);
            collected.put(path, new NodeKindInfo(file.exists(), file.isFile()));
        }
    }
}
