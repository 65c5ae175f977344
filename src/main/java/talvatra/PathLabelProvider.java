/*
 * Choice combo whose items are `SvnUrl` values, each shown as its `toString()` text.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class PathLabelProvider extends ChoiceCombo {
  final LogUrlsDialog view;

  PathLabelProvider(LogUrlsDialog view, String title, Composite composite) {
    super(title, composite);
    this.view = view;
  }

  @NotNull
  protected String label(@NotNull SvnUrl url) {
    return url.toString();
  }

  @Override
  @NotNull
  protected String getItemText(@NotNull Object element) {
    // The cast throws unless every item in the combo is an `SvnUrl`.
    return label((SvnUrl) element);
  }
}
