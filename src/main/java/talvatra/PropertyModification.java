package talvatra;

/** What of a modified item changed, as its property side tells: nothing, its content, its properties, or both. */
public enum PropertyModification {
    /**
     * Nothing changed. CONTENT_AND_PROPERTIES, not two flags, marks both.
     */
    NONE,
    CONTENT,
    PROPERTIES,
    CONTENT_AND_PROPERTIES
}
