/*
 * Holds the startup mode and the remove-obsolete-projects flag, and persists both as named
 * properties.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class StartupSettings implements Persistable { 
  private StartupMode startupMode;
  private boolean removeObsoleteProjects;

  @NotNull
  public StartupMode getStartupMode() {
    // The default is stored in the field. writeTo reads the field directly, so it sees the default
    // only after this getter has run.
    if (startupMode == null) {
      startupMode = StartupMode.SHOW_WELCOME_DIALOG;
    }
    return this.startupMode;
  }

  public void setStartupMode(@NotNull StartupMode startupMode) {
    this.startupMode = startupMode;
  }

  public boolean isRemoveObsoleteProjects() {
    return removeObsoleteProjects;
  }

  public void setRemoveObsoleteProjects(boolean removeObsoleteProjects) {
    this.removeObsoleteProjects = removeObsoleteProjects;
  }

  @Override
  public void writeTo(@NotNull PropertyWriter writer) {
    EnumPersistence.write(writer, "startupMode", startupMode);
    writer.writeFlag("removeObsoleteProjects", removeObsoleteProjects);
  }

  @Override
  public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
    // The current field values are passed in as the defaults for each read.
    startupMode = (StartupMode)EnumPersistence.read(reader, "startupMode", this.startupMode, StartupMode.VALUES);
    removeObsoleteProjects = reader.readFlag("removeObsoleteProjects", removeObsoleteProjects);
  }
}
