package talvatra;

/**
 * Creates the action for a directory node with the given selection handler.
 */
public interface ConflictViewFactory {

	EdtAction create(DirectoryNode2 dir, ChangeSelectionHandler selectionHandler);
}
