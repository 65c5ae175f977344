package talvatra;

/** The source of the rows of the repository browser's tree, shared by the tree and its actions so both see the same rows. */
public final class TreeDataSource {
}
