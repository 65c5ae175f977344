/*
 * Holds the lines of an svn:ignore value in a LineList and converts between two text forms. The
 * property form ends every line with a newline and is null when there are no lines. The editor
 * form joins lines with newlines and has no trailing one. Lines come from parsing property text,
 * from a collection, or from addPattern.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.Nullable;

final class IgnoreProperty {
    private final LineList lines;

    /**
     * Creates an IgnoreProperty from the given multiline String; <code>null</code> gives an empty one.
     */
    public IgnoreProperty(String text) {
        this.lines = text != null ? IgnoreProperty.parseLines(text) : new LineList();
    }

    /**
     * Creates an IgnoreProperty with the given collection of Strings.
     */
    public IgnoreProperty(Collection collection) {
        this.lines = new LineList(collection);
    }

    /**
     * Returns a new ArrayList, so changes to the result do not alter this property.
     */
    public List toList() {
        return new ArrayList(this.lines);
    }

    @Nullable
    public String toPropertyValue() {
        return IgnoreProperty.joinLines(this.lines);
    }

    /**
     * For lines "*.obj" and "build" this gives "*.obj\nbuild", while toPropertyValue gives
     * "*.obj\nbuild\n".
     */
    public String toMultilineString() {
        StringBuilder result = new StringBuilder();
        for (String value : (List<String>) this.toList()) {
            if (result.length() != 0) {
                result.append("\n");
            }
            result.append(value);
        }
        return result.toString();
    }

    public void addPattern(String pattern) {
        this.lines.add(pattern);
    }

    @Nullable
    private static String joinLines(LineList lines) {
        // Zero lines give null rather than an empty string.
        if (lines.isEmpty()) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (String line : (Iterable<String>) lines) {
            result.append(line);
            result.append("\n");
        }
        return result.toString();
    }

    private static LineList parseLines(String text) {
        LineList result = new LineList();
        // Tabs also separate entries, so "a\tb" parses into two patterns "a" and "b".
        StringTokenizer tokenizer = new StringTokenizer(text, "\t\n\r");
        while (tokenizer.hasMoreTokens()) {
            String line = tokenizer.nextToken();
            if (line.length() == 0) continue;
            result.add(line);
        }
        return result;
    }
}
