package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Opens files by starting an external tool's open command once per file. */
final class ExternalToolOpener implements FileOpener {

    private final ExternalTool tool;

    ExternalToolOpener(@NotNull ExternalTool tool) {
        this.tool = tool;
    }

    /** The tool runs in the background, so the call does not wait for it even when asked to. */
    @Override
    public void open(@NotNull List files, boolean wait, @NotNull String label, @Nullable File file, @Nullable OpenListener listener,
                     @NotNull DialogDisplayer displayer, @Nullable ProgressSink sink) {
        // Without a sink the start runs on the calling thread, but the program itself is still not
        // waited for.
        ProgressSink runner = sink != null ? sink : Runnable::run;
        for (Iterator it = files.iterator(); it.hasNext(); ) {
            File target = TargetLookup.fileOf((Map) it.next());
            // Entries that give no file are skipped.
            if (target == null) {
                continue;
            }
            ExternalTool.createOpen(tool, target, runner, displayer).execute();
            // The listener hears of each start once it is handed off, whether or not the program
            // has started yet.
            if (listener != null) {
                listener.fileOpened(target);
            }
        }
    }
}
