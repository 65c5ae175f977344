package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** A pane of the repository browser's split: title and header control in a row as high as the other panes' header rows, content below. */
abstract class BrowserTab {

    /** The control of the pane's header row, beside the title. */
    @NotNull
    protected abstract Control createControl(@NotNull Composite parent);

    /** The content of the pane, below the header row. */
    @NotNull
    protected abstract Control createFallbackControl(@NotNull Composite parent);

    /** Builds the pane in the parent; its header row shares its height with the other rows of the group. */
    @NotNull
    public Composite createTab(@NotNull String title, @NotNull ChoiceModel headerRows, @NotNull Composite parent) {
        // Title, header and content are created in this order, which fixes the order of the pane's
        // children.
        Composite pane = SwtUtil.createComposite(parent);
        Label label = new Label(pane, SWT.NONE);
        label.setText(title);
        Control header = createControl(pane);
        Control content = createFallbackControl(pane);

        GridBuilder grid = GridBuilder.of(pane);
        int titleColumn = grid.addColumn();
        int headerColumn = grid.addFillColumn();
        // The header row joins the headerRows group, so all panes of the group get header rows of
        // one height. The content row takes the rest of the height.
        int headerRow = grid.addRow(0, headerRows);
        int contentRow = grid.addFillRow();
        grid.add(label, headerRow, titleColumn, false, false, false, false);
        grid.add(header, headerRow, headerColumn, false, true, true, false);
        // Starts in the title column and spans both columns, so the content runs under the title
        // as well as the header.
        grid.add(content, contentRow, titleColumn, 1, 2, false, true, true, true);
        return pane;
    }
}
