/*
 * Writes a diff between two repository locations and revisions, taken from a PatchRequest, into a
 * file. It converts the spec's revisions, logs every parameter, and then calls writeDiff with a
 * progress listener built from the scope and the cancel token. IO and Subversion failures are
 * rethrown as ConflictException.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.DiffOptions;
import org.apache.subversion.javahl.types.Revision;

final class DiffToFileTask implements PropertyQueryTask {
	private final PatchRequest request;
	private final File outputFile;

	public DiffToFileTask(PatchRequest request, File outputFile) {
		this.request = request;
		this.outputFile = outputFile;
	}

	@Override
	public EdtAction perform(ClientContext client, ProgressScope scope, CancelToken cancelControl) {
		// Cancellation is enabled before any work starts, and the same token is handed to the
		// progress listener below.
		cancelControl.setCancelable(true);

		final PatchSpec patchSpec = request.getSpec();
		final SvnUrl from = patchSpec.getFromLocation();
		final SvnUrl to = patchSpec.getToLocation();
		final Revision revision1 = TalvaTraClient.toRevision(patchSpec.getFromRevision());
		final Revision revision2 = TalvaTraClient.toRevision(patchSpec.getToRevision());
		final ChangeKind4 depth = patchSpec.getDepth();

		SvnRunnable.LOG.debug(
				"Diff " +
						patchSpec.getFromLocation() + " (" + patchSpec.getFromRevision() + ") and " +
						patchSpec.getToLocation() + " (" + patchSpec.getToRevision() + ");" +
						patchSpec.getDepth() + ";" + patchSpec.isIgnoreAncestry());

		final NotifyProgressListener progressAdapter =
				new NotifyProgressListener(scope, cancelControl);
		final DiffOptions diffOptions = request.getDiffOptions();

		// FileOutputStream creates or truncates the file before the diff starts.
		// try-with-resources closes it even when writeDiff throws, so a failed run can leave a
		// partial or empty file.
		try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
			// Depth, ignoreAncestry and diff options come from the spec and request.
			client.withProgress(progressAdapter).writeDiff(from, revision1, to, revision2,
					null, outputStream, depth, null, patchSpec.isIgnoreAncestry(), false, false, false, false, false, diffOptions);
		}
		catch (IOException | SubversionException e) {

			throw new ConflictException(e);
		}

		// No follow-up action is returned, unlike LocalPatchCreator, which returns a
		// PatchGeneratedMessage.
		return null;
	}
}
