/*
 * Interface for a project window context that joins naming, project access and change output. It
 * adds access to the tree model, root frame, action settings, selection model, file set and
 * statistics, together with refresh, project reload, selection clearing and busy and editable
 * queries.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProjectContext2 extends Named, ProjectProvider, ChangeOutput {
	public abstract WindowFactoryApi getTreeModel();

	public abstract ParentFrame getRootNode();

	public abstract void refresh();

	public abstract boolean isProjectOpen();

	public abstract void reloadProject(@NotNull Project oldProject, @Nullable RepositoryLocation newDestination);

	public abstract ActionContext getActionSettings();

	public SelectionModel getSelectionModel();

	public boolean isEditable();

	public FileSet getFileSet();

	public void clearSelection();

	public Statistics getStatistics();

	public boolean isBusy();
}
