package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Message source of a commit that allows no templates: no template is offered and the message starts empty, whatever the working copy sets. */
public final class NoTemplateSource implements MessageSource {

    @Override
    public boolean offersTemplate() {
        // No template is offered, so the commit dialog has none to show.
        return false;
    }

    @NotNull
    @Override
    public String getInitialMessage(@Nullable String template) {
        // This is empty even when a template is given.
        return "";
    }
}
