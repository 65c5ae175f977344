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
    if (changeList.getRootUrl() != null) {
      locationText = StringUtils.display(changeList.getRootUrl());
    }

    String pegRevisionText = "";
    if (changeList.getRevision() >= 0) {
      // The location is pinned at the change list's revision, written after ":", for example
      // ":42"; a change list without a revision adds nothing.
      pegRevisionText = ":" + changeList.getRevision();
    }

    String string = locationText + pegRevisionText;
    return string;
  }

}
