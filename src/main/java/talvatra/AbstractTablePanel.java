/*
 * Base for panels that display a repository table and take their model from the view context. A
 * requested selection is held in a field until applyPendingChanges pushes the model into the table
 * and then selects it. createTable must run before getTableSelection or applyPendingChanges,
 * because both use the table field that it sets.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTablePanel extends ViewPanel {
  private final RepositoryModel model;
  private RepositoryTable table;
  private RevisionEntry pendingSelection;

  protected AbstractTablePanel(@NotNull RepositoryViewContext context, @NotNull ViewContainer viewContainer) {
    super(UiLabels.getRepositoryLabel(), viewContainer);

    this.model = context.getModel();
  }

  @Nullable
  protected final RevisionEntry getTableSelection() {
    return table.getSelection();
  }

  public final void setPendingSelection(RevisionEntry revision) {
    this.pendingSelection = revision;
  }

  public final void applyPendingChanges() {
    table.setModel(model);
    if (pendingSelection != null) {
      table.select(pendingSelection);
    }
    // Cleared after each apply, so a requested selection is applied once only, even if later
    // refreshes happen.
    pendingSelection = null;
  }

  protected final RepositoryTable createTable(Composite container, boolean allowAll) {
    table = new RepositoryTable(UiLabels.getRepositoryTitle(), container, allowAll);
    return table;
  }
}
