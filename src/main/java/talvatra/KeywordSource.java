/*
 * Supplies an item's set of keywords, or null when none are available.
 */
package talvatra;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public interface KeywordSource {
    @Nullable
    Set getKeywords();
}
