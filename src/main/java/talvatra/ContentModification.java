package talvatra;

/** What of a modified item changed: nothing, its content, its properties, or both. */
public enum ContentModification {
    NONE,
    CONTENT,
    PROPERTIES,
    CONTENT_AND_PROPERTIES
}
