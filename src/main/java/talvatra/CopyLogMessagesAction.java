/*
 * Builds the log window's copy-message action. create gives null when the log is disabled in the
 * context's credentials. Otherwise it gives an action that is enabled and applicable only while
 * the selection lists entries, and that puts their joined messages on the display's clipboard.
 */
package talvatra;

import java.util.Iterator;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The log window's Copy Message: copies the commit messages of the selected revisions, joined by the separator. */
public final class CopyLogMessagesAction extends ActionBase<CommandSelection> {

    private final Display display;

    @Nullable
    public static ActionBase create(@NotNull CommandSelection context, @NotNull Display display) {
        return context.getContext().getCredentials().getLog().isDisabled() ? null : new CopyLogMessagesAction(context, display);
    }

    private CopyLogMessagesAction(@NotNull CommandSelection context, @NotNull Display display) {
        super(context);
        this.display = display;
        initialize();
    }

    @Override
    protected boolean isEnabled(@NotNull CommandSelection context) {
        return !context.isEmpty() && !context.listEntries(true).isEmpty();
    }

    @Override
    protected boolean isApplicable(@NotNull CommandSelection context) {
        // Applicability uses exactly the enablement test.
        return isEnabled(context);
    }

    @Override
    protected void perform(@NotNull CommandSelection context) {
        StringBuilder text = new StringBuilder();
        // The separator goes only between messages, never after the last one. For example, entries
        // with messages A, B and C give A, separator, B, separator, C.
        for (Iterator it = context.listEntries(true).iterator(); it.hasNext(); ) {
            text.append(((RevisionItem) it.next()).getEntry().getMessage());
            if (it.hasNext()) {
                text.append(Constants.separator);
            }
        }
        Clipboard.setText(text.toString(), display);
    }
}
