package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A revision editor as a linkable value: the number is the revision entered (null for HEAD) and
 * the value is the peg revision chosen through its browser; listeners hear of the user's edits
 * with this adapter as the source.
 */
public final class RevisionValueAdapter implements LinkableLongValue {

    @NotNull
    private final RevisionEditor editor;

    public RevisionValueAdapter(@NotNull RevisionEditor editor) {
        this.editor = editor;
    }

    @Override
    @Nullable
    public Long getNumber() throws ValidationException {
        return editor.parseRevision("");
    }

    @Override
    @Nullable
    public SvnRevision getValue() {
        return editor.getRange();
    }

    @Override
    public void setNumber(@Nullable Long number) {
        // Null sets the editor to HEAD, matching the null that getNumber reports.
        editor.setRevision(number);
    }

    @Override
    public void setValue(@Nullable SvnRevision revision) {
        editor.setRange(revision);
    }

    @Override
    public void addListener(@NotNull ValueListener listener) {
        // The editor's event is dropped; the listener gets this adapter as the source.
        editor.addListener((EditorListener) event -> listener.notifyChanged(this));
    }
}
