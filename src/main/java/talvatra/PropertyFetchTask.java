/*
 * Fetches the property history of one URL and gives each selected revision node the properties
 * accumulated up to its revision. The range runs from the first sorted node to the lock info's
 * revision, or to the last node when none is given. Each property delta is folded into one running
 * map, which is copied onto the matching node. The batch end and the view refresh sit in a finally
 * block, so both happen even when the fetch fails.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.ISVNRemote;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PropertyFetchTask extends SvnRunnable {
  private final LockInfo range;
  private final PropertiesView sink;
  private final LogTreeModel lock;
  private final List revisions;

  public PropertyFetchTask(@NotNull ItemRevision _revision, @NotNull DialogDisplayer _parent, LockInfo _range, @NotNull List _revisions, @NotNull PropertiesView _properties, @NotNull LogTreeModel _model) {
    super(_revision, _parent);

    range = _range;
    sink = _properties;
    lock = _model;
    // Copied and sorted by revision before fetching; findRevision searches this order and the first
    // element sets the start revision.
    revisions = new ArrayList(_revisions);
    Collections.sort(revisions, new NameComparator());
  }

  @Override
  protected EdtAction execute2(ClientContext consumer, ProgressScope _scope, CancelToken _id) {
    // Cleared first so that values from an earlier run do not mix with this one's.
    sink.clearProperties();

    lock.beginBatch();
    try {
      SvnUrl url = range.getUrl();

      LogFetcher fetcher = consumer.createLogFetcher(url, AuthCredentials2.of(_id));
      SvnUrl repoUrl = fetcher.getRootUrl();
      long lastRevision = resolveStartRevision(revisions, range);
      // Example: nodes at 4 and 9 with no revision in the lock info fetch 4 to 9. With no nodes
      // but a given revision R, both ends are R.
      long firstRevision = revisions.size() > 0 ? ((RevisionNode) revisions.get(0)).getRevision().getRevision() : lastRevision;
      LOG.info("Getting file revisions for " + url + " from " + firstRevision + " to " + lastRevision);
      List fileRevisions = fetcher.getLogEntries(url, firstRevision, lastRevision, false);

      Map oldProps = new HashMap();
      for (ISVNRemote.FileRevision fileRevision : (List<ISVNRemote.FileRevision>) fileRevisions) {
        SvnUrl remote = repoUrl.appendPath(RepoPath.of(fileRevision.getPath()));
        long revision = fileRevision.getRevision();

        RevisionNode node = findRevision(revision);

        Map changedProps = fileRevision.getPropertiesDelta();

        for (String name : (Set<String>) changedProps.keySet()) {
          byte[] changedValue = (byte[]) changedProps.get(name);

          // A null value in the delta means the property was deleted, so it leaves the running
          // map; any other value replaces the earlier one.
          if (changedValue == null) {
            oldProps.remove(name);
          } else {
            oldProps.put(name, changedValue);
          }
        }

        // Revisions outside the selection still add their changes to the accumulated properties,
        // but no node is updated for them.
        if (node == null) {
          LOG.debug("Ignoring " + remote + " " + revision);
          continue;
        }

        // A matched node must have the same URL as the file revision's path joined to the
        // repository root, or the check fails.
        Preconditions.check(node.getUrl().equals(remote));

        storeProperties(oldProps, node, sink);
      }

    } finally {
      lock.endBatch();
      sink.showProperties(getParent());
    }
    return null;
  }

  @Nullable
  private RevisionNode findRevision(long revision) {
    return (RevisionNode) Search.find(revisions, new RevisionFinder(this, revision));
  }

  private static long resolveStartRevision(List revisions, LockInfo url) {
    long lastRevision;

    // Minus one means the lock info gives no revision.
    if (url.getRevision() != -1) {
      // Revision specified, use it.
      lastRevision = url.getRevision();
    } else {
      if (revisions.size() > 0) {
        // Take the last revision
        lastRevision = ((RevisionNode) revisions.get(revisions.size() - 1)).getRevision().getRevision();
      } else {
        // With no revision given and no nodes there is nothing to take the end of the range from,
        // so the task fails with ConflictException.
        throw new ConflictException("No revisions selected for which properties should be fetched.");
      }
    }

    return lastRevision;
  }

  private static void storeProperties(Map changes, RevisionNode node, PropertiesView view) {
    // An empty running map leaves the node's properties as they are.
    if (changes.isEmpty()) {
      return;
    }

    PropertyMap properties = node.getProperties();
    PropertyMapBuilder builder = new PropertyMapBuilder();
    // The node's current properties go into the builder first, and the view then stores each
    // accumulated value, so the new map is built from both.
    PropertyMap.copy(properties, builder);

    for (String name : (Set<String>) changes.keySet()) {
      view.storeProperty(builder, PropertyValue.of(name, (byte[]) changes.get(name)));
    }

    node.setProperties(builder.build());
  }

}
