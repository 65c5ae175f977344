package talvatra;

import org.eclipse.swt.graphics.FontData;
import org.jetbrains.annotations.NotNull;

/** The message settings of a project window's message fields: the kept commit messages, the commit options, the message suggestions and the configured text font. */
public final class CommitMessageConfig implements ConfigHolder {
    private final CommitSettings commitSettings;
    private final CommitOptions commitOptions;
    /**
     * One suggestion chain per config, shared by every adapter that getConfig makes.
     */
    private final ResolverChain resolvers = new ResolverChain();
    private final FontFactory font;

    public CommitMessageConfig(@NotNull CommitSettings commitSettings, @NotNull CommitOptions commitOptions, @NotNull License license, @NotNull FontData textFont) {
        this.commitSettings = commitSettings;
        this.commitOptions = commitOptions;
        this.resolvers.addResolver(MessageSuggestions.create(license));
        // Keeps the font's name, height and style, not the FontData object.
        this.font = new FontFactory(textFont.getName(), textFont.getHeight(), textFont.getStyle());
    }

    /** Fresh options on each call, over the same stored messages and options. */
    @Override
    public PatternConfig getConfig() {
        return new FileTableSettingsAdapter(commitSettings, commitOptions, resolvers, font);
    }
}
