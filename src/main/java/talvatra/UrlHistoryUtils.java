/*
 * Helpers for the URLs of revisioned items. findUrlAtRevision asks a LogFetcher where an item's
 * URL was at an earlier revision, and filterByUrl narrows a list of RevisionedItem to one URL
 * subtree.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UrlHistoryUtils {
    @Nullable
    public static SvnUrl findUrlAtRevision(RevisionedItem revisioned, long revision, RevisionSource revisions) {
        final Long baseRevision = revisioned.getRevision();
        // The target revision must not be later than the item's own revision. An item without its
        // own revision accepts any target, and the search then starts from the latest revision.
        Preconditions.checkArgument(baseRevision == null || revision <= baseRevision);

        if (baseRevision != null && revision == baseRevision) {
            return revisioned.getUrl();
        }

        LogFetcher fetcher = revisions.fetcherFor(revisioned.getUrl());

        // For example, an item at revision 120 asked about revision 100 queries the locations from
        // 120 for the set {100}. The result is null when no location comes back for 100.
        final long startRevision = (baseRevision != null ? baseRevision : fetcher.getLatestRevision());
        Map result = fetcher.getPathLocations(
                revisioned.getUrl(), startRevision,
                Collections.singleton(revision));
        return result.isEmpty() ? null : (SvnUrl) result.get(revision);
    }

    @NotNull
    public static List filterByUrl(@NotNull SvnUrl url, @Nullable List items) {
        // Null input and empty input both give an immutable empty list; otherwise the result is a
        // new list that keeps the input order.
        if (items == null || items.isEmpty()) {
            return Collections.emptyList();
        }

        List filteredItems = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext();) {
            RevisionedItem item = (RevisionedItem) it.next();
            // Keeps the items whose URL is url or lies below it.
            if (url.isAncestorOf(item.getUrl())) {
                filteredItems.add(item);
            }
        }

        return filteredItems;
    }
}
