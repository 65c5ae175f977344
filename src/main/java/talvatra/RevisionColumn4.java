/*
 * Shows the change list's revision number as decimal text beside the status icons of IconColumn2,
 * and reports the column as sortable.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The revision column.
 */
public final class RevisionColumn4 extends IconColumn2 {

  public RevisionColumn4(TableContext context, boolean enableButtons, int dpiScaleFactor) {
    super(context, enableButtons, dpiScaleFactor);
  }

  @Override
  @NotNull
  protected String getText(@NotNull ChangeList changeList) {
    // A negative revision is shown as the number itself.
    String string = String.valueOf(changeList.getRevision());
    return string;
  }

  public boolean isSortable() {
    return true;
  }

}
