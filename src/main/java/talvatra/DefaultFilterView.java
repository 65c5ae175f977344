package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * The filter view of a check list: the rows shown are those the owner finds for the typed text
 * that pass every filter turned on; its action clears both.
 */
final class DefaultFilterView implements FilterView {
    private final FilterTextHandler textHandler;
    private final FilterStateHandler stateHandler;
    private final Text field;
    private final Action clearAction;

    DefaultFilterView(@NotNull FilterTextHandler textHandler, @NotNull FilterFactory factory, @NotNull CheckList table, @NotNull FilterStateHandler stateHandler) {
        this.textHandler = textHandler;
        this.stateHandler = stateHandler;
        this.field = factory.getField();
        this.clearAction = new Action("Clear Filter") {
            @Override
            protected void perform() {
                reset();
            }

            @Override
            protected boolean isEnabled() {
                // Clearing has an effect only while text or a filter is active.
                return textHandler.isActive() || stateHandler.isActive();
            }
        };

        // The table keeps only the rows that pass the filters turned on.
        table.setFilter(stateHandler);
        // A filter turned on or off may change the fields searched, so the search runs again.
        stateHandler.setOnChange(textHandler::apply);
        field.addListener(SWT.Modify, event -> {
            // Every edit of the text sets a new pattern, so the search follows each keystroke.
            textHandler.setPattern(field.getText());
            clearAction.setEnabled(true);
        });
    }

    /** The spec (shared with the owner) decides the fields searched; the search runs again with them. */
    @Override
    public void setFilterSpec(@NotNull FilterSpec spec) {
        textHandler.apply();
    }

    @NotNull
    @Override
    public Action getAction() {
        return clearAction;
    }

    @Override
    public void reset() {
        // The field may already be disposed along with its view; the filters are cleared either
        // way.
        if (!field.isDisposed()) {
            field.setText("");
        }
        stateHandler.clear();
    }
}
