package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Persists the window layout as text plus table settings.
 */
public interface LayoutStorage {
	/**
	 * Null means nothing stored yet; the default layout is used.
	 */
	@Nullable
	String getLayout();

	void setLayout(@NotNull String layout);

	@NotNull
	LayoutSettings getSettings();

	/** Whether the change tree also lists the files of subdirectories ("Show Files Recursively"). */
	boolean getTreeMode();

	void setTreeMode(boolean treeMode);
}
