package talvatra;

import org.jetbrains.annotations.Nullable;

/** Says what a table shows over its rows while they cannot be used, such as while they load. */
public interface OverlayFactory {

    /** The text shown over the table now, or null to show the rows. */
    @Nullable
    String getOverlayText();
}
