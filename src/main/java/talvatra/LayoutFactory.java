/*
 * Converts pane arrangements to a compact text of braces, commas and colons, and parses that text
 * back with a small recursive-descent reader. toText walks a descriptor depth first, writing a
 * group's panes before its child groups. parse reads one group and then requires that the whole
 * text was consumed. The reading helpers share one cursor, which each one advances past what it
 * reads, so the order in which they are called follows the grammar.
 */
package talvatra;

import java.io.IOException;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/** Creates pane layouts and turns them into text and back. */
public final class LayoutFactory {

    private LayoutFactory() {
    }

    /**
     * The empty root group the default arrangement's groups are added to.
     */
    @NotNull
    public static LayoutDescriptor createDefault() {
        return new LayoutDescriptor();
    }

    /**
     * For example {@code {{revision:4:4:1,revision-info:1:2:1},{directories:1:1:1,files:5:1:0}}}:
     * a group in braces holds its panes (id, weight, group weight, 1 when visible) and its child
     * groups, separated by commas.
     */
    @NotNull
    public static String toText(@NotNull LayoutDescriptor layout) {
        StringBuilder text = new StringBuilder();
        write(layout, text);
        return text.toString();
    }

    /**
     * Reads a layout written by toText; malformed text fails with an IOException.
     */
    @NotNull
    public static LayoutDescriptor parse(@NotNull String text) throws IOException {
        // A one-element array lets the recursive helpers advance one shared position, because Java
        // passes an int by value.
        int[] position = {0};
        LayoutDescriptor layout = readGroup(text, position);
        // Without this check, text such as {}{} would parse as its first group and silently drop
        // the rest.
        if (position[0] != text.length()) {
            throw new IOException("Unexpected text after the layout at " + position[0]);
        }
        return layout;
    }

    private static void write(LayoutDescriptor layout, StringBuilder text) {
        text.append('{');
        // One flag serves both loops, so a child group that follows the last pane still gets its
        // comma, as in {a:1:1:1,{b:1:1:1}}.
        boolean first = true;
        for (Iterator iterator = layout.getEntries().iterator(); iterator.hasNext();) {
            LayoutDescriptor.PaneEntry entry = (LayoutDescriptor.PaneEntry) iterator.next();
            if (!first) {
                text.append(',');
            }
            first = false;
            text.append(entry.id).append(':').append(entry.weight).append(':').append(entry.groupWeight).append(':').append(entry.visible ? '1' : '0');
        }
        for (Iterator iterator = layout.getChildren().iterator(); iterator.hasNext();) {
            if (!first) {
                text.append(',');
            }
            first = false;
            write((LayoutDescriptor) iterator.next(), text);
        }
        text.append('}');
    }

    private static LayoutDescriptor readGroup(String text, int[] position) throws IOException {
        expect(text, position, '{');
        LayoutDescriptor layout = new LayoutDescriptor();
        // An empty group {} returns here; otherwise the loop would read a pane with an empty id
        // and fail.
        if (peek(text, position) == '}') {
            position[0]++;
            return layout;
        }
        while (true) {
            if (peek(text, position) == '{') {
                // Panes and child groups may be mixed in any order in the text, but the descriptor
                // keeps them in separate lists, so toText writes them back with all panes first.
                layout.addChild(readGroup(text, position));
            } else {
                readEntry(text, position, layout);
            }
            char next = peek(text, position);
            // The separator is consumed before it is checked, so the error offset below is the
            // position minus one, which points at the offending character.
            position[0]++;
            if (next == '}') {
                return layout;
            }
            if (next != ',') {
                throw new IOException("Expected ',' or '}' at " + (position[0] - 1));
            }
        }
    }

    private static void readEntry(String text, int[] position, LayoutDescriptor layout) throws IOException {
        String id = readToken(text, position);
        // readToken stops at any of { } , : so a pane with nothing before its first colon yields
        // an empty id.
        if (id.isEmpty()) {
            throw new IOException("Missing pane id at " + position[0]);
        }
        expect(text, position, ':');
        int weight = readNumber(text, position);
        expect(text, position, ':');
        int groupWeight = readNumber(text, position);
        expect(text, position, ':');
        String visible = readToken(text, position);
        // Visibility is read as a whole token, so values such as 10 or true fail instead of
        // matching partly.
        if (!visible.equals("1") && !visible.equals("0")) {
            throw new IOException("Expected 1 or 0 for the visibility of " + id);
        }
        layout.addEntry(id, weight, groupWeight, visible.equals("1"));
    }

    private static int readNumber(String text, int[] position) throws IOException {
        String token = readToken(text, position);
        try {
            // Integer.parseInt accepts a sign, so zero and negative weights parse here; only
            // LayoutDescriptor.validate rejects them. An empty token ends up in the catch below.
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            throw new IOException("Expected a number at " + position[0] + ": '" + token + "'");
        }
    }

    private static String readToken(String text, int[] position) {
        int start = position[0];
        // A token ends at the first brace, comma or colon, or at the end of the text; nothing is
        // escaped, so an id must not contain these characters if it is to round-trip.
        while (position[0] < text.length() && "{},:".indexOf(text.charAt(position[0])) < 0) {
            position[0]++;
        }
        return text.substring(start, position[0]);
    }

    private static char peek(String text, int[] position) throws IOException {
        // Every structural read goes through peek, so truncated text raises this IOException
        // instead of an index exception.
        if (position[0] >= text.length()) {
            throw new IOException("Unexpected end of the layout");
        }
        return text.charAt(position[0]);
    }

    private static void expect(String text, int[] position, char expected) throws IOException {
        if (peek(text, position) != expected) {
            throw new IOException("Expected '" + expected + "' at " + position[0]);
        }
        position[0]++;
    }
}
