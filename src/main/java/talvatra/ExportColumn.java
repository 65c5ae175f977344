package talvatra;

import org.jetbrains.annotations.NotNull;

/** A table column as an export writes it: its header above the column's cells. */
public interface ExportColumn {

    /**
     * Never null, so an export can write it without a check.
     */
    @NotNull
    String getHeader();
}
