package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The context of the compare dialog: the repository it compares in, and the settings it reads,
 * which features the licence opens, the compare views' options and the tool bars (the UI
 * settings come with the compare context).
 */
public interface SettingsSource extends RepositoryContext2 {

    /** What the licence in force opens. */
    @NotNull
    ConfigStore getFeatures();

    /**
     * The options of the compare views, reached through their holder.
     */
    @NotNull
    CompareViews getCompareViews();

    /**
     * The settings of the tool bars, reached through their holder.
     */
    @NotNull
    ToolbarSet getToolbars();

    /** Opens the sessions to the repository the dialog compares in. */
    @NotNull
    ContextFactory getSession();

    /** The project defaults the dialog's views of the working copy are made from. */
    @NotNull
    ProjectDefaultsFile getProjectDefaults();

    /** The options of the compare views. */
    interface CompareViews {

        /**
         * The options of the view that lists the changes.
         */
        @NotNull
        ChangesViewOptions getChangesViewOptions();
    }

    /** The settings of the tool bars. */
    interface ToolbarSet {

        /**
         * The settings the tool bars are shown with.
         */
        @NotNull
        ToolbarSettings getToolbarSettings();
    }
}
