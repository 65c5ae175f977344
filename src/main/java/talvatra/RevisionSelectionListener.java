package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

public interface RevisionSelectionListener {

	/**
	 * Called with the location the user picked.
	 */
	public void onSelected(RevisionLocation selection);

	/**
	 * Tells whether the given revision can be chosen.
	 */
	public boolean isValid(long stoppedAt);

	/**
	 * Returns an image to show with the given revision, or null for none.
	 */
	public @Nullable Image getImage(long stoppedAt);
}
