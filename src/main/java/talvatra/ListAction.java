package talvatra;

import org.jetbrains.annotations.NotNull;

/** An action on the selection of an editable list shown in a table: enabled while something is selected, it acts on the selection. */
public abstract class ListAction extends ActionBase<Object> {

    @NotNull
    private final SWTListAdapter list;

    /** An action on the list, whose selection it takes as its context. */
    protected ListAction(@NotNull SWTListAdapter list) {
        // The list is the source of the selection handed to isEnabled and perform.
        super(list);
        this.list = list;
    }

    @NotNull
    protected SWTListAdapter getList() {
        return list;
    }

    /** Whether the action can act on the selection; by default when something is selected. */
    protected boolean isEnabledFor(@NotNull ListSelection selection) {
        return !selection.getSelectedItems().isEmpty();
    }

    /** Acts on the selection. */
    protected abstract void performOn(@NotNull ListSelection selection);

    /**
     * The context must be a ListSelection; any other object fails the cast here and in perform.
     */
    @Override
    protected boolean isEnabled(@NotNull Object selection) {
        return isEnabledFor((ListSelection) selection);
    }

    @Override
    protected void perform(@NotNull Object selection) {
        performOn((ListSelection) selection);
    }
}
