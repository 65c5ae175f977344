package talvatra;

import org.jetbrains.annotations.NotNull;

/** Finds the tag and branch layout of an item before an action that needs it, and asks the user to take a guessed one when none is configured. */
public final class LayoutActions {

    private LayoutActions() {
    }

    /**
     * Tells the listener the layout configured for the item's URL. Without one, the layout guessed
     * from the default layout (for a real branch, or a bare project root otherwise) is offered; if
     * the user takes it, it is added to the layouts. An item without URL, no possible layout or a
     * declined offer cancels the choice.
     */
    public static void run(@NotNull TagBranchLayouts layouts, @NotNull SelectionItem item, boolean realBranch,
                           @NotNull DialogDisplayer dialogs, @NotNull DialogLayoutListener listener) {
        SvnUrl url = item.getUrl();
        if (url == null) {
            listener.selectionCanceled();
            return;
        }
        Layout configured = layouts.findLayout(url, true);
        // A layout that is already configured is used at once, without asking the user.
        if (configured != null) {
            listener.consume(new LayoutSelection(configured));
            return;
        }
        // The guessed layout is not stored yet; it is added only after the user agrees.
        Layout guessed = layouts.findOrCreateLayout(url, realBranch, null);
        // A guess without a URL can neither be shown in the question nor used, so the choice is
        // cancelled.
        if (guessed == null || guessed.getUrl() == null) {
            listener.selectionCanceled();
            return;
        }
        boolean accepted = MessageDialogs.confirm(Localizer.localize("Tag/Branch Layout"),
                Localizer.localize("No tag and branch layout is configured for ") + url.toDecodedString() + ".",
                Localizer.localize("Use the layout with the project root ") + guessed.getUrl().toDecodedString()
                        + Localizer.localize(" and keep it for this repository?"),
                Localizer.localize("Use Layout"), false, dialogs);
        if (!accepted) {
            listener.selectionCanceled();
            return;
        }
        // The layout is stored before the listener receives it, so later lookups for this URL find
        // it.
        layouts.addLayout(guessed);
        listener.consume(new LayoutSelection(guessed));
    }
}
