package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Toggle of the advanced recursion options in the panels, a feature of the licensed editions: it
 * runs only while the session's licence is valid and professional, and so stays closed in the
 * Foundation edition.
 */
public final class LicensedPanelAction extends Action {

    private final SessionData sessionData;
    private final DialogDisplayer parent;
    private final ViewSettings viewSettings;

    public LicensedPanelAction(@NotNull SessionData sessionData, @NotNull DialogDisplayer parent, @NotNull ViewSettings viewSettings) {
        super("Advanced Recursion Options");
        this.sessionData = sessionData;
        this.parent = parent;
        this.viewSettings = viewSettings;
        setToggle(true);
        // The saved setting shows as checked only under a licence that allows it.
        setSelected(isLicensed() && viewSettings.isAdvancedRecursionOptions());
    }

    private boolean isLicensed() {
        License license = sessionData.getLicense();
        // Read from the session's current licence on every call, so a licence entered or expired
        // later counts.
        return license.isValid() && license.isProfessional();
    }

    /** Checked again on each run, since the licence may have expired since the action was made. */
    @Override
    protected boolean isEnabled() {
        return super.isEnabled() && isLicensed() && parent.isOpen();
    }

    @Override
    protected void perform() {
        // The new value comes from the stored setting, and the check mark is then set to match it.
        boolean advanced = !viewSettings.isAdvancedRecursionOptions();
        viewSettings.setAdvancedRecursionOptions(advanced);
        setSelected(advanced);
    }
}
