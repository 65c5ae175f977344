/*
 * Builds the action that shows a diff view for a directory's change tree.
 */
package talvatra;

public class DiffViewFactory implements ConflictViewFactory {
	@Override
	public EdtAction create(final DirectoryNode2 changes, final CompareContext context) {
		return new DiffViewRunnable(this, changes, context);
	}
}
