package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One page of options: its title, the options it shows and, for a page that holds one platform's options only, that platform's key. */
public final class OptionPage {

    private final String title;
    private final List options = new ArrayList();
    @Nullable
    private String key;

    public OptionPage(@NotNull String title) {
        this.title = title;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    /** The scope the page's options apply in, or null when they apply in every scope. */
    @Nullable
    public String getKey() {
        return key;
    }

    /**
     * Null makes the page apply in every scope, and OptionPageRegistry.apply compares any other
     * key with the window's scope.
     */
    public void setKey(@Nullable String key) {
        this.key = key;
    }

    /** Shows the option on this page. */
    public void addOption(@NotNull String optionKey) {
        // An option appears once per page even when added again, and it keeps its first position.
        if (!options.contains(optionKey)) {
            options.add(optionKey);
        }
    }

    /** The keys of the page's options (Strings), in order. */
    @NotNull
    public List getOptions() {
        // This is a read-only view, so options added later show through it.
        return Collections.unmodifiableList(options);
    }
}
