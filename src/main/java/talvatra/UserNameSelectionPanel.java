/*
 * Builds a panel for choosing between the system user name and a custom list of realm and username
 * entries shown in a checkable table. selectedUsers is the backing list. The table reads it
 * through a ContentProvider, setUsers replaces its contents, the remove action deletes from it,
 * and getSelectedUsers returns a copy. Radio changes call updateButtons, which enables the table
 * and remove action only in custom mode. createContents must run before isSystemUser, setUsers or
 * updateButtons, because they use the widgets it creates.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public final class UserNameSelectionPanel {
  private RadioButton systemUserButton;
  private RadioButton customUserButton;
  CheckList userTable;
  /**
   * Holds the remove action built by createTree; TreeRefresher and updateButtons both use it.
   */
  Action realmTree;

  final UserList selectedUsers = new UserList();

  public void createContents(@NotNull final Composite compo) {
    final Composite panel = SwtUtil.createComposite(compo);

    final OptionsModel model = OptionsModel.create();

    final RadioButtonGroup buttons = new RadioButtonGroup();
    systemUserButton = new RadioButton("Use system user name", buttons, panel);
    customUserButton = new RadioButton("Use custom user names", buttons, panel);
    systemUserButton.addTo(model);
    customUserButton.addTo(model);

    userTable = new CheckList(true, panel);
    userTable.addColumn(new RealmColumn());
    userTable.addColumn(new UsernameColumn());
    userTable.setPreferredSize(new Point(400, 240));
    userTable.setColumnSpecs(new ColumnSpec[]{new ColumnSpec("Realm", false)});
    // Filtering matches on each row's realm, and WildcardFilter wraps the typed text in wildcards.
    userTable.setFilter(new WildcardFilter(this, false));
    final ContentProvider users = new ContentProvider(userTable);
    users.setInput(selectedUsers);
    // Must be assigned before createTreeButton and updateButtons, which read realmTree.
    realmTree = createTree(TreeWidget.create(users));
    userTable.setRefreshHandler(new TreeRefresher(this));

    final Button treeButton = createTreeButton(realmTree, model, panel);

    model.apply();

    final EditorChangeListener4 changeListener = new EditorChangeListener4(this);
    systemUserButton.addListener(changeListener);
    customUserButton.addListener(changeListener);

    // Sets the enabled state from the current radio selection now, rather than waiting for a later
    // change event.
    updateButtons();

    // Builds five grid columns: column 0, a fill column 1, column 2, a gap at 3 and column 4.
    // Full-width rows span all five, while the remove button sits alone in column 0.
    final GridBuilder gridBuilder = GridBuilder.create(panel);
    gridBuilder.addColumn();
    gridBuilder.addFillColumn();

    gridBuilder.addColumn();
    gridBuilder.addGap();

    gridBuilder.addColumn();
    gridBuilder.add(systemUserButton.getControl(), gridBuilder.addRow(), 0, 1, 5);
    gridBuilder.addRowGap();
    gridBuilder.add(customUserButton.getControl(), gridBuilder.addRow(), 0, 1, 5);
    gridBuilder.addRowGap();
    gridBuilder.add(userTable.getControl(), gridBuilder.addFillRow(), 0, 1, 5);
    gridBuilder.addRowGap();
    gridBuilder.add(treeButton, gridBuilder.addRow(), 0);
  }

  public boolean isSystemUser() {
    return systemUserButton.isSelected();
  }

  public List getSelectedUsers() {
    // Returns a copy, so callers cannot change the list the table shows.
    return new ArrayList(selectedUsers);
  }

  public void setUsers(final Collection users, final boolean systemUser) {
    // Contents are replaced wholesale, and duplicates in users are kept as given.
    selectedUsers.clear();
    selectedUsers.addAll(users);
    if (systemUser) {
      systemUserButton.select();
    } else {
      customUserButton.select();
    }
    updateButtons();
  }

  final void updateButtons() {
    final boolean customMode = customUserButton.isSelected();
    userTable.setEnabled(customMode);
    realmTree.setEnabled(customMode);
  }

  private Action createTree(final TreeWidget treeWidget) {
    final TreeAction removeAction = new TreeRemoveAction(this, treeWidget);
    removeAction.setText(UiLabels.getDeleteLabel());
    // no modifiers, key code 127 (Delete)
    removeAction.setShortcut(IntRange.of(0, 127));
    removeAction.update();
    return removeAction;
  }

  private Button createTreeButton(final Action removeAction, final OptionsModel model, final Composite panel) {
    userTable.addAction(removeAction);
    final Button treeButton = ActionButtons.create(removeAction, panel);
    model.add(treeButton);
    return treeButton;
  }
}
