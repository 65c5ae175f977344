package talvatra;

import org.jetbrains.annotations.NotNull;

/** Fills a view's context menu with the actions of its tool bar, afresh each time the menu opens. */
public interface ToolBarBuilder {

    /**
     * Adds the entries to menu; called again each time the menu opens.
     */
    void fill(@NotNull SubmenuBuilder menu);
}
