/*
 * Describes a commit page: a required title, a subtitle, a control built into a parent, and an
 * optional footer control.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommitPage
{
  @NotNull
  String getTitle();

  String getSubtitle();

  @NotNull
  Control createControl(@NotNull Composite parent);

  @Nullable
  Control getFooterControl();
}
