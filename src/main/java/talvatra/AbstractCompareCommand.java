/*
 * Loads the two sides of a comparison through subclass hooks and hands them to an external diff
 * tool, an external file opener, or the built-in compare window. execute2 calls loadLeft and then
 * loadRight, checks the pair with CompareChecks.canCompare, and picks a tool by the left name.
 * checkoutEntry and checkoutForCompare let subclasses fetch a repository item: a directory yields
 * only its properties, while a file is checked out into a fresh temporary directory, copied to the
 * caller's target directory, and wrapped with its mime type, charset and binary flag.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractCompareCommand extends SvnRunnable
{
	private final static Logger log = LoggerFactory.getLogger("talvatra.command.compare");

	private final WindowFactoryApi client;

	/**
	 * Supplies the window title, the names used to pick the tool and name temp files, and each
	 * side's title.
	 */
	private final CompareRequest paths;
	private final CompareContext context;
	private final OptionSet2 scheduler;
	private final ProgressSink resultSink;

	/**
	 * Called first by execute2 with a sub-range of the overall progress; the built-in compare path
	 * reads the result's source and target directly, so it must not be null.
	 */
	@NotNull
	protected abstract CompareTarget loadLeft(ClientContext aClientContext, ProgressScope aProgressScope);

	/**
	 * Called only after loadLeft has returned, so the two sides load one after the other.
	 */
	@NotNull
	protected abstract CompareTarget loadRight(ClientContext aClientContext, ProgressScope aProgressScope);

	/**
	 * Receives only the right side's merge target; the result, which may be null, goes to the
	 * right CompareSide, while the left side always gets null.
	 */
	@Nullable
	protected abstract TempFileWriter createDiffOptions(MergeTarget mergeTarget);

	/**
	 * Checks out the item's parent directory, restricted to this one item, into a new temporary
	 * directory, then copies the file to targetDir. A missing file with no recorded error gives a
	 * target whose five parts are all null; checkout and copy failures become ConflictException.
	 */
	@NotNull
	public static CompareTarget checkoutForCompare(LockInfo info, File targetDir, boolean readOnly,
		ClientContext clientContext, ProgressScope progressScope, CompareContext context)
	{
		// A URL with no parent, such as a repository root, can't be checked out this way, so it
		// fails at once.
		SvnUrl parent = info.getUrl().getParent();
		if (parent == null)
		{
			throw new ConflictException("Can't determine parent directory for file " + info);
		}

		CheckoutRequest builder = new CheckoutRequest(parent);
		builder.add(info);

		// createTempFile makes a separate directory on every call, so repeated checkouts don't
		// share files.
		CheckoutResult result = builder.execute(clientContext, createTempFile(), progressScope, null);
		File checkoutResult = result.getFile(info);

		// With no file for the item, a recorded SubversionException is rethrown wrapped; otherwise
		// the caller gets an empty target.
		if (checkoutResult == null)
		{
			SubversionException exception = result.getError(info);
			if (exception != null)
			{
				throw new ConflictException(exception);
			}
			return CompareTarget.create(null, null, null, null, null);
		}

		log.debug("Checked out " + info);

		try
		{
			FileCopier.copy(checkoutResult, targetDir);

			// Only the copy in targetDir is marked read-only, not the temporary checkout.
			if (readOnly)
			{
				targetDir.setReadOnly();
			}
		}
		catch (IOException e)
		{
			throw new ConflictException(e);
		}

		Set properties = result.getProperties(info);
		String cs = ContextKeys.getMimeType(properties);
		String encoding = ContextKeys.getCharsetProperty(properties);
		// A content type is built only when a mime type is set; the charset may still be null,
		// e.g. a text/plain type with no charset property gives ContentTypeInfo("text/plain",
		// null).
		ContentTypeInfo source = cs != null ? new ContentTypeInfo(cs, encoding) : null;

		// Content is read back from targetDir, so the target describes the copy; the binary flag
		// comes from the properties and the ignore-binary-mime-type setting.
		FileContent content = FileContent.read(targetDir);
		return CompareTarget.create(content, new PropertySource(content::openStream, new java.util.ArrayList(properties)), source, targetDir,
			Boolean.valueOf(CompareTarget.isBinaryMimeType(properties, context.getCompareTools().isIgnoreBinaryMimeType())));
	}

	protected AbstractCompareCommand(CompareRequest paths, CompareContext context, @NotNull ItemRevision item,
		WindowFactoryApi client, OptionSet2 scheduler, ProgressSink resultSink, @NotNull DialogDisplayer dialogs)
	{
		super(item, dialogs);

		this.paths = paths;
		this.context = context;
		this.client = client;
		this.scheduler = scheduler;
		this.resultSink = resultSink;
	}

	/**
	 * Progress is set to 0, 1 and 2 of 2 around the two loads. Every path returns null, including
	 * the one where canCompare rejects the pair and nothing is opened.
	 */
	@Override
	protected final EdtAction execute2(ClientContext clientContext, ProgressScope progressScope,
		CancelToken auth)
	{
		progressScope.setProgress(0, 2);
		CompareTarget leftTarget = loadLeft(clientContext, SubProgress.of(progressScope, 0, 2));
		progressScope.setProgress(1, 2);
		CompareTarget rightTarget = loadRight(clientContext, SubProgress.of(progressScope, 1, 2));
		progressScope.setProgress(2, 2);

		if (!CompareChecks.canCompare(leftTarget, rightTarget, this.paths.getTitle(), null, this.context, this.client,
			getParent()))
		{
			return null;
		}

		// The tool is chosen from the left name alone; the right name never affects the choice.
		ExternalTool tool = this.context.getCompareTools().findTool(this.paths.getLeftName());

		if (tool.isDiffTool())
		{
			// An external diff tool gets both files and their encodings in a single launch.
			File leftFile = pickFile(leftTarget, this.paths.getLeftName(), "left");
			final String leftEncoding = getEncoding(leftTarget);

			File rightFile = pickFile(rightTarget, this.paths.getRightName(), "right");
			final String rightEncoding = getEncoding(rightTarget);

			ExternalTool.createDiff(tool, leftFile, leftEncoding, this.paths.getLeftTitle(), rightFile, rightEncoding,
				this.paths.getRightTitle(), this.resultSink, getParent()).execute();
		}
		else if (tool.isFileOpener())
		{
			// A file opener does no diff: each side is opened by its own launch, left first.
			File leftFile = pickFile(leftTarget, this.paths.getLeftName(), "left");
			File rightFile = pickFile(rightTarget, this.paths.getRightName(), "right");

			ExternalTool.createOpen(tool, leftFile, this.resultSink, getParent()).execute();
			ExternalTool.createOpen(tool, rightFile, this.resultSink, getParent()).execute();
		}
		else
		{
			// Without an external tool, both sources become merge targets for the built-in compare
			// window that FileCompareTask starts.
			DiffProvider diffProvider = this.context.getEditorFactory();

			MergeTarget leftMergeTarget = diffProvider.createTarget(leftTarget.getSource());
			MergeTarget rightMergeTarget = diffProvider.createTarget(rightTarget.getSource());
			TempFileWriter diffOptions = createDiffOptions(rightMergeTarget);

			CompareSide left = new CompareSide(this.paths.getLeftTitle(), leftTarget.getTarget(), leftMergeTarget, null,
				leftTarget.getBinary(), this.paths.getLeftName());
			CompareSide right = new CompareSide(this.paths.getRightTitle(), rightTarget.getTarget(), rightMergeTarget,
				diffOptions, rightTarget.getBinary(), this.paths.getRightName());

			FileCompareTask.start(this.paths.getTitle(), left, right, this.context, this.scheduler);
		}

		return null;
	}

	/**
	 * Fetches the node's kind first: a directory gives a target with properties only, a file goes
	 * through checkoutForCompare, and any other kind gives an all-null target.
	 */
	@NotNull
	protected final CompareTarget checkoutEntry(LockInfo info, File targetDir, boolean readOnly,
		ClientContext clientContext, ProgressScope progressScope)
	{
		log.debug("Going to checkout " + info);

		NodeInfo loadResult = NodeInfo.fetch(clientContext.getRepository(info.getUrl()), info);
		NodeKindType nodeKind = loadResult.getKind();

		if (nodeKind == NodeKindType.DIR)
		{
			List properties = loadResult.getProperties(progressScope);

			String cs = ContextKeys.getMimeType(properties);
			String encoding = ContextKeys.getCharsetProperty(properties);
			ContentTypeInfo source = cs != null ? new ContentTypeInfo(cs, encoding) : null;

			// The property source opens an empty byte stream, since a directory has no content to
			// compare.
			return CompareTarget.create(null, new PropertySource(() -> new java.io.ByteArrayInputStream(new byte[0]), properties), source, null, null);
		}

		if (nodeKind == NodeKindType.FILE)
		{
			return checkoutForCompare(info, targetDir, readOnly, clientContext, progressScope,
				this.context);
		}

		return CompareTarget.create(null, null, null, null, null);
	}

	/**
	 * Returns the target's own file when it has one; otherwise writes a temporary file named after
	 * expectedName, with no content when the whole target is null. aReadableId is "left" or
	 * "right" from execute2.
	 */
	private static File pickFile(CompareTarget target, String expectedName, String aReadableId)
	{
		if (target == null)
		{
			return CompareOperation.writeTempFile(expectedName, null, aReadableId);
		}

		File file = target.getFile();
		
		if (file != null)
		{
			return file;
		}
		
		return CompareOperation.writeTempFile(expectedName, target.getTarget(), aReadableId);
	}

	/**
	 * Creates a new directory under TempLocations' directory, passing "compare" and "Post" as name
	 * parts; an IOException becomes a ConflictException.
	 */
	private static File createTempFile()
	{
		try
		{
			return FileCopier.createTempDirectory("compare", "Post", TempLocations.getDirectory());
		}
		catch (IOException e)
		{
			throw new ConflictException(e);
		}
	}

	/**
	 * Uses the encoding of the target's source, falling back to the JVM's file.encoding property
	 * when there is no source or it names no encoding.
	 */
	@NotNull
	private static String getEncoding(CompareTarget target)
	{
		String encoding = null;

		if (target.getSource() != null)
		{
			encoding = Preconditions.checkNotNull(target.getSource()).getEncoding();
		}

		if (encoding == null)
		{
			encoding = System.getProperty("file.encoding");
		}

		return encoding;
	}
}
