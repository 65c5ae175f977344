/*
 * Collects the nodes that were added, changed, removed and made visible, each set in insertion
 * order without duplicates, for TreeLayout.applyChanges.
 */
package talvatra;

import java.util.LinkedHashSet;
import java.util.Set;

final class ChangeSet2
{

    final Set added;

    final Set changed;

    final Set removed;

    final Set visible;

    ChangeSet2()
    {
        added = new LinkedHashSet();
        changed = new LinkedHashSet();
        removed = new LinkedHashSet();
        visible = new LinkedHashSet();
    }
}
