package talvatra;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.jetbrains.annotations.NotNull;

/** Tells a change callback of each edit of a text field while the dialog that owns the field is open. */
final class TextBinding implements ModifyListener {

    private final ChangeCallback callback;
    private final DialogDisplayer owner;

    TextBinding(@NotNull ChangeCallback callback, @NotNull DialogDisplayer owner) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void modifyText(ModifyEvent event) {
        // Edits made while the dialog is not open, such as filling the field beforehand, reach no
        // callback.
        if (owner.isOpen()) {
            callback.onChanged();
        }
    }
}
