/*
 * Builds and backs the SSL tab: a checkable table of saved realm credentials, with three columns,
 * a realm text filter, a context-menu entry and a delete button. The items list is shared by
 * reference with RealmTableModel and RealmTextFilter, and RealmTableModel also uses dialog, which
 * exists only after createContents has run.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public final class RealmsTable {
  /**
   * Final, so setItems refills this same list object instead of replacing it, and code holding a
   * reference to it keeps seeing the current contents.
   */
  final EditableItemList items = new EditableItemList();
  CheckList dialog;

  public void createContents(@NotNull Composite composite) {
    if (composite == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    Composite settingsComposite = SwtUtil.createComposite(composite);

    // The same delete action is used both as the table's menu entry (through TableBinder) and as
    // the button below the table.
    this.dialog = new CheckList(true, settingsComposite);
    dialog.addColumn(new RealmCredentialColumn());
    dialog.addColumn(new FingerprintColumn());
    dialog.addColumn(new ClientCertificateColumn());
    dialog.setSize(new Point(400, 240));
    dialog.setColumns(new ColumnSpec[]{new ColumnSpec("Realm", false)});

    dialog.setFilter(new RealmTextFilter(this, false));

    RealmSource realmSource = new RealmSource(dialog);
    realmSource.setItems(this.items);

    ObjectSelection objectSelection = ObjectSelection.of(realmSource);
    Action action = createTable(objectSelection);
    dialog.addConfigurator(new TableBinder(this, action));

    OptionsModel optionsModel = OptionsModel.create();
    Button button = createPasswordButton(action, optionsModel, settingsComposite);
    // Commit runs only after the button has been registered.
    optionsModel.commit();

    GridBuilder gridBuilder = GridBuilder.create(settingsComposite);
    gridBuilder.newRow();
    gridBuilder.newGroup();
    gridBuilder.newRow();
    gridBuilder.newColumn();
    gridBuilder.newRow();
    gridBuilder.add(dialog.getTable(), gridBuilder.fill(), 0, 1, 5);
    gridBuilder.end();
    gridBuilder.add(button, gridBuilder.center(), 0);
  }

  public List getItems() {
    // Returns a new ArrayList, so callers can change the result without touching the table's list.
    return new ArrayList(this.items);
  }

  public void setItems(Collection items) {
    // Clearing before addAll means the new contents replace the old ones rather than being
    // appended to them. This method does not push the list to the dialog.
    this.items.clear();
    this.items.addAll(items);
  }

  private Action createTable(ObjectSelection objectSelection) {
    // The model is configured with its label and character-range filter before build is called.
    ObjectTableModel objectTableModel = new RealmTableModel(this, objectSelection);
    objectTableModel.setLabel(UiLabels.getDeleteLabel());
    objectTableModel.setFilter(CharRange.of(0, 127));
    objectTableModel.build();
    return objectTableModel;
  }

  private Button createPasswordButton(Action action, OptionsModel optionsModel, Composite composite) {
    // Adds the action to the table and then makes a button for the same action, so both trigger
    // one delete.
    dialog.addAction(action);
    Button createButton = ButtonFactory.create(action, composite);
    optionsModel.register(createButton);
    return createButton;
  }
}
