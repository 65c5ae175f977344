/*
 * Finds the bug-tracker settings that apply to a working-copy location and resolves the tracker
 * URL they define. find first climbs from the location to the nearest versioned directory. It then
 * reads the properties of that directory level and keeps only entries that set a URL, a log regex
 * or a bug-id regex. If none qualify, it moves to the parent directory, but only while the parent
 * is detected as a working copy. The first qualifying hit becomes an instance, and resolveUrl
 * later expands its relative URL forms against the stored root URL.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BugtraqProperties {

  private static final LogChannel log = LogChannels.get("talvatra.bugtraq");

  /**
   * Values of the hit chosen by find. The constructor marks this not-null, but getProperties and
   * resolveUrl still guard against null.
   */
  private final BugtraqValues properties;
  /**
   * URL where the chosen values were found, either parsed from a property key or looked up from a
   * local path key.
   */
  private final SvnUrl url;
  /**
   * URL of the directory being scanned when the hit was found. It may be null and is the base for
   * resolveUrl.
   */
  private final SvnUrl rootUrl;

  @Nullable
  public static BugtraqProperties find(ClientContext clientContext, RepositoryLocation location) {
    log.debug("Initializing bugtraq properties for " + location);
    // An unversioned location is replaced by its parent, because only versioned paths can carry
    // the properties.
    RepositoryLocation current = ConflictInfoReader.isVersioned(location.getFile(), (ClientFactory) clientContext) ? location : location.getParent(false);
    if (current == null) {
      return null;
    }

    // Keeps climbing while the current path is unversioned and still has a parent. The walk can
    // therefore stop at an unversioned top-most location.
    while ((current.getParent(false) != null) && !ConflictInfoReader.isVersioned(current.getFile(), (ClientFactory) clientContext)) {
      current = current.getParent(false);
    }
    File file = current.getFile();
    List<Hit> fileHits = new ArrayList<>();
    List<Hit> urlHits = new ArrayList<>();
    while (true) {
      Map all = new HashMap();
      try {
        // If the client throws a SubversionException, the map stays empty. That level then yields
        // no hits and the walk goes on upward.
        all = clientContext.getClient().collectLists(file.getAbsolutePath(), Revision.WORKING, Revision.WORKING, ChangeKind4.ALL, new ArrayList(), true);
      } catch (SubversionException e) {}

      // Computed once per level, so the URL stored in the result belongs to the directory where
      // the hit was found.
      SvnUrl rootUrl = ConflictInfoReader.getUrl(file, clientContext);

      for (String key : (Set<String>) all.keySet()) {
        Map properties = (Map) all.get(key);
        if (properties == null) {
          continue;
        }

        BugtraqValues entry = BugtraqValues.fromList(PropertyValue.fromMap(properties));
        if (hasNoProperties(entry)) {
          continue;
        }

        // Each key is tried first as a canonical URL. If that fails, it is treated as a local path
        // and its URL is looked up. If both fail, the entry is logged and dropped.
        try {
          urlHits.add(new Hit(SvnUrl.parseCanonical(key), entry));
        } catch (ConflictException e) {
          try {
            SvnUrl url = ConflictInfoReader.getRequiredUrl(new File(key), clientContext);
            fileHits.add(new Hit(url, entry));
          } catch (ConflictException e2) {
            log.error(e2);
          }
        }
      }

      // Both lists are sorted with UrlComparator and then reversed, so the hit the comparator
      // ranks last comes first.
      Collections.sort(urlHits, (h1, h2) -> UrlComparator.INSTANCE.compareUrls((SvnUrl) h1.getUrl(), (SvnUrl) h2.getUrl()));
      Collections.reverse(urlHits);
      Collections.sort(fileHits, (h1, h2) -> UrlComparator.INSTANCE.compareUrls((SvnUrl) h1.getUrl(), (SvnUrl) h2.getUrl()));
      Collections.reverse(fileHits);

      // Candidates
      Iterator i = RangeUtils.concat(new List[]{fileHits, urlHits}).iterator();
      // fileHits are concatenated ahead of urlHits, so a path-keyed hit wins over any URL-keyed
      // hit. Only the first candidate is used. Both lists are empty whenever the loop continues,
      // because a non-empty list returns here.
      if (i.hasNext()) {
        Hit hit = (Hit) i.next();
        SvnUrl url = (SvnUrl) hit.getUrl();
        BugtraqValues entry = (BugtraqValues) hit.getValues();
        log.debug(" ... properties found at " + file + ": " + entry);
        return new BugtraqProperties(entry, url, rootUrl);
      }

      File parent = file.getParentFile();
      // A null parent means the filesystem root was reached.
      if (parent == null) {
        break;
      }

      // The walk moves to the parent only if it is a working copy; otherwise it stops there.
      try {
        WorkingCopyDetector wcd = new WorkingCopyDetector(clientContext);
        if (wcd.detect(parent) == null) {
          break;
        }
        file = parent;
      } catch (SubversionException e) {
        break;
      }
    }

    log.debug(" ... stopping at " + file);
    return null;
  }

  @Nullable
  public static BugtraqValues getProperties(BugtraqProperties eventArgs) {
    return eventArgs != null ? eventArgs.properties : null;
  }

  private BugtraqProperties(@NotNull BugtraqValues properties, @NotNull SvnUrl changedUrl, @Nullable SvnUrl rootUrl) {
    this.properties = properties;
    this.url = changedUrl;
    this.rootUrl = rootUrl;
  }

  @NotNull
  public SvnUrl getUrl() {
    return url;
  }

  @Nullable
  public String resolveUrl() {
    String value = properties != null ? properties.getUrl() : null;

    if ((rootUrl != null) && (value != null)) {
      if (value.startsWith("/")) {
        StringBuilder sb = new StringBuilder();
        sb.append(rootUrl.getProtocol());
        sb.append("://");
        sb.append(rootUrl.getHost());
        if (value.startsWith("/:")) {
          sb.append(value.substring(1));
        } else {
          if (rootUrl.getPort() != null) {
            sb.append(":");
            sb.append(rootUrl.getPort());
          }
          sb.append(value);
        }

        return sb.toString();
      } else if (value.startsWith("^/")) {
        String suffix = value.substring(2);

        SvnUrl base = rootUrl;
        // Each leading "../" moves the base to its parent. Where getParent returns null, the base
        // stays put instead of failing.
        while (suffix.startsWith("../")) {
          suffix = suffix.substring(3);
          base = base.getParent() != null ? base.getParent() : base;
        }

        if (suffix.startsWith("/")) {
          suffix = suffix.substring(1);
        }

        String baseUrl = base.toDecodedString();
        if (baseUrl.endsWith("/")) {
          baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }

        return baseUrl + "/" + suffix;
      } else {
        return value;
      }
    } else {
      return value;
    }
  }

  /**
   * An entry with none of the three values set is skipped, so find keeps searching higher
   * directories instead of stopping on it.
   */
  private static boolean hasNoProperties(BugtraqValues x) {
    return ((x.getUrl() == null) && (x.getLogRegex() == null) && (x.getBugIdRegex() == null));
  }


}
