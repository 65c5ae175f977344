package talvatra;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens files with one tool, such as an editor or viewer. Each file is described by a map that
 * TargetLookup's keys fill: its path, URI and source.
 */
public interface FileOpener {

    /**
     * Opens the files; with wait the call returns once the tool has finished. label names the
     * command in messages, file is the first file; the listener, if any, learns when the tool has
     * finished, and failures are reported over the displayer.
     */
    void open(@NotNull List files, boolean wait, @NotNull String label, @Nullable File file, @Nullable OpenListener listener,
              @NotNull DialogDisplayer displayer, @Nullable ProgressSink sink);
}
