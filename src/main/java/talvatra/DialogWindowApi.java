/*
 * Calls a DialogBuilder makes on its bound window: build the content, open, close.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

interface DialogWindowApi {
	void buildContent(Shell shell);

	void openWindow();
	void closeWindow();
	@NotNull Frame getWindow();
}
