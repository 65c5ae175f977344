package talvatra;

/** What a file-table column needs to know about an entry, so only that is gathered for it. */
public enum ColumnKind {
    /** Nothing beyond the entry's own status. */
    nothingSpecial,
    /** The entry's versioned properties. */
    properties,
    /** The size of the local file. */
    fileSize,
    /** The modification time of the local file. */
    fileModificationTime,
    /** The revision the entry last changed in. */
    lastRevision,
    /** The date the entry last changed. */
    lastChanged,
    /** The author of the entry's last change. */
    lastAuthor,
    /** The location the entry was copied from. */
    copyFrom
}
