package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A panel holder with a content area, and the view-settings action that switches tool tips on and off. */
final class PanelFactory extends Action {
    private final ViewSettings viewSettings;
    private final Composite composite;
    private final Composite contentParent;

    /**
     * The parent owns the menu or toolbar the action is shown in.
     */
    PanelFactory(@NotNull ViewSettings viewSettings, @NotNull DialogDisplayer parent) {
        // The action form: the settings are set and both composites are null.
        super("Show Tool Tips");
        this.viewSettings = viewSettings;
        this.composite = null;
        this.contentParent = null;
        setToggle(true);
        // Starts in line with the stored setting.
        setSelected(viewSettings.isShowFileDirectoryToolTips());
    }

    /**
     * The holder form: the composites are set, settings are null, and the action is disabled.
     */
    private PanelFactory(@NotNull Composite composite, @NotNull Composite contentParent) {
        this.viewSettings = null;
        this.composite = composite;
        this.contentParent = contentParent;
        setEnabled(false);
    }

    /**
     * The tool-tip action for a panel placed on the given composite.
     */
    @NotNull
    static Action create(@NotNull ViewSettings viewSettings, @NotNull Composite parent) {
        // The shell is looked up from the parent each time the displayer is used.
        return new PanelFactory(viewSettings, parent::getShell);
    }

    /**
     * Creates, on the given parent, an outer composite without margins holding one content
     * composite that fills it.
     */
    @NotNull
    static PanelFactory of(@NotNull Composite parent) {
        Composite outer = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        outer.setLayout(layout);
        Composite content = new Composite(outer, SWT.NONE);
        // Grabs both directions, so the content fills the margin-free outer composite.
        content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        content.setLayout(new FillLayout());
        return new PanelFactory(outer, content);
    }

    /**
     * Null for instances made by create.
     */
    @Nullable
    Composite getComposite() {
        return composite;
    }

    /**
     * Set only on instances made by of.
     */
    @NotNull
    Composite getContentParent() {
        return contentParent;
    }

    @Override
    protected void perform() {
        // The holder form has no settings to switch, so it does nothing.
        if (viewSettings == null) {
            return;
        }
        // Flips the stored setting, not the action's selected flag, then brings the flag in line
        // with it.
        boolean show = !viewSettings.isShowFileDirectoryToolTips();
        viewSettings.setShowFileDirectoryToolTips(show);
        setSelected(show);
    }
}
