/*
 * Resolves and suggests externals URLs relative to a target node. It uses the repository root
 * given at construction and the node's owner URL, which is read on each call. Both methods need
 * both URLs; without either, they log at debug level and fall back, resolveAll to an empty list
 * and resolveUrl to the unchanged text. The actual URL work is delegated to
 * Externals.describeRelative and Externals.resolve.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolver for relative external urls.
 */
final class RelativeUrlResolver implements RelativeUrlProvider {
  private static final Logger LOG = LoggerFactory.getLogger("talvatra.externals.relativeUrlProvider");

  private final PathNode targetNode;
  private final SvnUrl repositoryRoot;

  public RelativeUrlResolver(@NotNull PathNode targetNode, @Nullable SvnUrl repositoryRoot) {
    this.targetNode = targetNode;
    this.repositoryRoot = repositoryRoot;
  }

  @Override
  public List resolveAll(@NotNull String urlText) {
    if (repositoryRoot == null) {
      LOG.debug("no repository root found for " + targetNode);
      return Collections.emptyList();
    }

    SvnUrl ownerUrl = targetNode.getOwnerUrl();
    if (ownerUrl == null) {
      LOG.debug("no owner url found for " + targetNode);
      return Collections.emptyList();
    }

    // A revision suffix parsed from the typed text is reapplied to every variant. When format
    // yields no suffix, the list from describeRelative is returned as is. If format yields "7",
    // each variant gets "@7" appended.
    SvnRevision revision = SvnRevision.parse(urlText);
    String suffix = SvnRevision.format(revision);
    List list = Externals.describeRelative(urlText, repositoryRoot, ownerUrl);
    if (suffix == null) {
      return list;
    }

    List result = new ArrayList();
    Iterator it = list.iterator();
    while(it.hasNext()) {
      String url = (String) it.next();
      result.add(url + "@" + suffix);
    }
    return result;
  }

  @Override
  public String resolveUrl(@NotNull String urlText) {
    if (repositoryRoot == null) {
      LOG.debug("no repository root found for " + targetNode);
      return urlText;
    }

    SvnUrl ownerUrl = targetNode.getOwnerUrl();
    if (ownerUrl == null) {
      LOG.debug("no owner url found for " + targetNode);
      return urlText;
    }

    SvnUrl resolved = null;
    try {
      // A ConflictException leaves resolved null, so the typed text is returned unchanged; a null
      // result from resolve does the same.
      resolved = Externals.resolve(urlText, repositoryRoot, ownerUrl);
    } catch (ConflictException e) {
      // keep urlText
    }

    return resolved != null ? resolved.toString() : urlText;
  }
}
