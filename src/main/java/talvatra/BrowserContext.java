package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * What a repository browser window is opened with: the application it belongs to, the program's
 * status display it adds its entry to, the services of its repository view, its tree and window
 * settings and the branch and tag layouts.
 */
public interface BrowserContext {

    /** The running application, which the window registers with while open. */
    @NotNull
    OptionSet2 getRootFrame();

    /** The context that gives the application; this context itself. */
    @NotNull
    default BrowserContext getFrameContext() {
        // By default the context is its own frame context, so getRootFrame is answered by this
        // object.
        return this;
    }

    /** The program's status display; this context, which makes the entries in it. */
    @NotNull
    default BrowserContext getStatusNodes() {
        // By default this object is the status display, so its create method adds the entries.
        return this;
    }

    /** Adds an entry with the id for a window to the program's status display. */
    @NotNull
    StatusNode create(@NotNull String id);

    /** The text the program's status display shows now, such as running background work; empty when idle. */
    @NotNull
    String getStatusText();

    /** The services of the repository view of the window, whose dialogs open on the displayer. */
    @NotNull
    ViewContext2 createViewContext(@NotNull RepositoryBrowserWindow window, @NotNull DialogDisplayer displayer);

    @NotNull
    TreeSettings getTreeSettings();

    /** The view options the window's View menu changes. */
    @NotNull
    ViewSettings getOptions();

    @NotNull
    TagBranchLayouts getLayouts();

    /** What the window opens the repository's files with. */
    @NotNull
    FileOpenContext getFileOpenContext();

    /** The checkout job's services, whose defaults a checkout from the window starts from. */
    @NotNull
    CheckoutService getCheckoutService();

    /** Where the directories checked out into are kept. */
    @NotNull
    HasCheckoutSettings getCheckoutSettings();
}
