package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The watched locations of the transactions window as the list of their repository URLs, which the watched-URL dialog edits. */
public final class WatchedLocationUrls {
    private final WatchedLocations locations;

    public WatchedLocationUrls(@NotNull WatchedLocations locations) {
        this.locations = locations;
    }

    /** The URLs ({@link SvnUrl}) of the watched locations, in their order. */
    @NotNull
    public List getUrls() {
        List urls = new ArrayList();
        for (Iterator it = locations.getLocations().iterator(); it.hasNext(); ) {
            SvnUrl root = ((RevisionRangeSettings) it.next()).getRoot();
            // Locations without a root are left out, and a URL watched twice is listed once.
            if (root != null && !urls.contains(root)) {
                urls.add(root);
            }
        }
        return urls;
    }

    /**
     * Watches the URLs ({@link SvnUrl}) in their order: a location whose URL is no longer among
     * them goes, one that stays keeps its name and range, and a new URL is watched under the name
     * of its last path segment.
     */
    public void setUrls(@NotNull List urls) {
        List watched = locations.getLocations();
        List result = new ArrayList();
        for (Iterator it = urls.iterator(); it.hasNext(); ) {
            SvnUrl url = (SvnUrl) it.next();
            RevisionRangeSettings location = null;
            // The first location with the URL is taken; a later one with the same URL is dropped.
            for (Iterator known = watched.iterator(); known.hasNext() && location == null; ) {
                RevisionRangeSettings candidate = (RevisionRangeSettings) known.next();
                if (url.equals(candidate.getRoot())) {
                    location = candidate;
                }
            }
            if (location == null) {
                location = new RevisionRangeSettings();
                location.setRoot(url);
                location.setName(url.getPath().getName());
            }
            // A URL given twice maps to the same location, which is kept once, at its first
            // position.
            if (!result.contains(location)) {
                result.add(location);
            }
        }
        // Replaces the contents of the list getLocations returned. Locations without a root are
        // dropped too, since no URL matches them.
        watched.clear();
        watched.addAll(result);
    }
}
