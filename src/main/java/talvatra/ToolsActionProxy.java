package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds, for the files selected in a project window, the external tools configured to open them, and starts them. */
public final class ToolsActionProxy {

    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final ProjectTools tools;
    @NotNull
    private final ToolsRegistry registry;

    public ToolsActionProxy(@NotNull ProjectWindow window, @NotNull ProjectTools progressTools, @NotNull ProjectTools dialogTools,
            @NotNull ProjectTools settingsTools, @NotNull ViewContext viewContext, @NotNull ActionContext context,
            @NotNull ToolsRegistry registry) {
        this.window = window;
        // Only these tools are used, for their progress sink and dialog displayer.
        this.tools = progressTools;
        this.registry = registry;
    }

    /** Whether some selected file has a tool that opens it. */
    public boolean canOpen() {
        // Stops at the first file that has an opener.
        for (File file : getSelectedFiles()) {
            if (findOpener(file) != null) {
                return true;
            }
        }
        return false;
    }

    /** Starts the opening tool of each selected file that has one. */
    public void open() {
        for (File file : getSelectedFiles()) {
            ExternalTool tool = findOpener(file);
            if (tool != null) {
                // Each file gets its own tool run; one file's run does not wait for another's.
                ExternalTool.createOpen(tool, file, tools.getProgressSink(), tools.getDialogDisplayer()).execute();
            }
        }
    }

    @Nullable
    private ExternalTool findOpener(@NotNull File file) {
        // Tools are looked up by file name only, not by path. A tool that is not a file opener
        // counts as none.
        ExternalTool tool = registry.findTool(file.getName());
        return tool != null && tool.isFileOpener() ? tool : null;
    }

    @NotNull
    private List<File> getSelectedFiles() {
        List<File> files = new ArrayList<>();
        for (Object item : window.getActionState().getItemList().getItems()) {
            // Every selected item is cast to Entry. Only existing regular files are kept, so
            // directories and missing paths are skipped.
            File file = ((Entry) item).getPaths().getFile();
            if (file != null && file.isFile()) {
                files.add(file);
            }
        }
        return files;
    }
}
