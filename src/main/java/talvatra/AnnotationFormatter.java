package talvatra;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

/** Formats the revision an annotated line comes from, as a short and as a longer label. */
abstract class AnnotationFormatter {
    private final DateFormat dateFormat;
    private final boolean compact;
    private final RepoPath path;

    /**
     * @param compact whether the longer label is the short one
     * @param path the annotated file's path; a label names the path only where it differs
     */
    protected AnnotationFormatter(@NotNull DateFormat dateFormat, boolean compact, @NotNull RepoPath path) {
        this.dateFormat = dateFormat;
        this.compact = compact;
        this.path = path;
    }

    /**
     * The label of the revision in the annotation column.
     */
    public abstract String format(@NotNull AnnotatedRevision item);

    /**
     * The revision as a choice: its label, and unless compact its author, date and, where it
     * differs from the annotated file's, its path.
     */
    @NotNull
    public String getLabel(@NotNull AnnotatedRevision item) {
        String label = format(item);
        // A missing revision has no log data to add, so it gets the short label even when not
        // compact.
        if (compact || item.isMissing()) {
            return label;
        }
        StringBuilder text = new StringBuilder(label);
        // Each part is left out when it is null, e.g. label "r12" becomes "r12 by author, date
        // (old path)".
        if (item.getAuthor() != null) {
            text.append(" by ").append(item.getAuthor());
        }
        if (item.getDate() != null) {
            text.append(", ").append(dateFormat.format(item.getDate()));
        }
        // Compared with equals, so a renamed or copied file shows its path at that revision.
        if (item.getContext() != null && !item.getContext().equals(path)) {
            text.append(" (").append(item.getContext()).append(')');
        }
        return text.toString();
    }
}
