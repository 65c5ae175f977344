package talvatra;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Puts texts into text widgets. */
public final class TextUtils {

    private TextUtils() {
    }

    /** Shows the text (null as empty) with its line ends made uniform, scrolled to its start. */
    public static void setText(@Nullable String text, @NotNull StyledText widget) {
        // Null text and a null result from normalize both show as empty.
        String normalized = TextPanel.normalize(text);
        widget.setText(normalized != null ? normalized : "");
        // Caret and scroll go back to the start so a reused widget does not keep its old position.
        widget.setCaretOffset(0);
        widget.setTopIndex(0);
    }
}
