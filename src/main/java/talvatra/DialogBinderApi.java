/*
 * Binds a DialogBuilder to a window and returns that window's API.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface DialogBinderApi {
	@NotNull
	DialogWindowApi bind(@NotNull DialogBuilder builder);
}
