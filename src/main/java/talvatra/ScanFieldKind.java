package talvatra;

/** What a status scan has to read to fill a field: the Subversion status, the properties, or the file's size or modification time on disk. */
public enum ScanFieldKind {
    /**
     * A kind can serve several fields; copyFrom needs status.
     */
    status,
    properties,
    fileSize,
    fileModificationTime
}
