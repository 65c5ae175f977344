/*
 * Exposes non-null merge settings and a nullable selected source alongside the inherited patch
 * settings.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MergeSettingsHolder extends PatchSettingsProvider {

    @NotNull
    MergeSettings getSettings2();

    @Nullable
    SelectedSource getSelectedSource();
}
