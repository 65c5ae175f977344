package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A choice of the filter menu that turns searching in one field of the rows (author, branch,
 * message) on or off; it hides no rows itself, the search text does.
 */
final class FilterOption extends Filter {
    private final String field;
    private final FilterSettings settings;

    FilterOption(@NotNull String label, @NotNull String field, @NotNull FilterSettings settings, @NotNull FilterPanel panel) {
        super(label);
        this.field = field;
        this.settings = settings;
        setSelected(settings.isFieldSearched(field));
    }

    @Override
    public boolean accept(@NotNull Object row) {
        // Always true, so turning this choice on never hides a row; it only changes the fields
        // searched.
        return true;
    }

    /** Searches the field from now on, or no longer; the next search uses the new fields. */
    @Override
    protected void perform() {
        // Goes by the stored setting, not by isSelected, so the check mark follows the settings
        // even when they were changed elsewhere.
        boolean searched = !settings.isFieldSearched(field);
        settings.addField(field, searched);
        setSelected(searched);
    }
}
