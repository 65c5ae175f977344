/*
 * When performed, builds a CommandRunner2 from the application context, the provider's current
 * source, the settings and the displayer, and runs it.
 */
package talvatra;

class ExecuteAction extends Action {

    final SourceProvider source;
    final Settings settings;
    final DialogDisplayer fileFilter;

    final Action outer;

    ExecuteAction(final Action source, final String text,
            final SourceProvider sourceProvider, final Settings settings, final DialogDisplayer beta) {
        super(text);
        this.outer = source;
        this.source = sourceProvider;
        this.settings = settings;
        fileFilter = beta;
    }

    @Override
    protected void perform() {
        // The source is read at each perform, so the runner sees the provider's value at that
        // moment, not at construction.
        final CommandRunner2 runner = new CommandRunner2(AppContext.getInstance(), source.getSource(), settings, fileFilter);
        runner.run(CommandContext.DUMMY);
    }

}
