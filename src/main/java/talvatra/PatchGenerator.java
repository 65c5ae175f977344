/*
 * Writes a patch of one working copy's local changes to a file. perform opens the output file and
 * asks the diff client to compare BASE with WORKING at the chosen depth and with the given diff
 * options. Diff notifications go to a listener built from the progress scope and cancel token. An
 * IOException or SubversionException, including one raised while closing the stream, is rethrown
 * as a ConflictException. On success it returns a PatchGeneratedNotifier for the UI step.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.DiffOptions;
import org.apache.subversion.javahl.types.Revision;

final class PatchGenerator implements PropertyQueryTask
{
    final RepositoryLocation workingCopy;
    private final ChangeKind4 depth;
    final File outputFile;
    private final DiffOptions diffOptions;

    public PatchGenerator(RepositoryLocation workingCopy, ChangeKind4 depth, File outputFile, DiffOptions diffOptions)
    {
        this.workingCopy = workingCopy;
        this.depth = depth;
        this.outputFile = outputFile;
        this.diffOptions = diffOptions;
    }

    @Override
    public EdtAction perform(ClientContext client, ProgressScope progress, CancelToken cancel)
    {
        if (SvnRunnable.LOG.isDebugEnabled()) {
            SvnRunnable.LOG.debug("Local patch for " + this.workingCopy + " to " + this.outputFile + " (depth=" + this.depth + ")");
        }
        
        ClientNotifier notifier = new ClientNotifier(new NotifyProgressListener(progress, cancel));
        try
        {
            // Opening replaces any existing file at this path, so a diff that fails leaves an
            // empty or partial file behind.
            FileOutputStream stream = new FileOutputStream(this.outputFile);
            Throwable primaryError = null;
            try {
	            File localPrefix = this.workingCopy.getFile();
	            
	            client.createDiffClient(notifier).diffInternal(this.workingCopy, Revision.BASE, Revision.WORKING,
	                    localPrefix, stream, this.depth, null, true, false,
	                    false, false, false, false, this.diffOptions);
            }
            catch (Throwable error)
            {
                primaryError = error;
                throw error;
            }
            finally
            {
                // Close the stream; a failure while closing is attached to the original error.
                if (stream != null) if (primaryError != null) try
                {
                    stream.close();
                }
                catch (Throwable closeError)
                {
                    primaryError.addSuppressed(closeError);
                }
                else stream.close();
            }
        }
        catch (IOException | SubversionException e)

        {
            throw new ConflictException(e);
        }

        return new PatchGeneratedNotifier(this);
    }
}
