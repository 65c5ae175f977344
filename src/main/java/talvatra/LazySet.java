package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/** Names that a text field completes words from, collected on first use only. Ctrl+Space (Cmd+Space on the Mac) completes the word before the caret as far as all names that continue it agree; a word matches a name by its start or by the start of its last path segment. */
public abstract class LazySet implements TextAttacher {
    private final boolean active;
    /**
     * Null until first needed; getNames fills it.
     */
    private Set names;

    protected LazySet(boolean active) {
        this.active = active;
    }

    /** Collects the names; called once, when they are first needed. */
    protected abstract Set collectNames();

    @Override
    public void attach(@NotNull StyledText text) {
        if (!active) {
            return;
        }
        text.addVerifyKeyListener(event -> {
            // MOD1 is Ctrl, or Command on the Mac. Clearing doit keeps the space from being typed.
            if (event.character == ' ' && (event.stateMask & SWT.MOD1) != 0) {
                event.doit = false;
                complete(text);
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls collect the names only once. A null result from
     * collectNames is collected again on the next use.
     */
    private synchronized Set getNames() {
        if (names == null) {
            names = collectNames();
        }
        return names;
    }

    private void complete(StyledText text) {
        int caret = text.getCaretOffset();
        String content = text.getText();
        int start = caret;
        // The word runs back from the caret to the nearest whitespace, so it may hold '/'.
        while (start > 0 && !Character.isWhitespace(content.charAt(start - 1))) {
            start--;
        }
        String word = content.substring(start, caret);
        if (word.isEmpty()) {
            return;
        }
        List continuations = new ArrayList();
        for (Iterator it = getNames().iterator(); it.hasNext();) {
            // String.valueOf lets the set hold names of any type.
            String name = String.valueOf(it.next());
            // The part after the last '/'; a name without one is its own leaf.
            String leaf = name.substring(name.lastIndexOf('/') + 1);
            // A match on the full name is taken before a match on the leaf of the same name.
            if (name.startsWith(word)) {
                continuations.add(name.substring(word.length()));
            } else if (leaf.startsWith(word)) {
                continuations.add(leaf.substring(word.length()));
            }
        }
        if (continuations.isEmpty()) {
            return;
        }
        // Shrinks to the longest start all continuations share: "abc" and "abd" give "ab".
        String common = (String) continuations.get(0);
        for (int i = 1; i < continuations.size(); i++) {
            String other = (String) continuations.get(i);
            int length = 0;
            while (length < common.length() && length < other.length() && common.charAt(length) == other.charAt(length)) {
                length++;
            }
            common = common.substring(0, length);
        }
        // An exact match or continuations that disagree from the first character give an empty
        // common part, and nothing is inserted.
        if (!common.isEmpty()) {
            text.insert(common);
            // The caret is set past the inserted text.
            text.setCaretOffset(caret + common.length());
        }
    }
}
