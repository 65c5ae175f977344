/*
 * Holds the export dialog's choices and persists them as six named properties. Defaults favour a
 * zip destination with ignored files and directories included and no wipe.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class DeleteOptions implements Persistable {
  private boolean toZipFile = true;
  private File zipFile;
  private File directory;
  private boolean wipeDirectory;
  private boolean includeIgnoredFiles = true;
  private boolean includeIgnoredDirectories = true;

  public boolean isToZipFile() {
    return this.toZipFile;
  }

  public void setToZipFile(final boolean toZipFile) {
    this.toZipFile = toZipFile;
  }

  public File getZipFile() {
    return this.zipFile;
  }

  public void setZipFile(final File zipFile) {
    this.zipFile = zipFile;
  }

  public File getDirectory() {
    return this.directory;
  }

  public void setDirectory(final File directory) {
    this.directory = directory;
  }

  public boolean isWipeDirectory() {
    return this.wipeDirectory;
  }

  public void setWipeDirectory(final boolean wipeDirectory) {
    this.wipeDirectory = wipeDirectory;
  }

  public boolean isIncludeIgnoredFiles() {
    return this.includeIgnoredFiles;
  }

  public void setIncludeIgnoredFiles(final boolean includeIgnoredFiles) {
    this.includeIgnoredFiles = includeIgnoredFiles;
  }

  public boolean isIncludeIgnoredDirectories() {
    return this.includeIgnoredDirectories;
  }

  public void setIncludeIgnoredDirectories(final boolean includeIgnoredDirectories) {
    this.includeIgnoredDirectories = includeIgnoredDirectories;
  }

  @Override
  public void save(@NotNull final PropertyWriter writer) {
    writer.writeBoolean("toZipFile", this.toZipFile);
    PropertyUtil.writeFile(writer, "zipFileName", this.zipFile);
    PropertyUtil.writeFile(writer, "directoryName", this.directory);
    writer.writeBoolean("wipeDirectory", this.wipeDirectory);
    writer.writeBoolean("includeIgnoredFiles", this.includeIgnoredFiles);
    writer.writeBoolean("includeIgnoredDirectories", this.includeIgnoredDirectories);
  }

  /**
   * Absent boolean keys keep the current field value, but absent file keys reset zipFile and
   * directory to null. The keys must match those written by save, including the differing names
   * zipFileName and directoryName.
   */
  @Override
  public void load(@NotNull final PropertyReader2 reader) throws PersistenceException {
    this.toZipFile = reader.readBoolean("toZipFile", this.toZipFile);
    this.zipFile = PropertyUtil.readFile(reader, "zipFileName", (File) null);
    this.directory = PropertyUtil.readFile(reader, "directoryName", (File) null);
    this.wipeDirectory = reader.readBoolean("wipeDirectory", this.wipeDirectory);
    this.includeIgnoredFiles = reader.readBoolean("includeIgnoredFiles", this.includeIgnoredFiles);
    this.includeIgnoredDirectories = reader.readBoolean("includeIgnoredDirectories", this.includeIgnoredDirectories);
  }
}
