/*
 * Columns view of the browser window whose configuration comes from ColumnConfigs, with defaults
 * for a "directories" and a "files" column merged in.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class BrowserColumnsModel extends ColumnsView {
  final RepositoryBrowserWindow browser;

  BrowserColumnsModel(RepositoryBrowserWindow window, Composite composite, ColumnSettings settings) {
    super(composite, settings);
    browser = window;
  }

  @Override
  @NotNull
  protected ColumnConfig createColumnConfig() {
    ColumnConfig config = ColumnConfigs.create();
    ColumnConfig defaultConfig = new ColumnConfig();
    // These ids match the ids the window gives its directories and files tab pages.
    defaultConfig.addColumn("directories", 1, 3, true);
    defaultConfig.addColumn("files", 3, 2, true);
    config.merge(defaultConfig);
    if (config == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return config;
    }
  }
}
