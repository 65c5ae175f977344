package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The merge dialog's view of the revisions of a merge source: those the target's svn:mergeinfo records as merged already are marked and cannot be chosen again. */
final class RevisionTableModel implements RevisionSelectionListener {
    private final ActionContext context;
    /** Merged revisions (Long) by merge source path, as svn:mergeinfo names it. */
    private final Map mergedBySource = new HashMap();
    @Nullable
    private String sourcePath;
    @Nullable
    private RevisionBrowser browser;

    /**
     * @param prefs the dialog's view settings; the model keeps none of them
     */
    RevisionTableModel(@NotNull ActionContext context, @NotNull ViewContext prefs) {
        this.context = context;
    }

    /** The browser that shows the revisions; it is refreshed when the merge info has been read. */
    void setBrowser(@NotNull RevisionBrowser browser) {
        this.browser = browser;
    }

    /** Reads the merge info of the merge target in the background. */
    void load(@NotNull RepositoryLocation target) {
        Environment.runInBackground(() -> {
            // Read off the UI thread; the map is only replaced on the UI thread afterwards.
            Map merged = readMergeInfo(target);
            Environment.invokeLater(() -> {
                // Replaced under the lock isMerged takes, so a reader never sees a half-filled
                // map.
                synchronized (mergedBySource) {
                    mergedBySource.clear();
                    mergedBySource.putAll(merged);
                }
                if (browser != null) {
                    browser.refresh();
                }
            });
        });
    }

    private Map readMergeInfo(RepositoryLocation target) {
        ClientContext client = context.getRevision().createContext();
        try {
            PropertyValue value = PropertyReader.read(target, "svn:mergeinfo", Revision.WORKING, client);
            String text = value != null ? value.getTextValue() : null;
            return text != null ? parse(text) : new HashMap();
        } catch (SubversionException e) {
            // Without readable merge info no revision counts as merged.
            return new HashMap();
        } finally {
            // Disposed on every path, including a failed read.
            client.dispose();
        }
    }

    /** Parses svn:mergeinfo lines such as "/branches/b:3-5,8*,10"; non-inheritable ranges ('*') count as merged too. */
    static Map parse(@NotNull String text) {
        Map result = new HashMap();
        for (String line : text.split("\r\n|\r|\n")) {
            // The last colon splits, so path colons stay in the key; lines that have no colon, or
            // start with one, are skipped.
            int colon = line.lastIndexOf(':');
            if (colon <= 0) {
                continue;
            }
            // "/branches/b:3-5,8*,10" gives "/branches/b" with {3, 4, 5, 8, 10}.
            Set revisions = new HashSet();
            for (String range : line.substring(colon + 1).split(",")) {
                String bounds = range.trim();
                if (bounds.endsWith("*")) {
                    bounds = bounds.substring(0, bounds.length() - 1);
                }
                if (bounds.length() == 0) {
                    continue;
                }
                int dash = bounds.indexOf('-');
                // A non-numeric bound throws NumberFormatException out of parse.
                long start = Long.parseLong(dash < 0 ? bounds : bounds.substring(0, dash));
                long end = dash < 0 ? start : Long.parseLong(bounds.substring(dash + 1));
                // A range whose end is below its start adds nothing.
                for (long revision = start; revision <= end; revision++) {
                    revisions.add(Long.valueOf(revision));
                }
            }
            result.put(line.substring(0, colon), revisions);
        }
        return result;
    }

    /** Remembers the source the user picked, whose merged revisions are marked from now on. */
    @Override
    public void onSelected(RevisionLocation selection) {
        // A null selection clears the source, and then no revision counts as merged.
        sourcePath = selection != null ? selection.getUrl().getPath().getPath() : null;
    }

    private boolean isMerged(long revision) {
        if (sourcePath == null) {
            return false;
        }
        synchronized (mergedBySource) {
            // Merge info names sources by repository path, the URL's path ends with it.
            for (Iterator it = mergedBySource.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                String path = (String) entry.getKey();
                // Source "/repo/branches/b" matches the key "/branches/b" or "branches/b".
                if ((sourcePath.equals(path) || sourcePath.endsWith(path.startsWith("/") ? path : "/" + path)) && ((Set) entry.getValue()).contains(Long.valueOf(revision))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A revision already merged from the source cannot be chosen again. */
    @Override
    public boolean isValid(long revision) {
        return !isMerged(revision);
    }

    @Override
    @Nullable
    public Image getImage(long revision) {
        return isMerged(revision) ? Icons.getMergeIcon() : null;
    }
}
