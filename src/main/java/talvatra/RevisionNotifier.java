package talvatra;

import org.jetbrains.annotations.NotNull;

/** A view the revision registry keeps informed about new revisions of the watched locations, such as the tray notifier. */
public interface RevisionNotifier {

    /** The owner of the dialogs the registry shows on the view's behalf, such as login prompts while fetching. */
    @NotNull
    DialogDisplayer getParentContext();

    /** Takes what the registry finds for this view. */
    @NotNull
    RevisionListener asRevisionListener();

    /** Whether the user can close the view; the registry keeps a view that cannot close registered. */
    boolean isCloseable();

    /** The branch and tag layouts the view's locations are resolved with. */
    @NotNull
    TagBranchLayouts getTransactionContext();
}
