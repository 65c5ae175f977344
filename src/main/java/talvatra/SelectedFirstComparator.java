/*
 * Compares two version references only by whether each is in the provider's selected set, through
 * Comparisons.compareBooleans; references with the same membership compare equal.
 */
package talvatra;

import java.util.Comparator;

class SelectedFirstComparator implements Comparator {
    final ItemSetProvider owner;

    SelectedFirstComparator(ItemSetProvider provider) {
        this.owner = provider;
    }

    public int compareSelected(VersionReference a, VersionReference b) {
        Environment.assertUiThread();
        return Comparisons.compareBooleans(owner.selected.contains(a), owner.selected.contains(b));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSelected((VersionReference) o1, (VersionReference) o2);
    }
}
