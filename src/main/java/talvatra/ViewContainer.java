package talvatra;

import org.jetbrains.annotations.NotNull;

/** The window part that holds view panels; it tells which of its panels has the focus. */
public interface ViewContainer {

    /**
     * The shared source to which a focused panel reports its own id as the current kind.
     */
    @NotNull
    ItemKindSource getItemKinds();
}
