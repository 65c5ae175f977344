/*
 * Resolves a revision number for an entry URL, where null means none was found.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public interface RevisionResolver {
   @Nullable
   RevisionNumber resolve(SvnUrl entryUrl, LogCache cache, RevisionSource source, String title, DialogDisplayer displayer);
}
