/*
 * Copies or moves dropped working-copy files into a target directory. perform resolves the sources
 * and target to files on the calling thread, then submits an SvnRunnable for the context's working
 * copy and tree to the runnable queue. There a client created from the client context runs the
 * copy or move; the runnable returns null as its EdtAction.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/** An entry of the drop menu that copies or moves the dropped working-copy files into the target directory. */
final class DropMenuItem extends Action {
    private final FileDropTarget owner;
    private final List sources;
    private final RepositoryLocation target;
    private final boolean copy;

    DropMenuItem(@NotNull FileDropTarget owner, @NotNull List sources, @NotNull RepositoryLocation target, boolean copy, @NotNull String title) {
        super(title);
        this.owner = owner;
        // The sources are copied, so later changes to the caller's list do not alter what this
        // entry drops.
        this.sources = new ArrayList(sources);
        this.target = target;
        this.copy = copy;
    }

    @Override
    protected void perform() {
        // The files are resolved here, before submitting, so the queued job reads only the final
        // lists.
        final List files = new ArrayList();
        for (Iterator it = sources.iterator(); it.hasNext(); ) {
            files.add(((RepositoryLocation) it.next()).getFile());
        }
        final File destination = target.getFile();

        owner.context.getRunnableQueue().submit(new SvnRunnable(owner.context.getWorkingCopy(), owner.context.getTree()) {
            @Override
            protected EdtAction execute2(ClientContext context, ProgressScope outerProgress, CancelToken cancel) throws SubversionException {
                TalvaTraClient client = context.createClient();
                // The files go into the target directory as its children, keeping their names.
                if (copy) {
                    client.copyToFile(files, destination, true, false, false, false, null, null, null);
                } else {
                    client.moveToFile(files, destination, false, true, false, false, null);
                }
                return null;
            }
        });
    }
}
