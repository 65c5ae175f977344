package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a status text is shown, such as the label of a status bar or a task's progress. A display
 * that ranks texts shows the one of the highest rank; a plain one shows the text set last.
 */
public interface StatusLabel extends StatusSetter {

    void setText(@Nullable String text);

    /**
     * The rank is dropped, so a plain label shows whatever text was set last.
     */
    @Override
    default void setText(@NotNull Comparable rank, @Nullable String text) {
        setText(text);
    }
}
