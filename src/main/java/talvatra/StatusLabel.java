package talvatra;

import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The text label of a status bar. Texts are set under a rank; the label shows the text of the
 * highest rank that has one, so a transient message can cover a lasting one until it is cleared.
 * Safe to call from any thread.
 */
public final class StatusLabel implements StatusSetter {
    /** The rank of texts set without one. */
    private static final Comparable DEFAULT_RANK = new ComparatorOrder(0);

    @NotNull
    private final Label label;
    private final Map texts = new TreeMap();

    public StatusLabel(@NotNull Composite parent, @NotNull String text, @NotNull LabelStyle style) {
        label = new Label(parent, style.getSwtStyle());
        label.setText(text);
    }

    @NotNull
    public Control getControl() {
        return label;
    }

    public void setText(@Nullable String text) {
        setText(DEFAULT_RANK, text);
    }

    /** Sets the text of the rank; null or empty clears it. */
    @Override
    public void setText(@NotNull Comparable rank, @Nullable String text) {
        String shown;
        synchronized (texts) {
            if (text == null || text.isEmpty()) {
                texts.remove(rank);
            } else {
                texts.put(rank, text);
            }
            shown = texts.isEmpty() ? "" : (String) ((TreeMap) texts).lastEntry().getValue();
        }
        Environment.runInUi(() -> {
            if (!label.isDisposed()) {
                label.setText(shown);
                label.getParent().layout();
            }
        });
    }
}
