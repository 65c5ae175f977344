/*
 * Maps an IOException, which may be null, to an EdtAction.
 */
package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * Handles IO errors.
 */
public interface IoErrorHandler {
  EdtAction handleError(@Nullable IOException e);
}
