/*
 * Builds column text from an item's URL path relative to its entry's URL, or from the item's full
 * URL path when getPathRelativeTo returns null.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class ItemDisplayNameColumn extends RevisionActionFactory {

  ItemDisplayNameColumn(Display display) {
    super(display);
  }

  protected String getText(RevisionItem it, CommandSelection info) {
    NodeEntry entry = info.getEntryInfo(it);
    SvnUrl url = it.getUrl();
    RepoPath path = url.getPathRelativeTo(entry.getUrl());

    return path != null ? path.asString() : url.getPath().asString();
  }

}
