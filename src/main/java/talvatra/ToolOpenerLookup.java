package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the opener of a file among the external tools of the settings: the tool of the first pattern that matches the name, when it is an open command. */
public final class ToolOpenerLookup implements FileOpenerLookup {

    private final ToolsRegistry tools;

    public ToolOpenerLookup(@NotNull ToolsRegistry tools) {
        this.tools = tools;
    }

    @Override
    @Nullable
    public TargetLookup lookup(@NotNull String name, boolean isFile) {
        ExternalTool tool = tools.findTool(name);
        // A match that does not open files counts as no opener; isFile is not consulted.
        if (tool == null || !tool.isFileOpener()) {
            return null;
        }
        return new TargetLookup(new ExternalToolOpener(tool));
    }
}
