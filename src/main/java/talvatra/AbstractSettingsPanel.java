package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Base of a settings page known by a name within its preferences context; a subclass builds the controls and runs listener-triggered actions. */
abstract class AbstractSettingsPanel implements SettingsPage {
    protected final String name;
    protected final SettingsContext context;

    /**
     * The page's name within the context and the context itself are fixed when the page is made.
     */
    protected AbstractSettingsPanel(@NotNull String name, @NotNull SettingsContext context) {
        this.name = name;
        this.context = context;
    }

    @Override
    @NotNull
    public abstract String getTitle();

    @Override
    @NotNull
    public abstract Control createControl(@NotNull Composite parent);

    /** Runs an action started by one of the page's listeners. */
    protected abstract void runWithListener(@NotNull Runnable runnable);
}
