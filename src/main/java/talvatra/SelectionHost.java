package talvatra;

import org.jetbrains.annotations.NotNull;

/** A window whose selected output items can be worked on: it makes the context such work runs in. */
public interface SelectionHost {

    /**
     * The work runs in whatever context this returns; null is not allowed.
     */
    @NotNull
    ExecutionContext createRunContext();
}
