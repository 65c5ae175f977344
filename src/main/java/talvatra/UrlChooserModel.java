/*
 * Adapts a URL chooser to LinkableLongValue: the number maps to the chooser's stored revision and
 * the value to its peg revision, with every read and write going through the owner.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class UrlChooserModel implements LinkableLongValue {
    private final AbstractUrlChooser owner;
    private final Editor editor;

    public UrlChooserModel(@NotNull AbstractUrlChooser owner, @NotNull Editor editor) {
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public Long getNumber() {
        return owner.getRevision();
    }

    @Override
    public SvnRevision getValue() {
        return owner.getPegRevision();
    }

    @Override
    public void setNumber(Long aLong) {
        owner.setRevision(aLong);
    }

    @Override
    public void setValue(SvnRevision revision) {
        owner.setPegRevision(revision);
    }

    @Override
    public void addListener(@NotNull ValueListener listener) {
        // The listener is wrapped and registered on the editor given to the constructor.
        this.editor.addListener(new EditorChangeListener2(this, listener));
    }
}
