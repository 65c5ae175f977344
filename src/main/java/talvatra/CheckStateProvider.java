package talvatra;

/**
 * Tells and sets whether the check box of a table row is checked. Subclasses override one of the
 * three names the code uses (isChecked, isSelected, isElementChecked, with their setters); each
 * name falls through to the next.
 */
public abstract class CheckStateProvider {

    protected boolean isChecked(Object element) {
        return isSelected(element);
    }

    protected boolean isSelected(Object element) {
        return isElementChecked(element);
    }

    protected boolean isElementChecked(Object element) {
        // Reached only when a subclass overrides none of the three getters, so a missing override
        // throws instead of reading as unchecked.
        throw new UnsupportedOperationException(getClass().getName() + " tells no check state");
    }

    protected void setChecked(Object element, boolean checked) {
        setSelected(element, checked);
    }

    protected void setSelected(Object element, boolean checked) {
        setElementChecked(element, checked);
    }

    protected void setElementChecked(Object element, boolean checked) {
        // Reached only when a subclass overrides none of the three setters.
        throw new UnsupportedOperationException(getClass().getName() + " cannot set a check state");
    }
}
