/*
 * Reads a location's svn:ignore through PropertyReader, then shows the editor for it.
 * createEdtAction parses the fetched value into an IgnoreProperty and returns an
 * IgnoreEditRunnable. That runnable later calls openEditor, which builds an IgnorePatternsDialog
 * and registers an IgnorePropertySetTask to run on OK.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class IgnorePropertyHandler extends PropertyReader {
    private final ConfigurableSource settings;
    /**
     * Package-visible so IgnorePropertySetTask can reach the action context and its root.
     */
    final ActionContext context;

    public IgnorePropertyHandler(@NotNull RepositoryLocation location, ConfigurableSource settings, ActionContext context) {
        super(location, "svn:ignore");
        this.settings = settings;
        this.context = context;
    }

    @Override
    protected EdtAction createEdtAction(@NotNull RepositoryLocation location, @NotNull List properties, @NotNull ClientContext client) {
        // The old value is used only when exactly one property came back and it is svn:ignore; any
        // other result starts the editor empty.
        String oldValue = properties.size() == 1 && ((PropertyValue)properties.get(0)).getName().equals("svn:ignore") ? ((PropertyValue)properties.get(0)).getUtf8Text() : null;
        IgnoreProperty ignoreProperty = new IgnoreProperty(oldValue);
        return new IgnoreEditRunnable(this, ignoreProperty, location);
    }

    void openEditor(IgnoreProperty ignoreProperty, RepositoryLocation location, DialogDisplayer dialogFactory) {
        IgnorePatternsDialog dialog = new IgnorePatternsDialog(ignoreProperty, this.settings, dialogFactory);
        dialog.setOkTask(new IgnorePropertySetTask(this, dialog, location));
    }
}
