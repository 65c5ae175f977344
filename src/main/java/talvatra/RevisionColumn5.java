/*
 * Numeric column that shows the revision number of each graph node's log entry.
 */
package talvatra;

class RevisionColumn5 extends LongColumn {
    public RevisionColumn5() {
        super("Revision");
    }

    protected long getRevision(GraphNode node) {
        // There is no null check here, so a null node throws NullPointerException.
        return node.getRevisionInfo().getRevision();
    }

    @Override
    protected long getRevisionValue(Object value) {
        return this.getRevision((GraphNode) value);
    }
}
