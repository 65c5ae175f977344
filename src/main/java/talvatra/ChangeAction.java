/*
 * A closed set of shared, labelled change kinds; identity comparison works because the constructor
 * is private.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class ChangeAction {
  public static final ChangeAction ADDED = new ChangeAction("Added");
  public static final ChangeAction COPIED = new ChangeAction("Copied");
  public static final ChangeAction DELETED = new ChangeAction("Deleted");
  public static final ChangeAction REPLACED = new ChangeAction("Replaced");
  public static final ChangeAction MODIFIED = new ChangeAction("Modified");

  @Nullable
  public static ChangeAction fromSvnAction(ChangedPath logPathEntry) {
    PathActionType actionType = logPathEntry.getAction();
    switch (actionType) {
      case ADD:
        return logPathEntry.getCopySrcPath() != null ? COPIED : ADDED;
      case DELETE:
        return DELETED;
      case REPLACE:
        return REPLACED;
      case MODIFY:
        return MODIFIED;
      default:
        // Any other action type trips the assertion, and null is returned only if that call
        // returns.
        Preconditions.assertTrue(false);
        return null;
    }
  }

  private final String label;

  private ChangeAction(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
