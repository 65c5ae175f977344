/*
 * Background task that commits a set of URLs with a commit message validated against a fixed
 * label, after sorting them with UrlComparator.
 */
package talvatra;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

public final class SortedUrlTask extends SvnRunnable {
    private final List urls;
    private final String label;

    public SortedUrlTask(@NotNull List urls, @NotNull String label,
                         @NotNull ItemRevision itemRevision, @NotNull DialogDisplayer dialogDisplayer) {
        super(itemRevision, dialogDisplayer);
        // Requires at least one URL, and all URLs must share a common ancestor.
        Preconditions.check(urls.size() > 0);
        Preconditions.check(SvnUrl.commonAncestorOf(urls) != null);
        this.urls = urls;
        this.label = label;
    }

    @Override
    protected EdtAction execute2(ClientContext context, ProgressScope scope, CancelToken credentials) throws SubversionException {

        // Besides sorting, the TreeSet drops URLs that the comparator treats as equal.
        SortedSet set = new TreeSet(new UrlComparator());
        set.addAll(this.urls);
        context.getService().commit(set, null, new CommitMessageValidator(this.label), null);
        return null;
    }
}
