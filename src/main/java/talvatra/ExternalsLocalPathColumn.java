/*
 * Table column that shows each entry's local path in the display form produced by PathUtil.
 * formatValue casts the row object to ExternalsEntry, so other row types throw ClassCastException.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ExternalsLocalPathColumn extends TextColumn {
  public static final String LOCAL_PATH_HEADER = ExternalsLabels.getLocalPathLabel();

  public ExternalsLocalPathColumn() {
    super(LOCAL_PATH_HEADER);
  }

  public String formatLocalPath(@NotNull ExternalsEntry entry) {
    return PathUtil.toDisplayPath(entry.getLocalPath());
  }

  @Override
  public String formatValue(@NotNull Object value) {
    return formatLocalPath((ExternalsEntry) value);
  }
}
