package talvatra;

import java.io.File;
import java.util.Iterator;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.jetbrains.annotations.NotNull;

/**
 * Once an update of a project is done, reports the project's working-copy roots to the status cache
 * as changed, in the background, and logs the revision each root is at now.
 */
final class ProjectUpdateCallback implements UpdateCallback {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.update");

    @NotNull
    private final Project project;
    @NotNull
    private final UpdateClientFactory clients;

    ProjectUpdateCallback(@NotNull Project project, @NotNull UpdateClientFactory clients) {
        this.project = project;
        this.clients = clients;
    }

    @Override
    public void onUpdate() {
        // Runs off the calling thread. Each root is reported to the status cache before its
        // revision is read.
        Environment.runInBackground(() -> {
            for (Iterator it = project.getFileSet().iterator(); it.hasNext(); ) {
                File root = (File) it.next();
                clients.reportUpdated(root);
                // A root whose info cannot be read is only logged, so the remaining roots are
                // still reported.
                try {
                    Info info = clients.createClient().getInfo(root);
                    // Logs -1 when getInfo returns no info.
                    LOG.info("Project " + project.getName() + ": " + root + " is at revision " + (info != null ? info.getRev() : -1));
                } catch (SubversionException e) {
                    LOG.warn("Cannot read the revision of " + root + ": " + e.getMessage());
                }
            }
        });
    }
}
