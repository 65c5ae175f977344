package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A group of file items in a project's change-set tree, such as the files of one directory. */
public interface GroupItem extends ChangeSetItem {

    /** What the group is sorted by among the other groups. */
    @NotNull
    Comparable getKey();

    /** The file items of the group. */
    @NotNull
    List getItems();
}
