/*
 * Base for exporters: addSource collects entries from providers using the configured ignored-item
 * flags, and subclasses implement export over getEntries with the help of getRelativePath and
 * copyFileTo.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.jetbrains.annotations.Nullable;

abstract class EntryExporter {

  private final boolean includeIgnoredFiles;
  private final boolean includeIgnoredDirectories;
  private final EntryList entries = new EntryList();
  /**
   * One 32 KiB buffer per exporter, shared by every copyFileTo call, so copies on one instance
   * must not overlap.
   */
  private final byte[] buffer = new byte[32768];
  private final String basePath;

  public abstract void export(final ProgressScope progressScope, final CancelToken cancelToken) throws IOException;

  protected EntryExporter(final File baseDirectory,
                          final boolean includeIgnoredFiles,
                          final boolean includeIgnoredDirectories) {
    this.includeIgnoredFiles = includeIgnoredFiles;
    this.includeIgnoredDirectories = includeIgnoredDirectories;

    this.basePath = FileOps.normalize(baseDirectory.getAbsolutePath());
  }

  protected final Collection getEntries() {
    return this.entries;
  }

  public final void addSource(final EntryProvider entryProvider) {
    this.entries.addAll(entryProvider.listEntries(this.includeIgnoredFiles, this.includeIgnoredDirectories));
  }

  /**
   * Plain string prefix test against the normalized base path; the result keeps the leading
   * separator, e.g. base /w/p and file /w/p/src/A give /src/A, and a path outside the base gives
   * null.
   */
  @Nullable
  protected final String getRelativePath(final File file) {
    final String path = file.getAbsolutePath();
    if (!path.startsWith(this.basePath)) {
      return null;
    } else {
      return path.substring(this.basePath.length());
    }
  }

  /**
   * Copies until read returns -1 at end of file; the input stream is closed here, while the output
   * stream stays open for the caller.
   */
  protected final void copyFileTo(final File file, OutputStream outputStream) throws IOException {
    try (final InputStream fin = new FileInputStream(file)) {
      int bytesRead = fin.read(this.buffer);
      while (bytesRead > 0) {
        outputStream.write(this.buffer, 0, bytesRead);
        bytesRead = fin.read(this.buffer);
      }
    }
  }

}
