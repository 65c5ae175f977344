/*
 * Copies the repository paths of the selected entries to the clipboard, joined by
 * Constants.separator. The static create factory returns null when the context's credentials log
 * is disabled. Otherwise the action is enabled and applicable only while listEntries(true) yields
 * at least one entry, and perform walks that same sequence to build the text.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CopyPathsAction extends ActionBase<CommandSelection> {

  private final Display display;

  public static @Nullable ActionBase create(@NotNull CommandSelection context, @NotNull Display shell) {
    if (context.getContext().getCredentials().getLog().isDisabled()) {
      return null;
    } else {
      return new CopyPathsAction(context, shell);
    }
  }

  private CopyPathsAction(@NotNull CommandSelection context, @NotNull Display display) {
    super(context);

    this.display = display;
    initialize();
  }

  protected boolean isEnabled(@NotNull CommandSelection context) {
    if (context.isEmpty()) {
      return false;
    }

    List list = context.listEntries(true);
    return list.size() >= 1;
  }

  protected boolean isApplicable(@NotNull CommandSelection context) {
    return isEnabled(context);
  }

  protected void perform(@NotNull CommandSelection context) {
    StringBuilder sb = new StringBuilder();
    // Becomes true once the first path is written, so the separator goes only between paths: paths
    // a and b give a, separator, b, with nothing before or after.
    boolean first = false;
    for (Iterator iter = context.listEntries(true).iterator(); iter.hasNext(); ) {
      RevisionItem it = (RevisionItem)iter.next();
      
      if (first) {
        sb.append(Constants.separator);
      }

      sb.append(it.getItemRevision().getPath());
      first = true;
    }

    Clipboard.setText(sb.toString(), display);
  }

}
