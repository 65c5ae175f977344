/*
 * Rebuilds a submenu from the filter panel's filter actions each time it is written.
 */
package talvatra;

import java.util.List;

class ChildItemsWriter extends SubmenuContributor {
    final FilterPanel owner;

    ChildItemsWriter(FilterPanel panel) {
        this.owner = panel;
    }

    @Override
    public void writeChildren(SubmenuBuilder builder) {
        // Clearing first stops entries from piling up over repeated writes.
        builder.clear();
        for (Action action : (List<Action>) this.owner.filters) {
            builder.add(action);
        }
    }
}
