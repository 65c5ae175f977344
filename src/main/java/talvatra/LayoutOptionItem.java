/*
 * Radio-style action for one layout option; TransactionLayouts creates one per layout and keeps
 * their selected marks in step through updateSelection. Performing it selects the layout,
 * schedules a panel refresh and applies the layout's handler to the tree.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LayoutOptionItem extends ActionBase {

    private final LayoutOption option;
    private final RevisionPanel2 panel;
    private final LayoutHandler handler;

    private final TransactionLayouts layoutManager;


    public LayoutOptionItem(@NotNull ActionContext context, RevisionPanel2 panel, @Nullable LayoutHandler handler,
                            TransactionLayouts layoutManager, ActionKey actionId, LayoutOption data) {
        super(context);

        this.panel = panel;
        this.handler = handler;
        this.layoutManager = layoutManager;
        option = data;

        setActionKey(actionId);
        setRadio(true);
        setEnabled(true);
        setText(data.getName());

        setToolTip("Set '" + data.getName() + "' layout.");

        initialize();
    }


    protected boolean canSelect(@NotNull ActionContext context) {
        // Refused while the context's runnable queue is busy or while the context has no state.
        return !context.getRunnableQueue().isBusy() && context.getState() != null;
    }


    protected void applyLayout(@NotNull ActionContext context) {
        // selectLayout also calls updateSelection on every item, so the radio marks move before
        // the panel refresh is scheduled.
        layoutManager.selectLayout(option.getKey().getId());
        panel.setLoading(true);
        // The ungrouped layout has no handler, so for it only the refresh happens.
        if (handler != null) {
            handler.apply(panel.getTreeView());
        }
    }


    public void updateSelection(LayoutOption selected) {
        setSelected(option == selected);
    }


    @Override
    protected void perform(@NotNull Object o) {
        applyLayout((ActionContext) o);
    }


    @Override
    protected boolean isApplicable(@NotNull Object o) {
        return canSelect((ActionContext) o);
    }

}
