/*
 * Font and column limit that decide wrapping and long-line highlighting in message fields.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public interface TextStyleSettings {
    @Nullable
    FontFactory getFont();
    int getColumnLimit();
}
