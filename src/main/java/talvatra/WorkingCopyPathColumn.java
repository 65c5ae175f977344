/*
 * Builds column text from the absolute local file path of the item's entry target, or returns null
 * when getEntryTarget finds no target.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.Nullable;

final class WorkingCopyPathColumn extends RevisionActionFactory {

  WorkingCopyPathColumn(Display display) {
    super(display);
  }

  protected @Nullable String getText(RevisionItem it, CommandSelection info) {
    MergeSource ms = info.getEntryTarget(it);
    return ms != null ? ms.getLocation().getFile().getAbsolutePath() : null;
  }

}
