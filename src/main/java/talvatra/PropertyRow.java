package talvatra;

import org.jetbrains.annotations.NotNull;

/** A table row that carries the Subversion properties of its item. */
public interface PropertyRow {

    /**
     * The properties the row's columns read. It is never null.
     */
    @NotNull
    PropertyMap getProperties();
}
