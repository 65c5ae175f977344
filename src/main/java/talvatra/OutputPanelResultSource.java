/*
 * Gives the panel's log context a fresh run context on each getResult call. It builds that context
 * from the project settings and the panel's dialog context. A null result throws
 * IllegalStateException.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class OutputPanelResultSource implements WorkingCopyHolder {
    final ProjectCommandContext context;
    final OutputPanel panel;

    OutputPanelResultSource(OutputPanel panel, ProjectCommandContext context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    @NotNull
    public RunContext getResult() {
        RunContext result = panel.createResultFor(context.getProjectSettings(), panel.operationContext);
        if (result == null)
            throw new IllegalStateException(String.format("@NotNull method must not return null"));

        return result;
    }
}
