/*
 * Builds the macOS shell integration settings page: an optional Finder checkbox, a hint and a
 * paths editor, arranged in a grid. createControl must run before either reportEntry overload,
 * because both use the checkbox and the paths editor it creates. The three-argument reportEntry
 * copies stored state into the controls. The two-argument one writes the controls back into the
 * state and the entry.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class MacIntegrationPage implements LogCacheListener {

  private final DialogDisplayer shell;
  private CheckBox finderCheckbox;
  private PathsEditor pathsEditor;

  public MacIntegrationPage(DialogDisplayer shell) {
    this.shell = shell;
  }

  @Override
  public String getTitle() {
    return UiStrings.shellIntegration();
  }

  @NotNull
  @Override
  public Control createControl(@NotNull final Composite parent) {
    Composite panel = SwtUtil.createPanel(parent);

    // The checkbox exists only when macOS update support is reported; null marks it absent, and
    // every later use checks for that.
    this.finderCheckbox = ShellIntegrationState.isMacOsUpdateSupported() ? new CheckBox("Integrate in Finder (context menu)", panel) : null;

    this.pathsEditor = new PathsEditor(this.shell);
    
    Control pathsLabel = HelpLabel.create("For which paths do you want the shell integration to be unavailable?", Environment.theme().hintColor(), panel);
    Control pathsControl = this.pathsEditor.createControl(panel);

    // Labels come from a fresh OptionsModel, not the model passed to updateLabels, which does
    // nothing on this page.
    this.pathsEditor.updateLabels(OptionsModel.create());

    // Without the checkbox only the label and the editor are placed, at positions 0 and 2. With
    // it, the checkbox, note, label and editor take positions 0, 2, 4 and 6, with the gaps between
    // them.
    if (this.finderCheckbox == null) {
      GridBuilder grid = GridBuilder.create(panel);
      grid.rightMargin();
      grid.verticalGap();
      grid.horizontalGap();
      grid.bottomMargin();

      grid.place(pathsLabel, 0, 0, 1, 1, true, true, true, false);
      grid.place(pathsControl, 2, 0);
    } else {
      GridBuilder grid = GridBuilder.create(panel);
      grid.rightMargin();
      grid.verticalGap();
      grid.horizontalGap();
      grid.verticalGap();
      grid.newRow();
      grid.verticalGap();
      grid.horizontalGap();
      grid.bottomMargin();

      grid.place(this.finderCheckbox, 0, 0);
      grid.place(HelpLabel.create("The Finder integration is only active when installed and TalvaTra is running.", Environment.theme().noteColor(), panel), 2, 0, 1, 1, true, true, true, false);
      grid.place(pathsLabel, 4, 0, 1, 1, true, true, true, false);
      grid.place(pathsControl, 6, 0);
    }

    return panel;
  }

  @Override
  public void updateLabels(@NotNull OptionsModel model) {
  }

  @Override
  public void reportEntry(ShellIntegrationState state, ApplicabilityEntry entry, ConnectionErrorListener status) {
    if (this.finderCheckbox != null) {
      this.finderCheckbox.setSelected(state.isMacUpdatePluginLink());
    }

    this.pathsEditor.setPaths(entry.getApplicability().getCustomPaths());
  }

  @Override
  public void reportEntry(ShellIntegrationState state, ApplicabilityEntry entry) {
    if (this.finderCheckbox != null) {
      state.setMacUpdatePluginLink(this.finderCheckbox.isSelected());
    }

    // Custom applicability is always saved as NONE on this page; only the custom paths come from
    // the editor.
    entry.getApplicability().setCustomApplicability(Applicability.NONE);
    entry.getApplicability().setCustomPaths(this.pathsEditor.getPaths());
  }
}
