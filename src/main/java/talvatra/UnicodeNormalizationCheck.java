/*
 * Collects changed paths whose NFC and NFD spellings differ and groups them by NFC form. Call
 * check for every status first; findConflicts then reports each group that holds more than one
 * path.
 */
package talvatra;

import java.text.Normalizer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

class UnicodeNormalizationCheck {
    private final MultiIndex nameIndex = MultiIndex.create();

    public void check(Status2 status) {
        // Unchanged statuses and empty paths are skipped.
        if (status.getState() == StateType.unchanged)
            return;

        RepoPath path = status.getInfo();

        if (path.isEmpty())
            return;

        String pathString = path.getPathString();

        String normalizedPath = Normalizer.normalize(pathString, Normalizer.Form.NFC);

        // Only paths whose NFC and NFD forms differ are indexed, keyed by their NFC form.
        if (Objects.equals(normalizedPath, Normalizer.normalize(pathString, Normalizer.Form.NFD)))
            return;

        nameIndex.add(normalizedPath, path);
    }

    public Set findConflicts() {
        Set conflicts = new HashSet();

        for (Iterator i = this.nameIndex.keys().iterator(); i.hasNext(); ) {
            String key = (String) i.next();

            Set paths = this.nameIndex.getAll(key);

            // Example: one path with a precomposed é and another with e plus a combining accent
            // share the same NFC key, so both are reported.
            if (paths.size() > 1) {
                conflicts.addAll(paths);
            }
        }

        return conflicts;
    }
}
