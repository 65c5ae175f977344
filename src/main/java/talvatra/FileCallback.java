/*
 * Callback that receives a chosen file, which may be null.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public interface FileCallback {
	public void fileChosen(@Nullable File file);
}
