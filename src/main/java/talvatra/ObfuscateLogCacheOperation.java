package talvatra;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;

final class ObfuscateLogCacheOperation extends SvnRunnable {

  final File outputFile;
  private final File mappingFile;
  private final LogCache client;
  private final SvnUrl entry;

  public ObfuscateLogCacheOperation(SvnUrl entry, File outputFile, File mappingFile,
                                    @NotNull ItemRevision revision, LogCache client, @NotNull DialogDisplayer monitor) {
    super(revision, monitor);
    this.entry = entry;
    this.outputFile = outputFile;
    this.mappingFile = mappingFile;
    this.client = client;
  }

  @Override
  protected EdtAction execute2(ClientContext context, ProgressScope scope,
                               CancelToken cancellable) {

    LogCache cache = client.open(entry, entry, context, getParent(),
        true, true, false);

    LogCacheProgressListener listener = new LogCacheProgressListener(scope, AuthCredentials2.of(cancellable), "Obfuscating Log Cache, processing revision");

    scope.setText(Localizer.translate("Obfuscating Log Cache"));

    try {
      File directory = FileCopier.createTempFile(TempLocations.tempDir(), "talvatra", "logcache");
      cache.obfuscateTo(directory, mappingFile, listener);

      writeZip(outputFile, directory, AuthCredentials2.of(cancellable));
    } catch (IOException e) {
      return new ObfuscationErrorResult(this, e);

    }

    return new ObfuscationSuccessResult(this);
  }

  private static void writeZip(File outputFile, File directory, AuthCredentials2 cancellable) throws IOException {
    ZipOutputStream stream = null;
    try {
      // Compressed output passes through a buffer of 131072 bytes before it reaches the file.
      stream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile), 128 * 1024));
      stream.setMethod(ZipOutputStream.DEFLATED);

      List<File> files = FileCopier.listFiles(directory);
      for (Iterator<File> iterator = files.iterator(); iterator.hasNext();) {
        File file = iterator.next();
        // Cancellation is checked before each file, so a cancel stops between entries and leaves a
        // partly written ZIP behind.
        CancelException.check(cancellable);
        // Each entry is named by the file's own name only, with no folder part.
        stream.putNextEntry(new ZipEntry(file.getName()));
        try (InputStream inputStream = new FileInputStream(file)) {
          FileCopier.copy(inputStream, stream);
        }
      }
      // Closing also finishes the ZIP; a failure here is reported to the caller.
      stream.close();
    } finally {
      // Closes the stream if an earlier step failed; a close failure here is ignored, as the
      // earlier error is already being reported.
      if (stream != null)
        try {
        stream.close();
      } catch (IOException e) {
        // close failures are ignored
      }
    }
  }
}
