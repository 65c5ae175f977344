package talvatra;

import org.jetbrains.annotations.Nullable;

/** A window or page that names the help topic describing it. */
public interface HelpAware {

    /** The topic describing this window, or null when it has none. */
    @Nullable
    HelpTopic getHelp();
}
