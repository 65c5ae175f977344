package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/** The highlight row of an annotated view: the user types patterns, separated by commas, with '*' and '?' as wildcards, and the lines whose revision matches one of them are highlighted. A revision matches by its label (as the formatter gives it), its author or its message, without regard to case. */
public final class PatternList {
    private final AnnotationFormatter formatter;
    private final String label;
    private final List listeners = new ArrayList();
    private List patterns = new ArrayList();

    public PatternList(@NotNull AnnotationFormatter formatter, @NotNull String label) {
        this.formatter = formatter;
        this.label = label;
    }

    /** The label and the pattern field; the label column shares its width with the group's other label columns. */
    @NotNull
    public Composite createPanel(@NotNull ChoiceModel labelColumns, @NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        Label caption = new Label(panel, SWT.NONE);
        caption.setText(label);
        final Text field = new Text(panel, SWT.BORDER | SWT.SINGLE);
        // Every edit of the field parses the patterns again and notifies the listeners.
        field.addModifyListener(event -> setPatterns(field.getText()));

        GridBuilder grid = GridBuilder.create(panel);
        int labelColumn = grid.addColumn(0, labelColumns);
        grid.addGapColumn();
        int fieldColumn = grid.addFillColumn();
        int row = grid.addRow();
        grid.add(caption, row, labelColumn);
        grid.add(field, row, fieldColumn);
        return panel;
    }

    /** Whether lines of the revision are to be highlighted; with no patterns none are. */
    public boolean matches(@NotNull AnnotatedRevision revision) {
        // A missing revision is never highlighted.
        if (patterns.isEmpty() || revision.isMissing()) {
            return false;
        }
        for (Iterator it = patterns.iterator(); it.hasNext();) {
            Pattern pattern = (Pattern) it.next();
            // find, not matches: a pattern may match anywhere in the text, so "fix" matches
            // "bugfix 12". A null author or message is passed over.
            if (find(pattern, formatter.format(revision)) || find(pattern, revision.getAuthor()) || find(pattern, revision.getMessage())) {
                return true;
            }
        }
        return false;
    }

    /** Runs the listener whenever the patterns change, so the view can redraw its highlights. */
    public void addListener(@NotNull Runnable listener) {
        listeners.add(listener);
    }

    private void setPatterns(String text) {
        List parsed = new ArrayList();
        // split drops trailing empty parts. Blank parts in between are skipped below, so "a, ,b"
        // gives two patterns.
        String[] parts = text.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (!part.isEmpty()) {
                parsed.add(toPattern(part));
            }
        }
        // A new list is assigned and never changed in place.
        patterns = parsed;
        // Iterates over a copy, so a listener that adds another listener does not disturb the
        // loop.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((Runnable) it.next()).run();
        }
    }

    /** A wildcard pattern as a regular expression: '*' any text, '?' one character, the rest literal. */
    private static Pattern toPattern(String wildcard) {
        // Literal runs are quoted, so characters such as '.' or '(' match themselves. For example,
        // "a.b*" becomes the quoted "a.b" followed by ".*".
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (int i = 0; i < wildcard.length(); i++) {
            char c = wildcard.charAt(i);
            if (c == '*' || c == '?') {
                if (literal.length() > 0) {
                    regex.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                regex.append(c == '*' ? ".*" : ".");
            } else {
                literal.append(c);
            }
        }
        if (literal.length() > 0) {
            regex.append(Pattern.quote(literal.toString()));
        }
        // UNICODE_CASE extends the case folding beyond ASCII letters.
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    private static boolean find(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).find();
    }
}
