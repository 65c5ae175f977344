package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Keyboard moves between the blocks of an annotated text: keys move the caret to the start of the previous or next block of lines that come from another revision. The keys are the annotate accelerators "annotate.previousRevision" and "annotate.nextRevision" (Alt+Up and Alt+Down by default). */
final class RevisionSelector {
    static final String PREVIOUS = "annotate.previousRevision";
    static final String NEXT = "annotate.nextRevision";

    private final int previousKey;
    private final int nextKey;
    /**
     * A single listener instance, so removeListener finds the same object that addListener
     * registered.
     */
    private final Listener keyListener = this::keyPressed;
    private boolean enabled;
    @Nullable
    private StyledText text;
    @Nullable
    private AnnotationView view;

    private RevisionSelector(int previousKey, int nextKey) {
        this.previousKey = previousKey;
        this.nextKey = nextKey;
    }

    @NotNull
    static RevisionSelector create(@NotNull Accelerators accelerators) {
        Integer previous = accelerators.getAccelerator(PREVIOUS);
        Integer next = accelerators.getAccelerator(NEXT);
        // Unconfigured accelerators fall back to Alt+Up and Alt+Down, in the same modifier-or-key
        // form as event keys.
        return new RevisionSelector(previous != null ? previous.intValue() : SWT.ALT | SWT.ARROW_UP,
                next != null ? next.intValue() : SWT.ALT | SWT.ARROW_DOWN);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Listens to the keys of the text viewer. */
    public void attach(@NotNull StyledText text) {
        // Detaching first means switching to another viewer leaves no listener on the old one.
        detach();
        this.text = text;
        text.addListener(SWT.KeyDown, keyListener);
    }

    /** The view whose line origins tell where the blocks start. */
    public void setView(@Nullable AnnotationView view) {
        this.view = view;
    }

    public void detach() {
        if (text != null && !text.isDisposed()) {
            text.removeListener(SWT.KeyDown, keyListener);
        }
        text = null;
    }

    private void keyPressed(@NotNull Event event) {
        // Modifiers and key code are combined like the accelerators, e.g. SWT.ALT | SWT.ARROW_UP.
        int key = event.stateMask | event.keyCode;
        if (!enabled || view == null || text == null || (key != previousKey && key != nextKey)) {
            return;
        }
        int line = text.getLineAtOffset(text.getCaretOffset());
        int target = key == nextKey ? nextBlock(line) : previousBlock(line);
        if (target >= 0) {
            text.setSelection(text.getOffsetAtLine(target));
            text.showSelection();
        }
        // A matching key is consumed even when there is no target, so the caret does not also move
        // by one line.
        event.doit = false;
    }

    /** The first line of the next block, or -1 when the line is in the last one. */
    private int nextBlock(int line) {
        AnnotatedRevision origin = view.originAt(line);
        for (int i = line + 1; i < text.getLineCount(); i++) {
            if (!same(origin, view.originAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The first line of the block before the line's block, or of its own block when the caret is inside it. */
    private int previousBlock(int line) {
        int start = blockStart(line);
        // With blocks 0-2 and 3-6: caret on 5 goes to 3, on 3 to 0, on 0 to -1.
        if (start < line) {
            return start;
        }
        return start > 0 ? blockStart(start - 1) : -1;
    }

    private int blockStart(int line) {
        AnnotatedRevision origin = view.originAt(line);
        int start = line;
        while (start > 0 && same(origin, view.originAt(start - 1))) {
            start--;
        }
        return start;
    }

    private static boolean same(@Nullable AnnotatedRevision a, @Nullable AnnotatedRevision b) {
        // Lines without an origin count as one block with each other.
        return a == null ? b == null : a.equals(b);
    }
}
