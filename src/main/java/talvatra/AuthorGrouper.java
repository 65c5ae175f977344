/*
 * Puts the change lists into one group per author name and returns the groups ordered by name.
 * When a comparator is given, the revisions inside each group are also sorted by it.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Groups the revisions of the transactions view by their author, authors in alphabetical order. */
public final class AuthorGrouper implements RevisionGrouper {

    @Override
    @NotNull
    public List group(@NotNull List revisions, @Nullable Comparator comparator, @NotNull DateFormat dateFormat) {
        // Keys are compared without case, so names that differ only in case share the group
        // created first: "Ann" followed by "ann" both land in "Ann". Iteration yields the groups
        // in alphabetical order.
        Map byAuthor = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        for (Object revision : revisions) {
            ChangeList changeList = (ChangeList) revision;
            String author = changeList.getAuthor();
            // Null and empty authors share one group under the localized placeholder name.
            String name = author != null && author.length() > 0 ? author : Localizer.localize("(no author)");
            ChangeGroup group = (ChangeGroup) byAuthor.get(name);
            if (group == null) {
                group = new ChangeGroup(name);
                byAuthor.put(name, group);
            }
            group.add(changeList);
        }
        List groups = new ArrayList(byAuthor.values());
        if (comparator != null) {
            for (Object group : groups) {
                Collections.sort(((ChangeGroup) group).getItems(), comparator);
            }
        }
        return groups;
    }
}
