/*
 * Offers the distinct change lists behind the selected items as its rows, and uses each item's
 * revision number as the text.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

final class UniqueChangeListSource extends RevisionActionFactory {

  UniqueChangeListSource(Display display) {
    super(display);
  }

  @Override
  protected Iterable getItems(CommandSelection sel) {
    Iterable items = super.getItems(sel);
    Set set = new HashSet();
    List list = new ArrayList();

    for (Iterator iter = items.iterator(); iter.hasNext(); ) {
      RevisionItem current = (RevisionItem)iter.next();
      if (current instanceof ChangeItem) {
        ChangeList list1 = ((ChangeItem)current).getChangeList();
        if (set.add(list1)) {
          list.add(list1);
        }
      }
    }

    // Change lists keep the order they were first seen and are deduplicated by equals and
    // hashCode. If no item is a ChangeItem, the original items are returned unchanged.
    return list.size() > 0 ? list : items;
  }

  protected String getText(RevisionItem it, CommandSelection info) {
    return String.valueOf(it.getItemRevision().getRevision());
  }

}
