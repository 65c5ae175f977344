package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Message source of a commit that allows templates while the options turn them off: the template is offered but the message starts empty. */
public final class EmptyMessageSource implements MessageSource {

    @Override
    public boolean offersTemplate() {
        return true;
    }

    @NotNull
    @Override
    public String getInitialMessage(@Nullable String template) {
        // Always empty, even when a template is given: the template is offered but not filled in.
        return "";
    }
}
