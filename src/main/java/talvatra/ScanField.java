package talvatra;

import org.jetbrains.annotations.NotNull;

/** A field (column) a status scan can fill in, with what the scan has to read for it. */
public enum ScanField implements ScanItem {
    /**
     * copyFrom is filled from the status read, while each other field needs its own kind of read.
     */
    copyFrom(ScanFieldKind.status),
    properties(ScanFieldKind.properties),
    fileSize(ScanFieldKind.fileSize),
    fileModificationTime(ScanFieldKind.fileModificationTime);

    @NotNull
    private final ScanFieldKind kind;

    ScanField(@NotNull ScanFieldKind kind) {
        this.kind = kind;
    }

    @Override
    @NotNull
    public ScanFieldKind getKind() {
        return kind;
    }
}
