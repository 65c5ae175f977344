/*
 * A sort key provider for revision nodes. The key joins the entry's message, revision number and
 * author with NUL characters.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RevisionKeyProvider2 extends KeyProviderBase {
  final LogController controller;

  RevisionKeyProvider2(final LogController controller, final boolean reverse) {
    super(reverse);
    this.controller = controller;
  }

  @Override
  @NotNull
  protected SortIndex createIndex() {
    final KeyIndex index = new KeyIndex(SortOrder.DEFAULT);
    return index;
  }

  protected String keyOf(@NotNull final RevisionNode node) {
    final LogEntry2 entry = node.getRevision();
    // For message fix, revision 42 and author ann, the key is fix, NUL, 42, NUL, ann; a null
    // message or author is appended as the text null by StringBuilder.
    final StringBuilder b = new StringBuilder();
    b.append(entry.getMessage());
    b.append('\0');
    b.append(String.valueOf(entry.getRevision()));
    b.append('\0');
    b.append(entry.getAuthor());
    return b.toString();
  }

  @Override
  protected String keyOf(@NotNull final Object obj) {
    return keyOf((RevisionNode) obj);
  }
}
