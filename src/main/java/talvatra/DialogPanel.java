package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A choice dialog whose inputs revalidate it on every change, opened with the work to run once it closes. */
public abstract class DialogPanel extends ChoiceDialogBase {

    /** Revalidates the dialog when one of its inputs changes; subclasses register it with their editors. */
    protected final EditorListener inputListener = event -> validate();

    /**
     * The style goes to the base dialog unchanged. The owner may be null.
     */
    protected DialogPanel(int style, @Nullable DialogDisplayer owner) {
        super(style, owner);
    }

    /** Shows the dialog; when it closes, the task learns the option that closed it. */
    public void openThen(@NotNull CommandContext task) {
        // The task receives the option that closed the dialog, OK or otherwise.
        execute(task);
    }
}
