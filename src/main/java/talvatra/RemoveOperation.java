/*
 * Command that removes a list of working-copy paths from version control through the client, with
 * flags for forcing and for keeping local files, and reports completion. Its two static sets list
 * the file and directory states in which RemoveFilesAction applies.
 */
package talvatra;

import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;

public final class RemoveOperation implements Command {
   public static final Set FILE_STATES;
   public static final Set DIR_STATES;
   private final List paths;
   private final boolean deleteLocal;
   private final boolean force;

   public RemoveOperation(List paths, boolean deleteLocal, boolean force) {
      this.paths = paths;
      this.deleteLocal = deleteLocal;
      this.force = force;
   }

   @Override
   public EdtAction execute(ClientContext context, ExecutionContext pm, CommandInput controller, ProgressScope ps, CancelToken cancel) throws SubversionException {

      LOG.info("Remove \'" + this.paths + "\' (delete=" + this.deleteLocal + ";force=" + this.force + ")");
      TalvaTraClient client = context.forSink(pm.sinkFor(ps, cancel));
      // The third argument inverts deleteLocal: choosing to delete locally passes false, and
      // choosing only to unversion passes true.
      client.remove(this.paths, this.force, !this.deleteLocal);
      pm.report("Finished");
      return null;
   }

   static {
      FILE_STATES = Sets.of(Sets.UNCHANGED, Sets.MERGED, Sets.PROPERTY_MODIFIED, Sets.MODIFIED);
      DIR_STATES = DirState.of(DirState.UNCHANGED, DirState.MODIFIED, DirState.CONFLICTED, DirState.MISSING);
   }
}
