/*
 * Holds the customizable directory, change-set and file popup menus and the tool bar, and loads
 * and saves them in one settings file. load reads the file through a registry that can recreate
 * this class. A caught read error is reported and leaves a fresh instance whose menus fall back to
 * UiDefaults on first access. applyVersion drops customized menus when the stored full-version
 * flag differs from the current one.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class UiSettings implements Persistable {

  private static final Logger LOG = LoggerFactory.getLogger("talvatra.settings");
  
  private final File file;
  private final Registry serializer;
  /**
   * Null until it is read from the file or set by applyVersion; applyVersion treats null as a
   * version change.
   */
  private Boolean version;
  private ActionState2 directoryPopupMenu;
  private ActionState2 changeSetPopupMenu;
  private ActionState2 filePopupMenu;
  private ToolBarState toolBar;

  /**
   * errorKeys goes to the error reporter for persistence and load failures; a missing file is only
   * logged.
   */
  public static UiSettings load(@NotNull File file, @NotNull Set errorKeys) {
    Registry registry = createSerializer(file);

    try {
      return (UiSettings) Serializer.read(Serializer.open(file), registry, SerializerOptions.defaults());
    } catch (PersistenceException e) {
      SvnErrorReporter.reportFileError(e, file, LOG, errorKeys);
    } catch (LoadException e) {
      SvnErrorReporter.reportFileError(e, file, LOG, errorKeys);
    } catch (FileNotFoundException e) {
      SvnErrorReporter.logMissingFile(e, file, LOG);
    }

    // Reached only after a caught failure, giving an instance with defaults that uses the same
    // file and registry.
    return new UiSettings(file, registry);
  }

  private UiSettings(File file, Registry serializer) {
    this.file = file;
    this.serializer = serializer;
  }

  /**
   * The copy shares the file and registry but not the menus, tool bar or version, so it starts
   * from defaults.
   */
  public UiSettings copy() {
    return new UiSettings(this.file, this.serializer);
  }

  public ActionState2 getDirectoryPopupMenu() {
    // Each getter builds its default once and keeps it, so save writes that default back.
    if (directoryPopupMenu == null) {
      directoryPopupMenu = UiDefaults.directoryPopupMenu();
    }

    return directoryPopupMenu;
  }

  public ActionState2 getChangeSetPopupMenu() {
    if (changeSetPopupMenu == null) {
      changeSetPopupMenu = UiDefaults.changeSetPopupMenu();
    }

    return changeSetPopupMenu;
  }

  public ActionState2 getFilePopupMenu() {
    if (filePopupMenu == null) {
      filePopupMenu = UiDefaults.filePopupMenu();
    }

    return filePopupMenu;
  }

  public ToolBarState getToolBar() {
    if (toolBar == null) {
      toolBar = UiDefaults.toolBar();
    }

    return toolBar;
  }

  @NotNull
  public SettingsEditor createEditor() {
    return new SettingsEditor(this, serializer);
  }

  public void save() throws IOException {
    try {
      Serializer.save(Serializer.serialize(this, "UiConfig", serializer), this.file);
    } catch (PersistenceException e) {
      // A PersistenceException is handed to Preconditions.unchecked, because save declares only
      // IOException.
      Preconditions.unchecked(e);
    }
  }

  public void applyVersion(@NotNull ViewContext context) {
    // Switching between versions resets the customized menus and tool bar.
    if (this.version == null || this.version.booleanValue() != context.isFullVersion()) {
      this.directoryPopupMenu = null;
      this.changeSetPopupMenu = null;
      this.filePopupMenu = null;
      this.toolBar = null;
    }

    // Recorded after the check, so the next call compares against this version.
    this.version = context.isFullVersion();
  }

  private static Registry createSerializer(final File file) {
    RegistryBuilder builder = new RegistryBuilder();
    // The factory captures this file and builder, so instances created while reading share them.
    builder.register("UiConfig", UiSettings.class, () -> new UiSettings(file, builder));

    ActionState2.register(builder);
    ToolBarState.register(builder);

    return builder;
  }

  @Override
  public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
    // Writing goes through the getters, so unset menus are saved as their defaults.
    writer.writeSettings("directoryPopupMenu", getDirectoryPopupMenu());
    writer.writeSettings("changeSetPopupMenu", getChangeSetPopupMenu());
    writer.writeSettings("filePopupMenu", getFilePopupMenu());
    // The tool bar uses the key toolBar2, the same key readFrom uses.
    writer.writeSettings("toolBar2", getToolBar());

    writer.writeValue("version", this.version);
  }

  @Override
  public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
    // With null defaults, absent entries stay null and the getters supply UiDefaults later.
    this.version = reader.readValue("version", (Boolean)null);
    
    this.directoryPopupMenu = (ActionState2)reader.readSettings("directoryPopupMenu", (Persistable)null);
    this.changeSetPopupMenu = (ActionState2)reader.readSettings("changeSetPopupMenu", (Persistable)null);
    this.filePopupMenu = (ActionState2)reader.readSettings("filePopupMenu", (Persistable)null);

    this.toolBar = (ToolBarState)reader.readSettings("toolBar2", (Persistable)null);
  }
}
