package talvatra;

import org.jetbrains.annotations.NotNull;

/** Opens the built-in file compare window for two sides; the window itself is {@link CompareFileTask}. */
public final class FileCompareTask {

    private FileCompareTask() {
    }

    public static void start(@NotNull String title, @NotNull CompareSide left, @NotNull CompareSide right, @NotNull CompareContext context, @NotNull OptionSet2 frames) {
        // Only passes the arguments on; the window's behaviour lives in CompareFileTask.
        CompareFileTask.start(title, left, right, context, frames);
    }
}
