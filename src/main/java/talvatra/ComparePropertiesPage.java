/*
 * A properties page whose parts are built on, and shared with, its owning ComparePropertiesView.
 * The main control comes from the owner's control factory together with a new menu container
 * stored on the owner. The property table is a checkable two-column list with several sorters,
 * handed to that same factory. Its only panel id is the factory's id, and the page cannot be
 * resized.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class ComparePropertiesPage extends PropertiesPageBase {

  final ComparePropertiesView owner;

  ComparePropertiesPage(final ComparePropertiesView owner, final String url, final String desc, final PageContext context) {
    super(url, desc, context);
    this.owner = owner;
  }

  @Override
  @NotNull
  protected Control createMainControl(@NotNull final Composite parent) {
    final Composite content = SwtUtil.wrap(parent);

    final Control ef = owner.controlFactory.create(owner.entry, true, content);
    // Assigned on the owner, replacing any earlier container each time this control is built.
    owner.menuContainer = MenuContainer.create(content);

    final GridBuilder b = GridBuilder.create(content);
    b.setMarginsTop();
    b.setFillWidth();
    b.setMarginsTop();
    b.finishRow();

    b.add(ef, 0, 0, 1, 1, false, true, false, true);
    b.add(owner.menuContainer.getControl(), 0, 2, 1, 1, false, true, false, true);

    return content;
  }

  @Override
  @NotNull
  protected Control createPropertyTable(@NotNull final Composite parent) {
    final TabContent b = TabContent.create(parent);

    final CheckList table = new CheckList(true, b.getContentParent());
    table.setCheckable(true);
    table.addSorter(new StatusSorter(), true);
    table.addSorter(new NameSorter(), true);
    table.addSorter(new ResourceComparator(), true);
    table.addSorter(new DateSorter(), true);
    table.addSorter(new TypeSorter(), true);
    table.addSorter(owner.imageSource.getImages(), true);
    table.setPreferredSize(new Point(300, 150));

    final Column name = new Column("Name", false);
    final Column value = new Column(NameSorter.COLUMN_NAME, false);
    table.setColumns(new Column[]{name, value});

    // The factory receives the table only after its sorters, size and columns are set.
    owner.controlFactory.setTable(table);

    return b.getComposite();
  }

  @Override
  protected Set getPanelIds() {
    return Collections.singleton(owner.controlFactory.getId());
  }

  @Override
  public boolean isResizable() {
    return false;
  }
}
