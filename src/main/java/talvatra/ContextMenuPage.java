/*
 * Lets the user pick a context menu (file, directory and, optionally, change set) from a combo and
 * edit it in a ContextMenuEditor. createControl builds the combo and the editor and must come
 * before showMenuState. showMenuState fills the combo with entries built from a UiSettings and a
 * copy of it, then shows the selected one. Each combo change calls back through editorChanged to
 * updateSelection, which hands the selected entry's two states and action set to the editor.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ContextMenuPage implements EditorListener {
  private final ContextMenuEditor contextMenuEditor;
  private final boolean includeChangeSet;
  private final MainMenu source;
  private ChoiceCombo combo;

  public ContextMenuPage(boolean includeChangeSet, MainMenu source, DialogDisplayer dialogDisplayer) {
    this.includeChangeSet = includeChangeSet;
    this.source = source;
    this.contextMenuEditor = new ContextMenuEditor(source.getMenuBar(), source.getTitles(), dialogDisplayer);
  }

  @Override
  public void editorChanged(@NotNull EditorEvent event) {
    this.updateSelection();
  }

  public String getTitle() {
    return "Context Menus";
  }

  public void createControl(Composite parent) {
    Composite group = WidgetFactory.createComposite(parent);

    // The page registers itself as the combo's listener, so each selection change reaches
    // editorChanged.
    this.combo = new ContextMenuSelector(this, "Context Menu", group);
    this.combo.addListener(this);

    OptionsModel model = OptionsModel.create();
    this.combo.register(model);
    Control editor = this.contextMenuEditor.createControl(model, group);

    GridBuilder gridBuilder = GridBuilder.create(group);
    gridBuilder.addPrefColumn();
    gridBuilder.addColumnGap();
    gridBuilder.addGrowColumn();
    gridBuilder.addFillColumn();
    gridBuilder.addRow();
    gridBuilder.addSmallGap();
    gridBuilder.addGrowingRow();

    gridBuilder.add(this.combo.getControl(), 0, 0);
    gridBuilder.add(editor, 2, 0, 1, 4);
  }

  public void showMenuState(UiSettings state) {
    // Each entry takes its current menu from state and its base menu from this copy.
    UiSettings defaultState = state.copy();

    List items = new ArrayList();
    items.add(new ContextMenuEntry("File", state.getFilePopupMenu(), defaultState.getFilePopupMenu(), this.source.getFileActions()));
    items.add(new ContextMenuEntry("Directory", state.getDirectoryPopupMenu(), defaultState.getDirectoryPopupMenu(), this.source.getDirectoryActions()));
    // The change-set menu is offered only when the constructor was given includeChangeSet as true.
    if (this.includeChangeSet) {
      items.add(new ContextMenuEntry("Change Set", state.getChangeSetPopupMenu(), defaultState.getChangeSetPopupMenu(), this.source.getChangesetActions()));
    }
    this.combo.setItems(items);

    // Shows the combo's selected entry right away instead of waiting for a change event.
    this.updateSelection();
  }

  public void refresh() {
    this.contextMenuEditor.refresh();
  }

  private void updateSelection() {
    // The cast holds because showMenuState puts only ContextMenuEntry objects into the combo.
    ContextMenuEntry selected = (ContextMenuEntry)this.combo.getSelectedItem();
    this.contextMenuEditor.show(selected.current, selected.base, selected.flags);
  }
}
