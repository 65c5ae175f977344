/*
 * Immutable description of one tree layout: its display name, action key, the grouper that shapes
 * the revision tree and the handler applied to the tree view. Grouper and handler may be null, as
 * for ungrouped revisions.
 */
package talvatra;

final class LayoutOption {

    private final String name;
    private final String description;
    private final ActionKey key;

    private final RevisionGrouper grouper;
    private final LayoutHandler handler;


    public LayoutOption(String name, String description, ActionKey key, RevisionGrouper grouper, LayoutHandler handler) {
        this.name = name;
        this.description = description;
        this.key = key;
        this.grouper = grouper;
        this.handler = handler;
    }


    public String getName() {
        return name;
    }

    public RevisionGrouper getGrouper() {
        return grouper;
    }

    public ActionKey getKey() {
        return key;
    }

    public LayoutHandler getHandler() {
        return handler;
    }

}
