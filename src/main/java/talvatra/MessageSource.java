package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where the message a commit starts with comes from, given the message template set on the working copy. */
public interface MessageSource {

    /** Whether the commit offers a message template at all. */
    boolean offersTemplate();

    /** The message the commit starts with; template is the working copy's template, null when none is set. */
    @NotNull
    String getInitialMessage(@Nullable String template);
}
