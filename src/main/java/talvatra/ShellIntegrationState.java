/*
 * Stores one flag and three usage timestamps, written and read under keys that match the field
 * names. The record methods stamp the current time in epoch milliseconds. loadState passes each
 * current value as the default, so a missing key leaves the initial value in place: true for the
 * flag and 0 for each timestamp.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ShellIntegrationState implements Persistable {
  /**
   * True only when Platform reports macOS and does not report a Unix-like system. Both checks must
   * agree.
   */
  public static boolean isMacOsUpdateSupported() {
    return Platform.isMacOs() && !Platform.isUnixLike();
  }

  private boolean macUpdatePluginLink = true;
  /**
   * 0 means no usage has been recorded, either in this object or in the loaded state.
   */
  private long lastOverlayIconUsage;
  private long lastShellIntegrationQueryUsage;
  private long lastShellIntegrationCommandUsage;

  public boolean isMacUpdatePluginLink() {
    return this.macUpdatePluginLink;
  }

  public void setMacUpdatePluginLink(boolean macUpdatePluginLink) {
    this.macUpdatePluginLink = macUpdatePluginLink;
  }

  public long getLastOverlayIconUsage() {
    return this.lastOverlayIconUsage;
  }

  public void recordOverlayIconUsage() {
    this.lastOverlayIconUsage = System.currentTimeMillis();
  }

  public long getLastShellIntegrationQueryUsage() {
    return this.lastShellIntegrationQueryUsage;
  }

  public void recordShellIntegrationQueryUsage() {
    this.lastShellIntegrationQueryUsage = System.currentTimeMillis();
  }

  public long getLastShellIntegrationCommandUsage() {
    return this.lastShellIntegrationCommandUsage;
  }

  public void recordShellIntegrationCommandUsage() {
    this.lastShellIntegrationCommandUsage = System.currentTimeMillis();
  }

  @Override
  public void saveState(@NotNull PropertyWriter propertyWriter) {
    if (propertyWriter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    propertyWriter.writeBoolean("macUpdatePluginLink", this.macUpdatePluginLink);
    propertyWriter.writeLong("lastOverlayIconUsage", this.lastOverlayIconUsage);
    propertyWriter.writeLong("lastShellIntegrationQueryUsage", this.lastShellIntegrationQueryUsage);
    propertyWriter.writeLong("lastShellIntegrationCommandUsage", this.lastShellIntegrationCommandUsage);
  }

  @Override
  public void loadState(@NotNull PropertyReader2 propertyReader) throws PersistenceException {
    if (propertyReader == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Reads happen in the same key order that saveState writes them.
    this.macUpdatePluginLink = propertyReader.readBoolean("macUpdatePluginLink", this.macUpdatePluginLink);
    this.lastOverlayIconUsage = propertyReader.readLong("lastOverlayIconUsage", this.lastOverlayIconUsage);
    this.lastShellIntegrationQueryUsage = propertyReader.readLong("lastShellIntegrationQueryUsage", this.lastShellIntegrationQueryUsage);
    this.lastShellIntegrationCommandUsage = propertyReader.readLong("lastShellIntegrationCommandUsage", this.lastShellIntegrationCommandUsage);
  }
}
