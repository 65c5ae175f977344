package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The log window's annotate command: annotates the one selected file revision, which OpenRevisionCommand does. */
public final class AnnotateCommand {

    private AnnotateCommand() {
    }

    /** The command, or null while the log's configuration disables it. */
    @Nullable
    public static OpenRevisionCommand create(@NotNull CommandSelection selection, ChangeNotifier taskQueue, DialogDisplayer displayer) {
        // Only forwards; the null case comes from OpenRevisionCommand.create.
        return OpenRevisionCommand.create(selection, taskQueue, displayer);
    }
}
