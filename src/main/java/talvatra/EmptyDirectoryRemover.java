/*
 * Command that schedules empty versioned directories under a root for Subversion removal. A
 * recursive status run feeds a StatusCollector given a node-to-children map and a retained set.
 * findEmptyDirs then prunes childless retained directories until nothing changes.
 * removeDirectories rechecks each candidate's immediate children, deepest first, before calling
 * remove. The client taken for the run is disposed in a finally block whatever the outcome.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Status;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class EmptyDirectoryRemover implements Command {
   private final RepositoryLocation root;

   public EmptyDirectoryRemover(@NotNull RepositoryLocation root) {
      this.root = root;
   }

   @Override
   @Nullable
   public EdtAction execute(ClientContext ctx, ExecutionContext ph, CommandInput ec, ProgressScope scope, CancelToken cancel) throws SubversionException {
      LOG.info("Removing empty directories within " + this.root.getPath());
      TalvaTraClient talvatra = ctx.forSink(ph.sinkFor(scope, cancel));
      ISVNClient client = talvatra.getClient();

      try {
         HashMap node2children = new HashMap();
         HashSet emptyDirs = new HashSet();
         collectStatus(this.root, node2children, emptyDirs, client);
         List dirs = findEmptyDirs(node2children, emptyDirs);
         removeDirectories(dirs, scope, client);
      } finally {
         client.dispose();
      }

      return null;
   }

   private static void collectStatus(RepositoryLocation root, Map node2children, Set retained, ISVNClient client) throws SubversionException {
      client.status(root.getFile().getPath(), Depth.infinity, false, false, true, true, false, false, null, new StatusCollector(node2children, retained));
   }

   // Repeats until stable: removing a childless directory may leave its parent childless as well.
   private static List findEmptyDirs(Map node2children, Set retained) {
      ArrayList emptySubdirs = new ArrayList();

      boolean changed = true;
      while(changed) {
         changed = false;
         // Iterates over a copy of the keys because the loop removes entries from node2children.
         Iterator iter = (new HashSet(node2children.keySet())).iterator();

         while(iter.hasNext()) {
            File node = (File)iter.next();
            // A node qualifies only when its child list is empty and it is in the retained set.
            if(((List)node2children.get(node)).size() <= 0 && retained.contains(node)) {
               emptySubdirs.add(node);
               node2children.remove(node);
               List parentChildren = (List)node2children.get(node.getParentFile());
               // Another pass is requested only when a parent's list shrank, since only that can
               // leave a node newly childless. Example: for a/b/c with c empty, removing c empties
               // b's list, and b is picked up at the latest on the next pass.
               if(parentChildren != null) {
                  parentChildren.remove(node);
                  changed = true;
               }
            }
         }
      }

      return emptySubdirs;
   }

   private static void removeDirectories(List subDirs, ProgressScope scope, ISVNClient client) throws SubversionException {
      // Sorting with FileComparator and then reversing puts later-sorting paths first, so a/b/c is
      // handled before a/b when the comparator orders parents before children.
      Collections.sort(subDirs, new FileComparator(null));
      Collections.reverse(subDirs);

      for(int i = 0; i < subDirs.size(); ++i) {
         File dir = (File)subDirs.get(i);
         String path = dir.getAbsolutePath();
         scope.setProgress(i, subDirs.size());
         scope.setText("Processing " + dir);
         // One-element array so the ChildEntryDetector callback can record that the directory
         // still has entries.
         final boolean[] hasEntries = new boolean[1];

         try {
            // Rechecks only the directory's direct children at this moment rather than relying on
            // the earlier recursive scan.
            client.status(path, Depth.immediates, false, false, true, true, false, false, null, new ChildEntryDetector(dir, hasEntries));
         } catch (RuntimeException e) {
            // A ConflictException wrapped as the cause of a RuntimeException is rethrown
            // unwrapped; any other runtime exception propagates as is.
            if(e.getCause() instanceof ConflictException) {
               throw (ConflictException)e.getCause();
            }

            throw e;
         }

         if(!hasEntries[0]) {
            LOG.info("Scheduling empty directory " + path + " for removal.");
            client.remove(Collections.singleton(path), false, false, null, null, null);
         }
      }

   }

   /**
    * Only directories can qualify: text status deleted, or text normal with property status none
    * or normal. Example: a directory with normal text but modified properties gives false.
    */
   static boolean isEmptyDirectory(Status status) {
      if(status.getNodeKind() != NodeKind.dir) {
         return false;
      }
      Status.Kind textStatus = status.getTextStatus();
      Status.Kind propStatus = status.getPropStatus();
      return textStatus == Status.Kind.deleted || textStatus == Status.Kind.normal && (propStatus == Status.Kind.none || propStatus == Status.Kind.normal);
   }
}
