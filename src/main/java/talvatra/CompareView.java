/*
 * Contract for a view of commit items: createControl builds its control under a parent, getControl
 * returns it, setItems, setModel and refresh update it, and dispose releases it.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

interface CompareView
{
	@NotNull
	Control createControl(@NotNull Composite paramComposite);

	@NotNull
	Control getControl();

	void setItems(List paramList);

	void refresh();

	void setModel(CompareResultModel paramCompareResultModel);

	CommitFilesPanel getOwner();

	void dispose();
}
