package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the revision ranges typed into a text field, such as "2,10-15,18-HEAD,!20-22": revisions
 * and ranges separated by commas, "!" before a revision or range to leave it out, and HEAD (when
 * allowed) as the end of a range. The result is the included revisions less the excluded ones, as
 * ascending ranges that do not overlap.
 */
public final class RevisionRangeInput implements ValidatingPanel {

    /**
     * HEAD is kept as Long.MAX_VALUE, so it sorts after every number and the range steps can
     * compare it like one.
     */
    private static final long HEAD = Long.MAX_VALUE;

    private final TextField field;
    private final boolean allowHead;
    @NotNull
    private List ranges = Collections.emptyList();

    public RevisionRangeInput(@NotNull TextField field, boolean allowHead) {
        this.field = field;
        this.allowHead = allowHead;
    }

    /** Has the form check the field's text whenever it checks its fields. */
    public void bind(@NotNull FieldBinder binder) {
        binder.bind(field, this);
    }

    /** Reads the field's text again; text that cannot be read gives no ranges. */
    public void refresh() {
        try {
            // A ValidationException from the field or from parse leaves no ranges rather than
            // stale ones.
            ranges = parse(field.getValidValue());
        } catch (ValidationException e) {
            ranges = Collections.emptyList();
        }
    }

    /** The ranges (RevisionPair, both ends included, a null end for HEAD) last read from the field. */
    @NotNull
    public List getRanges() {
        // This reparses on every call, so the result follows the current text even without
        // validate. The copy keeps callers from changing the stored list.
        refresh();
        return new ArrayList(ranges);
    }

    @Override
    public void validate(@NotNull EditorEvent editor) throws ValidationException {
        // A disabled field is not checked and keeps its last ranges.
        if (!field.isEnabled()) {
            return;
        }
        List parsed = parse(field.getValidValue());
        // Empty text, text of only commas, and exclusions covering everything all fail here, e.g.
        // "5,!5".
        if (parsed.isEmpty()) {
            throw new ValidationException("Please enter the revisions to merge, for example 2,10-15,18-HEAD.");
        }
        ranges = parsed;
    }

    @NotNull
    private List parse(String text) throws ValidationException {
        List included = new ArrayList();
        List excluded = new ArrayList();
        if (text != null) {
            // Empty parts are skipped, so "2,,3," reads like "2,3".
            for (String token : text.split(",")) {
                String part = token.trim();
                if (part.isEmpty()) {
                    continue;
                }
                boolean exclude = part.startsWith("!");
                // The text after "!" is trimmed, so "! 20-22" also excludes.
                long[] range = parseRange(exclude ? part.substring(1).trim() : part);
                (exclude ? excluded : included).add(range);
            }
        }
        // Inclusions are merged first, then each merged exclusion is cut out in turn. E.g.
        // "10-15,!12" gives 10-11 and 13-15.
        List result = normalize(included);
        for (Object o : normalize(excluded)) {
            result = subtract(result, (long[]) o);
        }
        List pairs = new ArrayList(result.size());
        for (Object o : result) {
            long[] range = (long[]) o;
            // Only HEAD ends become null; e.g. {18, HEAD} gives RevisionPair(18, null).
            pairs.add(new RevisionPair(range[0] == HEAD ? null : Long.valueOf(range[0]), range[1] == HEAD ? null : Long.valueOf(range[1])));
        }
        return pairs;
    }

    private long[] parseRange(String text) throws ValidationException {
        // The text is split at the first '-'. So "-5" fails as an empty start, and "HEAD-5" fails
        // the order check below.
        int dash = text.indexOf('-');
        long from = revision(dash < 0 ? text : text.substring(0, dash).trim());
        long to = dash < 0 ? from : revision(text.substring(dash + 1).trim());
        // A lone revision gives from == to. HEAD can start a range only as "HEAD" or "HEAD-HEAD".
        if (from > to) {
            throw new ValidationException("The range '" + text + "' must go from the lower to the higher revision.");
        }
        return new long[]{from, to};
    }

    private long revision(String text) throws ValidationException {
        if (text.equalsIgnoreCase("HEAD")) {
            if (!allowHead) {
                throw new ValidationException("HEAD cannot be used here.");
            }
            return HEAD;
        }
        try {
            long revision = Long.parseLong(text);
            // Negative numbers get the same message as non-numeric text. Overflowing text also
            // throws NumberFormatException.
            if (revision < 0) {
                throw new NumberFormatException();
            }
            return revision;
        } catch (NumberFormatException e) {
            throw new ValidationException("'" + text + "' is no revision number.");
        }
    }

    /** The ranges sorted, with overlapping and adjacent ones joined. */
    private static List normalize(List ranges) {
        List sorted = new ArrayList(ranges);
        // Sorted by start only; the merge below needs the starts ascending.
        sorted.sort((a, b) -> Long.compare(((long[]) a)[0], ((long[]) b)[0]));
        List result = new ArrayList();
        long[] current = null;
        for (Object o : sorted) {
            long[] range = (long[]) o;
            // Overlapping and adjacent ranges are joined: 2-5 and 6-8 become 2-8. A HEAD end
            // absorbs every later range and is not incremented, since HEAD + 1 would overflow.
            if (current != null && range[0] <= (current[1] == HEAD ? HEAD : current[1] + 1)) {
                current[1] = Math.max(current[1], range[1]);
            } else {
                current = new long[]{range[0], range[1]};
                result.add(current);
            }
        }
        return result;
    }

    /** The ranges without the revisions of the excluded range. */
    private static List subtract(List ranges, long[] excluded) {
        List result = new ArrayList();
        for (Object o : ranges) {
            long[] range = (long[]) o;
            // A range is kept whole when the exclusion lies entirely before or after it.
            if (excluded[1] < range[0] || excluded[0] > range[1]) {
                result.add(range);
                continue;
            }
            // The part before the exclusion survives, e.g. 10-15 less 12-13 keeps 10-11.
            if (range[0] < excluded[0]) {
                result.add(new long[]{range[0], excluded[0] - 1});
            }
            // An exclusion ending at HEAD leaves nothing after it. The HEAD check comes first, so
            // HEAD + 1 is never computed.
            if (excluded[1] != HEAD && range[1] > excluded[1]) {
                result.add(new long[]{excluded[1] + 1, range[1]});
            }
        }
        return result;
    }
}
