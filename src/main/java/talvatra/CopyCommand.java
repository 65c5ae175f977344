/*
 * Runs one repository copy from a revisioned source to a destination location through a client
 * bound to this run's progress and cancel sink, then reports a one-line summary to the execution
 * context.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;

public final class CopyCommand implements Command {
    private final RevisionedItem source;
    private final Long revision;
    private final UrlFormatter urlFormatter;

    private final RepositoryLocation destination;

    public CopyCommand(RevisionedItem source, Long revision,
                       RepositoryLocation destination, UrlFormatter urlFormatter) {
        this.source = source;
        this.destination = destination;
        this.revision = revision;
        this.urlFormatter = urlFormatter;
    }

    @Override
    public EdtAction execute(ClientContext client, ExecutionContext context,
                             CommandInput commandArgs, ProgressScope progressUi,
                             CancelToken cancelToken) throws SubversionException {

        LOG.debug(new StringBuilder().append("Copy ").append(this.source)
                .append(" to ").append(this.destination).append(" at ")
                .append(this.revision).toString());

        // The client is obtained for the sink the context builds from the progress scope and
        // cancel token, not used directly from ClientContext.
        final TalvaTraClient svnClient =
                client.forSink(context.sinkFor(progressUi, cancelToken));
        // A null revision means HEAD; for example revision 42 becomes Revision.getInstance(42),
        // and the same value is shown in the report.
        final Revision rev = this.revision != null ? Revision.getInstance(this.revision.longValue()) : Revision.HEAD;
        svnClient.copyFromRevision(this.source, rev,
                this.destination, true, false, false);

        context.report(new StringBuilder().append("Copied ")
                .append(this.urlFormatter.formatUrl(this.source.getUrl()))
                .append(" (").append(rev).append(") to ")
                .append(this.destination.getPath()).toString());

        // No follow-up action is returned.
        return null;
    }
}
