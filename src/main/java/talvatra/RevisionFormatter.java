/*
 * Labels revisions in the annotate dialog by number alone, giving an empty string for entries that
 * are missing or have a negative revision; format casts its argument, so it accepts only
 * RevisionEntry items.
 */
package talvatra;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

class RevisionFormatter extends AnnotationFormatter {
    final AnnotateDialog owner;

    RevisionFormatter(AnnotateDialog owner, DateFormat format, boolean compact, RepoPath repoPath) {
        super(format, compact, repoPath);
        this.owner = owner;
    }

    public String formatRevision(@NotNull RevisionEntry entry) {
        Long rev = entry.findRevisionNumber();
        return rev != null ? String.valueOf(rev) : "";
    }

    @Override
    public String format(@NotNull AnnotatedRevision item) {
        return this.formatRevision((RevisionEntry) item);
    }
}
