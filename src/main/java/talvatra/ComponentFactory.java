package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** Makes the extra control of a labelled row in the given container; returning the container means no extra control. */
public interface ComponentFactory {

    /**
     * Return the container itself when the row needs no extra control; never return null.
     */
    @NotNull
    Object createComponent(@NotNull Composite container);
}
