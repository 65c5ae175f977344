package talvatra;

/**
 * Context menu for the output tree, holding only Compare and Log.
 */
class OutputToolbarBuilder extends ToolBarBuilderBase {
    final OutputToolbar toolbar;

    OutputToolbarBuilder(OutputToolbar toolbar, ActionTarget target) {
        this.toolbar = toolbar;
        super(target);
    }

    @Override
    protected void buildToolbar(ToolbarSink sink) {
        sink.add(OutputActions.COMPARE);
        sink.add(OutputActions.LOG);
    }
}
