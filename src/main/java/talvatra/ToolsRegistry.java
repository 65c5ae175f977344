package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The external tools configured for kinds of files: which one compares or opens a file of a given name. */
public interface ToolsRegistry {

    /** The tool configured for files of this name, or null when the built-in handling applies. */
    @Nullable
    ExternalTool findTool(@NotNull String fileName);
}
