package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A named folder of a tree of log items: its subfolders (LogFolder) and its items, in the order given. */
public final class LogFolder {
    private final String name;
    private final List subfolders;
    private final List items;

    public LogFolder(@NotNull String name, @NotNull List subfolders, @NotNull List items) {
        this.name = name;
        this.subfolders = Collections.unmodifiableList(new ArrayList(subfolders));
        this.items = Collections.unmodifiableList(new ArrayList(items));
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public List getSubfolders() {
        return subfolders;
    }

    @NotNull
    public List getItems() {
        return items;
    }
}
