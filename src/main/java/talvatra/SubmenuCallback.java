package talvatra;

import org.jetbrains.annotations.NotNull;

/** Fills a submenu with its entries when the submenu is about to show. */
public interface SubmenuCallback {

    /**
     * Called each time the submenu is about to show, so it adds the entries afresh.
     */
    void fillMenu(@NotNull SubmenuBuilder menu);
}
