package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** Makes buttons that run actions and follow their label and state, as ButtonFactory does. */
public final class ActionButtons {

    private ActionButtons() {
    }

    @NotNull
    public static Button create(@NotNull Action action, @NotNull Composite parent) {
        // Only delegates, so both factories give the same kind of button.
        return ButtonFactory.create(action, parent);
    }
}
