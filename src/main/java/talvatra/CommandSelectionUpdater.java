package talvatra;

import org.jetbrains.annotations.NotNull;

/** Keeps the project window's status line describing what its commands would act on, whenever that changes. */
public final class CommandSelectionUpdater implements CompletionHandler {

    @NotNull
    private final SelectionLabelUpdater label;

    public CommandSelectionUpdater(@NotNull ActionContext context, @NotNull RefreshStatusWidget widget,
            @NotNull UrlFormatter formatter, @NotNull ActionState actionState) {
        // The updater is made once here and reused for every change.
        this.label = new SelectionLabelUpdater(context, widget, formatter, actionState);
    }

    @Override
    public void onChanged() {
        label.updateLabel();
    }
}
