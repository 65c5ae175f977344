package talvatra;

/**
 * Default factory that shows the collected changes in a diff view.
 */
public class DiffViewFactory implements ConflictViewFactory {
	@Override
	public EdtAction create(final ChangeSet changes, final CompareContext context) {
		return new DiffViewRunnable(this, changes, context);
	}
}
