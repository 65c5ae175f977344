/*
 * Reads the dialog's selection on every comparison, so a sort follows the selection at the time it
 * runs.
 */
package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** Orders the obsolete-projects list: optionally the projects chosen for removal first, then by name. */
final class ObsoleteProjectsSorter implements Comparator<Project> {
    @NotNull
    private final ObsoleteProjectsDialog dialog;
    private final boolean selectedFirst;

    ObsoleteProjectsSorter(@NotNull ObsoleteProjectsDialog dialog, boolean selectedFirst) {
        this.dialog = dialog;
        this.selectedFirst = selectedFirst;
    }

    @Override
    public int compare(Project one, Project two) {
        if (selectedFirst) {
            boolean oneSelected = dialog.getSelected().contains(one);
            if (oneSelected != dialog.getSelected().contains(two)) {
                // A selected one against an unselected two gives -1; equal selection falls through
                // to the name order.
                return oneSelected ? -1 : 1;
            }
        }
        // Names equal apart from case compare as 0.
        return one.getName().compareToIgnoreCase(two.getName());
    }
}
