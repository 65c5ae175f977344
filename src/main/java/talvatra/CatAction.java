/*
 * Streams the content of a working-copy file at a chosen revision into the caller's stream through
 * the JavaHL client, as a ClientAction whose run receives the client.
 */
package talvatra;

import java.io.OutputStream;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Writes the content of a working-copy file at a revision to a stream. */
final class CatAction implements ClientAction {
    private final TalvaTraClient owner;
    private final WorkingCopyTarget target;
    private final Revision revision;
    private final Revision pegRevision;
    private final OutputStream stream;

    CatAction(TalvaTraClient owner, WorkingCopyTarget target, Revision revision, Revision pegRevision, OutputStream stream) {
        this.owner = owner;
        this.target = target;
        this.revision = revision;
        this.pegRevision = pegRevision;
        this.stream = stream;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The file is turned into a path by PathUtil; pegRevision picks which node the path names
        // and revision picks the content of that node, as in Subversion's peg revision rule.
        client.streamFileContent(PathUtil.toPath(target.getFile()), revision, pegRevision, stream);
        // The content goes only to the stream, so there is no result to return.
        return null;
    }
}
