/*
 * Holds the view preferences: theme, tool tips, background colour in the file table, recursion
 * options, file filters for directories, tray icon at startup and the file search pattern. Each is
 * stored under a key equal to its field name. Choosing a different theme raises a change flag that
 * stays up until consumeThemeChanged reads it; the flag is stored too, so a pending change
 * survives a restart until consumed. Some interface getters return the same fields as the named
 * getters.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewSettings implements ToolTipOptions, RecursionOptions, BackgroundColorOptions, Persistable {
  /**
   * Null means no theme is stored; readFrom uses null as its fallback.
   */
  private String theme;
  private boolean themeChanged;
  /**
   * All booleans start true and the pattern starts at SECOND; readFrom keeps these as fallbacks
   * for keys missing from a stored document.
   */
  private boolean useViewFileFiltersForDirectories = true;
  private boolean showFileDirectoryToolTips = true;
  /**
   * Whether the program puts its icon into the system tray when it starts.
   */
  private boolean nestInTrayForRegularStartup = true;
  private FileSearchPatternType fileSearchPatternType = FileSearchPatternType.SECOND;
  private boolean advancedRecursionOptions = true;
  private boolean useBackgroundColorInFileTable = true;

  @Override
  public boolean isShowToolTips() {
    // Same field as isShowFileDirectoryToolTips.
    return showFileDirectoryToolTips;
  }

  @Override
  public boolean isUseBackgroundColor() {
    return useBackgroundColorInFileTable;
  }

  @Override
  public boolean isAdvancedRecursion() {
    return advancedRecursionOptions;
  }

  /**
   * There is no setter; this value changes only through readFrom.
   */
  public boolean isNestInTrayForRegularStartup() {
    return nestInTrayForRegularStartup;
  }

  public boolean isUseViewFileFiltersForDirectories() {
    return useViewFileFiltersForDirectories;
  }

  public void setUseViewFileFiltersForDirectories(boolean useViewFileFiltersForDirectories) {
    this.useViewFileFiltersForDirectories = useViewFileFiltersForDirectories;
  }

  public boolean isShowFileDirectoryToolTips() {
    return showFileDirectoryToolTips;
  }

  public void setShowFileDirectoryToolTips(boolean showFileDirectoryToolTips) {
    this.showFileDirectoryToolTips = showFileDirectoryToolTips;
  }

  public boolean isAdvancedRecursionOptions() {
    return advancedRecursionOptions;
  }

  public void setAdvancedRecursionOptions(boolean advancedRecursionOptions) {
    this.advancedRecursionOptions = advancedRecursionOptions;
  }

  public FileSearchPatternType getFileSearchPatternType() {
    return fileSearchPatternType;
  }

  public void setFileSearchPatternType(@NotNull FileSearchPatternType fileSearchPatternType) {
    this.fileSearchPatternType = fileSearchPatternType;
  }

  public void setUseBackgroundColorInFileTable(boolean useBackgroundColorInFileTable) {
    this.useBackgroundColorInFileTable = useBackgroundColorInFileTable;
  }

  @Nullable
  public String getTheme() {
    return theme;
  }

  public void setTheme(@Nullable String theme) {
    // |= keeps the flag set across later calls: changing "a" to "b" sets it, and changing back to
    // "a" leaves it true until consumed. Objects.equals counts null to null as no change.
    themeChanged |= !Objects.equals(this.theme, theme);
    this.theme = theme;
  }

  // Returns whether the theme changed since the last call and clears the flag.
  public boolean consumeThemeChanged() {
    boolean flag = themeChanged;
    themeChanged = false;
    return flag;
  }

  @Override
  public void writeTo(@NotNull PropertyWriter propertywriter) {
    propertywriter.writeString("theme", theme);
    propertywriter.writeBoolean("themeChanged", themeChanged);
    propertywriter.writeBoolean("advancedRecursionOptions", advancedRecursionOptions);
    propertywriter.writeBoolean("useViewFileFiltersForDirectories", useViewFileFiltersForDirectories);
    propertywriter.writeBoolean("useBackgroundColorInFileTable", useBackgroundColorInFileTable);
    propertywriter.writeBoolean("showFileDirectoryToolTips", showFileDirectoryToolTips);
    propertywriter.writeBoolean("nestInTrayForRegularStartup", nestInTrayForRegularStartup);
    // The pattern type writes itself through its own static helper under the given key.
    FileSearchPatternType.writeTo(propertywriter, "fileSearchPatternType", fileSearchPatternType);
  }

  @Override
  public void readFrom(@NotNull PropertyReader2 propertyreader2) throws PersistenceException {
    theme = propertyreader2.readString("theme", (String) null);
    // A stored flag wins; without the key the current value stays, false on a new object.
    themeChanged = propertyreader2.readBoolean("themeChanged", themeChanged);
    advancedRecursionOptions = propertyreader2.readBoolean("advancedRecursionOptions", advancedRecursionOptions);
    useViewFileFiltersForDirectories = propertyreader2.readBoolean("useViewFileFiltersForDirectories", useViewFileFiltersForDirectories);
    useBackgroundColorInFileTable = propertyreader2.readBoolean("useBackgroundColorInFileTable", useBackgroundColorInFileTable);
    showFileDirectoryToolTips = propertyreader2.readBoolean("showFileDirectoryToolTips", showFileDirectoryToolTips);
    nestInTrayForRegularStartup = propertyreader2.readBoolean("nestInTrayForRegularStartup", nestInTrayForRegularStartup);
    // Falls back to the current pattern, SECOND on a new object.
    fileSearchPatternType = FileSearchPatternType.readFrom(propertyreader2, "fileSearchPatternType", fileSearchPatternType);
  }
}
