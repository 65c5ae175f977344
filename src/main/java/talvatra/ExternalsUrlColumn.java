/*
 * Builds the URL column text. When peg and operative revision are equal (both null included), it
 * shows the plain URL. Otherwise it shows the URL followed by "@" and LocationEditor's text for
 * the peg.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

final class ExternalsUrlColumn extends TextColumn {
  public ExternalsUrlColumn() {
    super(ExternalsLabels.getUrlLabel());
  }

  public String formatUrl(@NotNull ExternalsEntry entry) {
    Long peg = entry.getPegRevision();

    if (Objects.equals(peg, entry.getRevision())) {
      return entry.getUrl();
    }

    return entry.getUrl() + "@" + LocationEditor.revisionToString(peg);
  }

  @Override
  public String formatValue(@NotNull Object value) {
    return formatUrl((ExternalsEntry) value);
  }
}
