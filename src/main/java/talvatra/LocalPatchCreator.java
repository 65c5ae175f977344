/*
 * Builds one patch file from local working-copy changes. For each source file it diffs BASE
 * against WORKING and writes into a single shared stream. Progress is reported per file through a
 * ProgressIterator, and IO or Subversion failures become ConflictException. On success, a
 * PatchGeneratedMessage carries this task's file list and output path back for display.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.DiffOptions;
import org.apache.subversion.javahl.types.Revision;

final class LocalPatchCreator implements PropertyQueryTask {
	private static final Logger LOG = LoggerFactory.getLogger("talvatra.command.patch");
	final List sourceFiles;
	private final RepositoryLocation target;
	final File outputFile;
	private final DiffOptions diffOptions;

	public LocalPatchCreator(List sourceFiles, File outputFile, DiffOptions diffOptions, RepositoryLocation target) {
		this.sourceFiles = sourceFiles;
		this.target = target;
		this.outputFile = outputFile;
		this.diffOptions = diffOptions;
	}

	@Override
	public EdtAction perform(ClientContext clientContext, ProgressScope progressScope,
			CancelToken cancelToken) {
		try {
			final NotifyProgressListener progressAdapter =
					new NotifyProgressListener(progressScope, cancelToken);

			try (OutputStream outputStream = new FileOutputStream(outputFile)) {
				// A null target becomes a null file argument for every diff call.
				final File targetFile = target != null ? target.getFile(): null;

				// The iterator reports progress over sourceFiles, filling {0} with the current
				// entry. An empty list still creates an empty output file and returns the success
				// message with a count of 0.
				for (final ProgressIterator it = new ProgressIterator(
						sourceFiles, progressScope, "Creating patch for {0}"); it
						.hasNext(); ) {
					final RepositoryLocation file = it.nextEntry();

					// This is checked only when assertions are enabled; otherwise a null entry
					// goes on to diffInternal.
					assert file != null;

					LOG.debug("Local patch for " + file + " to " + outputFile);

					// Every diff writes into the same open stream, so the per-file output is
					// concatenated in list order.
					clientContext.withProgress(progressAdapter).diffInternal(file,
							Revision.BASE, Revision.WORKING, targetFile, outputStream,
							ChangeKind4.DEFAULT, null, true, false, false, false, false, false,
							diffOptions);
				}

			}
		}
		catch (IOException | SubversionException e) {
			throw new ConflictException(e);
		}

		// The message reads sourceFiles and outputFile straight from this task, which is why those
		// two fields are package-visible.
		return new PatchGeneratedMessage(this);
	}
}
