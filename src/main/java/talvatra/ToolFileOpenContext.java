package talvatra;

import org.jetbrains.annotations.NotNull;

/** What the project window opens files with: its limit of files opened at once, the external tools of the settings that open files, and the text file settings of the open project. */
final class ToolFileOpenContext implements FileOpenContext {
    @NotNull
    private final ProjectTools tools;
    @NotNull
    private final ToolsRegistry registry;

    ToolFileOpenContext(@NotNull ProjectTools tools, @NotNull ToolsRegistry registry) {
        this.tools = tools;
        this.registry = registry;
    }

    @Override
    public OpenLimitPreferences getOpenPreferences() {
        // The project tools' executor serves as the limit of files opened at once.
        return tools.getExecutor();
    }

    /** The tool configured for a name, looked up anew each time so that changed settings apply. */
    @Override
    @NotNull
    public FileOpenerLookup getRepositoryCache() {
        return new ToolOpenerLookup(registry);
    }

    @Override
    public DiffProvider getContentProvider() {
        // File contents come from the project tools' editor factory.
        return tools.getEditorFactory();
    }
}
