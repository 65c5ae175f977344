/*
 * Shows a modal, resizable preview of a merge as a three-column tree of directories and items,
 * built once when the dialog area is created, and runs the merge's changes only when the user
 * confirms. The static open method builds the dialog from the merge result and its context and
 * registers the confirm callback. The dialog area then fills the tree recursively from the
 * result's root directory.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/** The merge preview: the tree of the items a merge changes, with what it does to each, and Perform Merge, which runs the merge. */
final class MergeEditorOpener extends BaseDialog {

    /**
     * Rendering context passed to the directory renderer, which draws outside any table cell here:
     * never selected, at scale 1.
     */
    private static final CellContext CELL = new CellContext() {
        @Override
        public boolean isSelected() {
            return false;
        }

        @Override
        public int getScale() {
            return 1;
        }
    };

    private final MergeResult result;
    private final MergeStatusRenderer dirRenderer;
    private final ActionIconFactory icons = new ActionIconFactory();
    private final ActionComparator actionColumn = new ActionComparator();
    private final KindComparator kindColumn = new KindComparator();

    private MergeEditorOpener(@NotNull String message, @NotNull MergeResult result, @NotNull MergeContext sink) {
        // The resize style, together with the tree's fill layout data, lets the tree grow with the
        // dialog.
        super(SWT.DIALOG_TRIM | SWT.RESIZE, message, null, null);
        this.result = result;
        this.dirRenderer = new MergeStatusRenderer(sink.getRoot().getDisplayName());
        setTitle(MergeStrings.getPreviewTitle(sink.getRoot().getDisplayName()));
        getButtonBar().setOkText(MergeStrings.getActionName());
        getOkButton().setToolTipText(MergeStrings.getActionDescription());
    }

    /**
     * Runs on the UI thread. Perform Merge runs the merge in the sink's output.
     */
    static void open(@NotNull SvnUrl baseInfo, @NotNull MergeResult result, @NotNull String title, @NotNull MergeContext sink, boolean forceRun) {
        // The dialog creates SWT widgets, so it may only be built on the UI thread.
        Environment.assertEdt();
        new MergeEditorOpener(title, result, sink).execute(option -> {
            // Any other option, such as cancel, closes the preview without changing anything.
            if (option == OK) {
                ChangeExecutor.execute(sink.getResultTarget(), result.getChanges(), MergeFailures.create());
            }
        });
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout());
        Tree tree = new Tree(area, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        tree.setHeaderVisible(true);
        GridData size = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Hints set the tree's preferred size, 500 by 300, when the dialog first opens.
        size.widthHint = 500;
        size.heightHint = 300;
        tree.setLayoutData(size);
        // The first column holds names and keeps this fixed width.
        new TreeColumn(tree, SWT.LEFT).setWidth(300);
        new TreeColumn(tree, SWT.LEFT).setText(actionColumn.getHeader());
        new TreeColumn(tree, SWT.LEFT).setText(kindColumn.getHeader());
        TreeItem rootItem = new TreeItem(tree, SWT.NONE);
        fill(rootItem, result.getRoot());
        // Runs after fill so that packing measures the headers and every row's text. The action
        // and kind columns were created without a width, so they are sized to fit.
        for (TreeColumn column : tree.getColumns()) {
            if (column.getWidth() == 0) {
                column.pack();
            }
        }
        return area;
    }

    /** Shows the directory in the tree item and its directories and items below it, expanded. */
    private void fill(@NotNull TreeItem treeItem, @NotNull MergeDir dir) {
        TextBuilder name = new TextBuilder();
        dirRenderer.renderText(dir, CELL, name);
        // A missing action or kind shows as a blank cell.
        treeItem.setText(new String[] {name.getText(), dir.getAction() != null ? dir.getAction().getName() : "",
                dir.getKind() != null ? dir.getKind().getDisplayName() : ""});
        // Expects the renderer's icon to be an ImageStrip; any other type fails with
        // ClassCastException.
        treeItem.setImage(((ImageStrip) dirRenderer.getIcon(dir, CELL)).getHolder().getImage());
        // Subdirectories are added before the directory's items, so they are listed first.
        for (Object child : dir.getDirs()) {
            fill(new TreeItem(treeItem, SWT.NONE), (MergeDir) child);
        }
        for (Object child : dir.getItems()) {
            MergeItem item = (MergeItem) child;
            TreeItem row = new TreeItem(treeItem, SWT.NONE);
            row.setText(new String[] {item.getName(), actionColumn.label(item), kindColumn.label(item)});
            CellValue icon = icons.getIcon(item);
            // Items whose icon is no image value get no image.
            row.setImage(icon instanceof ImageValue ? ((ImageValue) icon).getImage() : null);
        }
        // Expanded after its children exist, so every level of the preview opens unfolded.
        treeItem.setExpanded(true);
    }
}
