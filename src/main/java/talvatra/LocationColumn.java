package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The location column, showing the location and a non-HEAD peg revision.
 */
public final class LocationColumn extends IconColumn2 {

  public LocationColumn(TableContext context, boolean enableButtons, int dpiScaleFactor) {
    super(context, enableButtons, dpiScaleFactor);
  }

  @Override
  @NotNull
  protected String getText(@NotNull ChangeList changeList) {
    String locationText = "?";
    // A null location is shown as "?".
    if (changeList.getLocation().getValue() != null) {
      locationText = StringUtils.display(changeList.getLocation().getValue());
    }

    String pegRevisionText = "";
    if (changeList.getPegRevision() != null && !changeList.getPegRevision().isHead()) {
      // The first character of the peg text is dropped and ":" is prepended. For example, "@42"
      // becomes ":42". HEAD and null pegs add nothing.
      pegRevisionText = ":" + changeList.getPegRevision().getText().substring(1);
    }

    String string = locationText + pegRevisionText;
    return string;
  }

}
