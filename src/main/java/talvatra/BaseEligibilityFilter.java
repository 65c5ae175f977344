package talvatra;

/** An action on a repository browser selection that can run only while the selection is eligible. */
public abstract class BaseEligibilityFilter<T> extends ActionBase<T> {

    private boolean requiresSelection;

    protected BaseEligibilityFilter(T model) {
        super(model);
    }

    /** Makes the action eligible only while something is selected. */
    public void setRequiresSelection(boolean requiresSelection) {
        this.requiresSelection = requiresSelection;
    }

    /** Whether the action can run on the model; subclasses add their own conditions. */
    protected boolean isEligible(T model) {
        if (!requiresSelection) {
            return true;
        }
        // A revision selection counts as selected when it has entries or files, so a selection
        // with files but no entries is still eligible.
        if (model instanceof RevisionEntriesModel) {
            RevisionEntriesModel entries = (RevisionEntriesModel) model;
            return !entries.getEntries().isEmpty() || entries.getFileCount() > 0;
        }
        // Any other model counts as selected when it is not null.
        return model != null;
    }

    @Override
    protected boolean isEnabled(T model) {
        return isEligible(model);
    }
}
