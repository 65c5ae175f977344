package talvatra;

import org.apache.subversion.javahl.types.Status.Kind;

/** What of a modified item changed: nothing, its content, its properties, or both. */
public enum ContentModification {
    NONE,
    CONTENT,
    PROPERTIES,
    CONTENT_AND_PROPERTIES;

    /** What the status tells changed: a modified or conflicted text is content, modified or conflicted properties are properties. */
    public static ContentModification of(Status2 status) {
        // Conflicted counts as a change as well as modified; every other kind counts as no change.
        boolean content = status.getTextStatus() == Kind.modified || status.getTextStatus() == Kind.conflicted;
        boolean properties = status.getPropStatus() == Kind.modified || status.getPropStatus() == Kind.conflicted;
        return content ? (properties ? CONTENT_AND_PROPERTIES : CONTENT) : (properties ? PROPERTIES : NONE);
    }
}
