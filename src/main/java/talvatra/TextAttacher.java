package talvatra;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/** Adds behaviour, such as word completion, to a text field. */
public interface TextAttacher {

    /**
     * Adds the behaviour to the given text field.
     */
    void attach(@NotNull StyledText text);
}
