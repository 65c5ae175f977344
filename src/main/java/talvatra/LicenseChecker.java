package talvatra;

import org.jetbrains.annotations.NotNull;

/** Answers for the licence in force at the time of each question, as the licence manager holds it. */
public final class LicenseChecker implements ViewContext {
    @NotNull
    private final LicenseManager manager;

    public LicenseChecker(@NotNull LicenseManager manager) {
        this.manager = manager;
    }

    @NotNull
    private License license() {
        return manager.getLicense();
    }

    @Override
    public boolean isValid() {
        return license().isValid();
    }

    @Override
    public boolean isEnabled() {
        return license().isEnabled();
    }

    @Override
    public boolean isProfessional() {
        return license().isProfessional();
    }

    @Override
    public boolean isAvailable() {
        return license().isAvailable();
    }

    @Override
    public boolean isActive() {
        return license().isActive();
    }

    @Override
    public boolean isVisible() {
        return license().isVisible();
    }

    @Override
    public boolean isFullVersion() {
        return license().isFullVersion();
    }

    @Override
    public boolean usesChangeSets() {
        return license().usesChangeSets();
    }

    @Override
    public boolean isInteractive() {
        return license().isInteractive();
    }

    @Override
    public boolean isOffline() {
        return license().isOffline();
    }

    @Override
    public boolean getConfig() {
        return license().getConfig();
    }

    @Override
    public boolean isAllowed() {
        return license().isAllowed();
    }

    @Override
    public boolean isDragDropEnabled() {
        return license().isDragDropEnabled();
    }

    @Override
    @NotNull
    public AppSettings getSettings() {
        return license().getSettings();
    }
}
