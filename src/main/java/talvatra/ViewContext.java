package talvatra;

import org.jetbrains.annotations.NotNull;

/** What the licence in force opens to the views; the free Foundation edition keeps the paid features closed. */
public interface ViewContext extends ConfigStore {
    /** Whether a paid or demo licence is in force. */
    boolean isValid();

    boolean isProfessional();

    /** Whether the licence has not run out. */
    boolean isActive();

    boolean isVisible();

    /** Whether the full version, rather than the Foundation edition, is running. */
    boolean isFullVersion();

    /** Whether changes are grouped in change sets; otherwise Subversion changelists are used. */
    boolean usesChangeSets();

    /** Whether commits may ask the user (properties editor, several repositories at once). */
    boolean isInteractive();

    /** Whether the edition works without the remote features. */
    boolean isOffline();

    /** Whether the revision graph is open. */
    boolean getConfig();

    /** Whether directories may be created in the repository from the views. */
    boolean isAllowed();

    /** Whether items may be moved and copied in the repository browser by drag and drop. */
    boolean isDragDropEnabled();

    /** The program's settings. */
    @NotNull
    AppSettings getSettings();
}
