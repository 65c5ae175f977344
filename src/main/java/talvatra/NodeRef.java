package talvatra;

/**
 * Immutable pair of a directory node and its expanded flag.
 */
class NodeRef {

    final DirectoryNode node;
    final boolean isExpanded;

    NodeRef(DirectoryNode node2, boolean isExpanded) {
        this.node = node2;
        this.isExpanded = isExpanded;
    }
}
