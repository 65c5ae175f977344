package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Works out which externals definitions an update re-applies: the definitions the updated tree holds, for the directories the update left in place, grouped by definition so that each is set in one call. */
final class ExternalsResolver {
    private static final String EXTERNALS = "svn:externals";

    private final boolean enabled;
    /** Absolute path to the externals definition the tree holds there. */
    private final Map definitions = new HashMap();
    /** Directory still present after the update to the definition it gets. */
    private final Map entries = new LinkedHashMap();

    ExternalsResolver(@NotNull ClientSettings settings) {
        // Read once here, so later changes to the settings do not affect this resolver.
        this.enabled = settings.isExternalsEnabled();
    }

    /** Whether the client re-applies externals definitions after an update. */
    public boolean isEnabled() {
        return enabled;
    }

    /** Records the externals definition the tree holds at the path. */
    public void addDefinition(@NotNull String path, @NotNull String definition) {
        // Keyed by absolute path, like the lookup in addEntry. A second definition for the same
        // path replaces the first.
        definitions.put(new File(path).getAbsolutePath(), definition);
    }

    /**
     * Takes a path the update touched. Only a directory that still exists can hold a definition;
     * it gets the given definition, or with null the one recorded for it, if any.
     */
    public void addEntry(@NotNull File file, boolean existing, boolean isFile, @Nullable String definition) {
        if (!existing || isFile) {
            return;
        }
        String path = file.getAbsolutePath();
        // A definition passed in wins over the recorded one.
        String value = definition != null ? definition : (String) definitions.get(path);
        if (value != null) {
            // Entries keep the order in which directories were first added. Adding a directory
            // again replaces its definition but not its place.
            entries.put(new File(path), value);
        }
    }

    /** The directories to set, grouped by their externals definition (a PropertyKey) as sets of files. */
    @NotNull
    public Map groupedEntries() {
        Map grouped = new LinkedHashMap();
        for (Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            // Directories with equal keys share one set. Example: a and b with definition X and c
            // with Y give X to {a, b} and Y to {c}.
            PropertyKey key = new PropertyKey(EXTERNALS, (String) entry.getValue());
            Set files = (Set) grouped.get(key);
            if (files == null) {
                files = new LinkedHashSet();
                grouped.put(key, files);
            }
            files.add(entry.getKey());
        }
        return grouped;
    }
}
