/*
 * Builds a CommitFilesPanel from its constructor arguments and passes control creation, control
 * access and disposal to it. setItems takes a list of exactly one CompareResultModel, stores it
 * and hands it on to setModel. setModel checks that the model is the stored one before giving it
 * to the panel. refresh shows that stored model again, and it does nothing until setItems has run.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Adapts CommitFilesPanel to CompareView and holds the single model selected through setItems.
 */
final class CommitPanelWrapper implements CompareView

{
  private final CommitFilesPanel panel;
  private CompareResultModel selected;

  public CommitPanelWrapper(final CommitContext commitContext, final ChangeNotifier notifier, final CommitSessionApi changes,
                            final DiffModel diffModel, final CompareContext settings, final RepositoryContext3 repositoryContext,
                            final WindowFactoryApi cache, final OptionSet2 compareFeatureListener,
                            final DialogDisplayer displayStrategy)
  {
    this.panel = new CommitFilesPanel(commitContext, notifier, changes, diffModel, settings, repositoryContext, cache,
        compareFeatureListener, displayStrategy);
  }

  @Override
  @NotNull
  public Control createControl(@NotNull final Composite parent)
  {
    return panel.createControl(parent);
  }

  @Override
  @NotNull
  public Control getControl()
  {
    return panel.getControl();
  }

  @Override
  public void refresh()
  {
    if (selected == null)
      return;

    panel.showSelection(selected);
  }

  @Override
  public void setItems(final List items)
  {
    // A list of any other size fails the check, for example when two compare results are selected.
    Preconditions.check(items.size() == 1);

    selected = (CompareResultModel) items.get(0);

    setModel(selected);
  }

  @Override
  public void setModel(final CompareResultModel model)
  {
    // Only the instance stored by setItems passes, so any other model handed in directly fails the
    // check.
    Preconditions.check(model == selected);

    panel.setModel(model);
  }

  @Override
  public CommitFilesPanel getOwner()
  {
    return panel;
  }

  @Override
  public void dispose()
  {
    panel.dispose();
  }
}
