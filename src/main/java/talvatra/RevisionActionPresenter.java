package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Offers the actions on the revisions selected in the revisions panel: the entries of their context menu and the action run when one is opened. */
public interface RevisionActionPresenter {

    /** Adds the actions for the selected revisions (ChangeList values) to the context menu. */
    void fillMenu(@NotNull SubmenuBuilder menu, @NotNull List revisions);

    /** Runs the default action for the opened revisions (ChangeList values). */
    void open(@NotNull List revisions);
}
