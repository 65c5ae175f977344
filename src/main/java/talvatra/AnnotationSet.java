package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The annotated content of a file at some of its revisions: lines with the revision they come from. */
public final class AnnotationSet {
    private final boolean singleRevision;
    private final List revisions = new ArrayList();
    private final Map linesByRevision = new HashMap();
    private boolean finished;

    /**
     * @param singleRevision whether the set holds the content of one revision only, as a server
     *     blame gives it
     */
    public AnnotationSet(boolean singleRevision) {
        this.singleRevision = singleRevision;
    }

    /**
     * Starts the content of the next revision, oldest first; its lines go to the writer returned
     * until the next revision starts or the set is finished.
     */
    @NotNull
    public AnnotationWriter startRevision(@NotNull RevisionEntry revision) {
        Preconditions.check(!finished);
        // A single-revision set accepts only one startRevision call.
        Preconditions.check(!singleRevision || revisions.isEmpty());
        // Starting the same revision twice fails rather than mixing two contents.
        Preconditions.check(!linesByRevision.containsKey(revision));
        List lines = new ArrayList();
        revisions.add(revision);
        linesByRevision.put(revision, lines);
        // Each writer appends to its own revision's list; finish is the only thing that stops it.
        return (origin, line) -> {
            Preconditions.check(!finished);
            lines.add(new Line(origin, line));
        };
    }

    /**
     * Ends the last revision; the set takes no more content.
     */
    public void finish() {
        finished = true;
    }

    /**
     * The revisions with content, oldest first.
     */
    @NotNull
    public List getRevisions() {
        // A read-only view that also shows revisions started later.
        return Collections.unmodifiableList(revisions);
    }

    /**
     * The revision's text, its lines joined by the separator. The dates of the lines' revisions
     * are given in the view's annotation column, formatted there by the date format.
     */
    @NotNull
    public String render(@NotNull RevisionEntry revision, @NotNull DateFormat dateFormat, @NotNull String lineSeparator) {
        StringBuilder text = new StringBuilder();
        for (Iterator iterator = lines(revision).iterator(); iterator.hasNext();) {
            text.append(((Line) iterator.next()).text);
            // No separator follows the last line, e.g. lines a and b with "\n" give "a\nb".
            if (iterator.hasNext()) {
                text.append(lineSeparator);
            }
        }
        return text.toString();
    }

    /**
     * For each line of the revision, the revision it comes from.
     */
    @NotNull
    public List getOrigins(@NotNull RevisionEntry revision) {
        List origins = new ArrayList();
        for (Iterator iterator = lines(revision).iterator(); iterator.hasNext();) {
            origins.add(((Line) iterator.next()).origin);
        }
        return origins;
    }

    /**
     * The line (from 0) of the new revision that is the given line of the old one: the same text
     * from the same origin, counted among its equals; null when the new revision lacks it.
     */
    @Nullable
    public Integer mapLine(int line, @NotNull RevisionEntry oldRevision, @NotNull RevisionEntry newRevision) {
        List oldLines = lines(oldRevision);
        // Out-of-range lines, and any line of an unknown old revision, map to null.
        if (line < 0 || line >= oldLines.size()) {
            return null;
        }
        // The same revision maps a line to itself without searching.
        if (oldRevision.equals(newRevision)) {
            return Integer.valueOf(line);
        }
        Line wanted = (Line) oldLines.get(line);
        int occurrence = 0;
        for (int i = 0; i < line; i++) {
            if (wanted.sameAs((Line) oldLines.get(i))) {
                occurrence++;
            }
        }
        List newLines = lines(newRevision);
        for (int i = 0; i < newLines.size(); i++) {
            // The post-decrement fires on the (occurrence + 1)-th equal line; occurrence 1 skips
            // the first match and returns the second.
            if (wanted.sameAs((Line) newLines.get(i)) && occurrence-- == 0) {
                return Integer.valueOf(i);
            }
        }
        return null;
    }

    private List lines(RevisionEntry revision) {
        List lines = (List) linesByRevision.get(revision);
        // Unknown revisions read as empty, so queries about them give empty results rather than
        // failing.
        return lines != null ? lines : Collections.emptyList();
    }

    /** One line and the revision it comes from. */
    private static final class Line {
        final RevisionEntry origin;
        final String text;

        Line(RevisionEntry origin, String text) {
            this.origin = origin;
            this.text = text;
        }

        boolean sameAs(Line other) {
            // Lines count as equal only when both text and origin match, so the same text from
            // another revision is a different line.
            return Objects.equals(origin, other.origin) && text.equals(other.text);
        }
    }
}
