package talvatra;

/**
 * Creates the action that shows the tree of changed nodes a compare collected.
 */
public interface ConflictViewFactory {

	EdtAction create(DirectoryNode2 changes, CompareContext context);
}
