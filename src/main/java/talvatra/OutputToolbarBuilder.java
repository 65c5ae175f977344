/*
 * Context-menu builder for the output tree. It offers only the compare and log actions, resolved
 * through the toolbar's action target.
 */
package talvatra;

class OutputToolbarBuilder extends ToolBarBuilderBase {
    final OutputToolbar toolbar;

    OutputToolbarBuilder(OutputToolbar toolbar, ActionTarget target) {
        super(target);
        this.toolbar = toolbar;
    }

    @Override
    protected void buildToolbar(ToolbarSink sink) {
        sink.add(OutputActions.COMPARE);
        sink.add(OutputActions.LOG);
    }
}
