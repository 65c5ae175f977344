package talvatra;

import org.jetbrains.annotations.Nullable;

/** Something that shows revisions and can tell which one is selected. */
public interface RevisionSelectionSource {

    /** The selected revision, or null when none is selected. */
    @Nullable
    AnnotatedRevision getSelection();
}
