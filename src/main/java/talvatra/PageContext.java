package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a properties page needs of the window it is in: where it reports which of its panels has the focus. */
public interface PageContext {

    @NotNull
    ItemKindSource getItemKinds();
}
