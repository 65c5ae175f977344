/*
 * Builds column text that joins an item's path, relative to its entry's URL, with the item's
 * revision number.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

final class MergedRevisionsColumn extends RevisionActionFactory {

  MergedRevisionsColumn(Display display) {
    super(display);
  }

  protected String getText(RevisionItem it, CommandSelection info) {
    NodeEntry entry = info.getEntryInfo(it);
    SvnUrl url = it.getUrl();
    RepoPath path = url.getPathRelativeTo(entry.getUrl());

    Iterable items = super.getItems(info);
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

    String rv = String.valueOf(it.getItemRevision().getRevision());

    // With a relative path the revision follows a comma, so path a/b at revision 42 gives a/b,42.
    // When getPathRelativeTo returns null, only the full URL path is returned, without a revision.
    return path != null ? path.asString().concat("," + rv) : url.getPath().asString();
  }

}
