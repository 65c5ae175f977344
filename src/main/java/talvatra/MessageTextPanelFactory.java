package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the message field for MessageEditorPanel; text is the optional label.
 */
public interface MessageTextPanelFactory {
    MessageTextPanel create(@Nullable String text, @NotNull DialogDisplayer displayer, @NotNull Composite parent);

    /** A commit message panel whose field this factory builds, text being the optional label. */
    default CommitMessagePanel createCommitMessagePanel(@Nullable String text, @NotNull DialogDisplayer displayer, @NotNull Composite parent) {
        return new CommitMessagePanel(text, this, displayer, parent);
    }
}
