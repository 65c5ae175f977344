/*
 * Saves edited compare content back over the entry's own working file. It then marks the file
 * changed, refreshes file state and runs the onSaved callback.
 */
package talvatra;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

public final class TempFileWriter implements ContentWriter {

  private final RepositoryLocation entry;
  private final ContentEncoder streamFactory;
  private final Runnable onSaved;

  public TempFileWriter(final RepositoryLocation entry, final ContentEncoder streamFactory, final Runnable onSaved){
    this.entry = entry;
    this.streamFactory = streamFactory;
    this.onSaved = onSaved;
  }

  @Override
  public Encoding getFormat() {
    return streamFactory;
  }

  @Override
  public void write(@NotNull final CharUtil cu, @NotNull final ContentSink cs)
      throws IOException {
    final File file = entry.getFile();
    try {
      // The entry's encoder wraps the raw file stream, so characters are written in the same
      // format that getFormat reports.
      try (final Writer w = new BufferedWriter(streamFactory.wrap(new FileOutputStream(file)))) {
        ContentIo.writeTo(cu, w, cs);
      }
    }
    finally {
      // The changed state and refresh sit in finally, so they happen even when writing fails.
      // onSaved runs only after a successful write.
      if (file.equals(entry.getFile())) {
        FileOps.setState(file, ChangeKind4.CHANGED);
        FileOps.refresh();
      }
    }
    onSaved.run();
  }
}
