package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Message source of a commit that starts its message with the working copy's template. An
 * interactive commit gets the template as it is, for the user to edit; a commit that runs without
 * the user gets it without its comment lines (those starting with '#'), which only guide an editor.
 */
public final class TemplateMessageSource implements MessageSource {
    private final boolean interactive;

    public TemplateMessageSource(@NotNull CommitSessionApi session, @NotNull DialogDisplayer displayer, boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public boolean offersTemplate() {
        return true;
    }

    @NotNull
    @Override
    public String getInitialMessage(@Nullable String template) {
        // No template yields an empty message, whether interactive or not.
        if (template == null) {
            return "";
        }
        if (interactive) {
            return template;
        }
        List lines = new ArrayList();
        // The -1 limit keeps trailing empty lines, and the pattern accepts both \n and \r\n
        // endings. The final trim drops blank edges, so "# hint\n\nFix\n" gives "Fix".
        for (String line : template.split("\r?\n", -1)) {
            if (!line.startsWith("#")) {
                lines.add(line);
            }
        }
        return String.join("\n", lines).trim();
    }
}
