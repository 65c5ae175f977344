/*
 * Shows the files of the selected revision in a layout pane. createContent builds a check-list
 * table with path, name and revision-label columns, registers it with the browser model's tree,
 * and refreshes the controller whenever its selection changes. createLayoutContent stacks a quick
 * filter above a new MenuContainer and stores that container as frame.fileTree. Both methods read
 * frame.browserModel, so the frame's model must exist before they run.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class FilesPane extends PaneItemBase {
	final AbstractLogFrame frame;

	FilesPane(AbstractLogFrame frame, String id, String title, ItemKindSource kinds) {
		super(id, title, kinds);
		this.frame = frame;
	}

	@Override
	@NotNull
	protected Control createLayoutContent(@NotNull Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			Composite composite = SwtUtil.createComposite(parent);
			Control tree = this.frame.browserModel.getTree().createQuickFilter(this.frame.resources, true, composite);
			// AbstractLogFrame.getFileTree returns null until this assignment has run.
			this.frame.fileTree = MenuContainer.create(composite);
			GridBuilder builder = GridBuilder.of(composite);
			// The grid has three rows (fill, gap, fill) in one fill column: the filter goes in row
			// 0, the menu container in row 2, and row 1 stays as spacing.
			builder.addFillRow();
			builder.addGapRow();
			builder.addFillRow();
			builder.addFillColumn();
			builder.placeAligned(tree, 0, 0, false, true, false, true);
			builder.placeAligned(this.frame.fileTree.getControl(), 0, 2, false, true, false, true);
			if(composite == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return composite;
			}
		}
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			PaneBuilder builder = PaneBuilder.forTable(parent);
			RevisionLabelProvider2 provider = new RevisionLabelProvider2(this.frame.connectionProvider.getTarget());
			provider.setModel(this.frame.browserModel);
			CheckList table = new CheckList(true, builder.getContentArea());
			table.setHeaderVisible(false);
			table.addColumn(new RevisionPathColumn(), true, 200);
			table.addColumn(this.frame.browserModel.getNameColumn(), true, 250);
			table.addColumn(provider, true, 250);
			table.setPreferredSize(new Point(300, 150));
			// The path column, found by its COLUMN_ID, is the table's check column.
			table.setCheckColumns(new CheckColumn[]{new CheckColumn(RevisionPathColumn.COLUMN_ID, false)});
			// Stored column settings are applied before finishSetup completes the table.
			table.applySettings(this.frame.layoutStore.getSettings());
			table.finishSetup();
			// The log's commands follow the rows selected here.
			table.addSelectionListener((Runnable) () -> this.frame.getController().refresh());
			this.frame.browserModel.getTree().setFileTable(table);
			Composite root = builder.getRoot();
			if(root == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return root;
			}
		}
	}

	@Override
	protected Set getRequiredKeys() {
		return Collections.singleton(this.frame.browserModel.getTree().getFileTreeKey());
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}
}
