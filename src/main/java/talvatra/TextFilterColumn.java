package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A text field of the filtered rows, such as the author or the message, that the user includes in
 * or leaves out of the text search; each change is reported to the listener.
 */
public final class TextFilterColumn extends Action {
    @NotNull
    private final String key;
    @NotNull
    private final FilterSettings settings;
    @NotNull
    private final FilterListener listener;

    public TextFilterColumn(@NotNull String title, @NotNull String key, @NotNull FilterSettings settings, @NotNull FilterListener listener) {
        super(title);
        this.key = key;
        this.settings = settings;
        this.listener = listener;
        setToggle(true);
        // The toggle starts in the state the settings hold for this field.
        setSelected(settings.isFieldSearched(key));
    }

    @Override
    protected void perform() {
        // The new state is read from the settings, not from the toggle, so the settings decide.
        boolean searched = !settings.isFieldSearched(key);
        settings.addField(key, searched);
        setSelected(searched);
        // The listener is told only after the settings and the toggle agree.
        listener.onFilterChanged();
    }
}
