package talvatra;

import org.jetbrains.annotations.NotNull;

/** Turns a file table item into its name, which the name column shows and is searched by. */
public final class ArtifactNameConverter implements EntryConverter {

    @Override
    @NotNull
    public String convert(SelectionItem item) {
        // An item without a name of its own shows its path's name.
        String name = item.getName();
        return name != null ? name : item.getPath().getName();
    }
}
