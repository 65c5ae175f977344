package talvatra;

import org.jetbrains.annotations.NotNull;

/** Something shown in the file table, typically a column, that needs a field of the status scan to be filled in. */
public interface ScanItem {

    /** What the scan has to read for it. */
    @NotNull
    ScanFieldKind getKind();
}
