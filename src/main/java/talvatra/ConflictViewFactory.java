package talvatra;

/**
 * Creates the action that shows the changes a compare collected.
 */
public interface ConflictViewFactory {

	EdtAction create(ChangeSet changes, CompareContext context);
}
