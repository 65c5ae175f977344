/*
 * Adapts the revision browser to LinkableLongValue so MergeDialog2 can link it in both directions
 * with the merge source selector. Values are read from and written to the browser as an
 * SvnRevision. Change notifications come from the range text field, not from the browser.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RevisionSelectionHandler implements LinkableLongValue {
    private final RevisionBrowser browser;
    private final TextField rangeText;
    private final AbstractItem sourceSelector;

    public RevisionSelectionHandler(RevisionBrowser browser, AbstractItem sourceSelector, TextField rangeText) {
        this.browser = browser;
        this.sourceSelector = sourceSelector;
        this.rangeText = rangeText;
    }

    @Override
    @Nullable
    public Long getNumber() {
        return null;
    }

    @Override
    @Nullable
    public SvnRevision getValue() {
        return this.browser.getValue();
    }

    @Override
    public void setNumber(Long value) {
    }

    @Override
    public void setValue(SvnRevision value) {
        // The value passed in is handed straight to the browser.
        this.browser.setValue(value);
    }

    @Override
    public void addListener(@NotNull ValueListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            // Each listener is wrapped with this handler and attached to the range text, and fire
            // is then called on the text field right after attaching.
            ChangeListenerAdapter adapter = new ChangeListenerAdapter(this, listener);
            this.rangeText.addListener(adapter);
            this.rangeText.fire();
        }
    }
}
