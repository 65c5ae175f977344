package talvatra;

import org.jetbrains.annotations.NotNull;

/** The check action of a view panel that shows or hides the labels of its tool bar buttons. */
public final class ChangesToolbar extends Action {
    public static final ActionKey KEY = ActionKey.of("panel-toolbar-labels");

    private final ViewPanelBase panel;
    private final String name;
    private final PanelSettings settings;

    private ChangesToolbar(@NotNull ViewPanelBase panel, @NotNull String title, @NotNull String name, @NotNull PanelSettings settings) {
        // The panel title is put into the text before translation, so each title gives its own
        // text to translate.
        super(Localizer.localize("Show Labels in " + title + " Toolbar"));
        this.panel = panel;
        this.name = name;
        this.settings = settings;
        setToggle(true);
        // Starts from the choice stored under this panel's name, so panels keep separate settings.
        setChecked(settings.isShowLabels(name));
    }

    /**
     * The action for the panel titled title, whose choice is kept under name in settings. The
     * layout settings and the displayer are those of the panel's window.
     */
    @NotNull
    public static ChangesToolbar create(@NotNull ViewPanelBase panel, @NotNull String title, @NotNull String name, @NotNull PanelSettings settings,
            @NotNull LayoutSettings layoutSettings, @NotNull DialogDisplayer displayer) {
        return new ChangesToolbar(panel, title, name, settings);
    }

    @Override
    protected void perform() {
        // The stored value decides the new state; the check mark and the panel's tool bar then
        // follow it.
        boolean showLabels = !settings.isShowLabels(name);
        settings.setShowLabels(name, showLabels);
        setChecked(showLabels);
        // Applies the change to the panel's tool bar at once, as well as storing it.
        panel.getToolbarSettings().setShowLabels(showLabels);
    }
}
