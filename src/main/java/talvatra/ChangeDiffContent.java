/*
 * Compares one file at a revision chosen from the context with the same file given a null
 * revision, for a diff pane. load builds the contents of both sides through the provider, runs the
 * diff, and records a line-ending description as a side effect. appendEolInfo reads that
 * description, so it adds text only after a load has finished.
 */
package talvatra;

import java.io.IOException;

final class ChangeDiffContent implements DiffContent {
    private final RepositoryLocation file;
    private final DiffProvider options;
    private final ItemRevision context;
    /**
     * Set by each load and null before the first one, so a title built before any load has no
     * line-ending suffix.
     */
    private String eolDescription;

    public ChangeDiffContent(RepositoryLocation file, DiffProvider options, ItemRevision context) {
        this.file = file;
        this.options = options;
        this.context = context;
    }

    @Override
    public RepoPath getPath() {
        return file.getPath();
    }

    @Override
    public DiffOutput load(boolean unlimited, CancelToken cancelToken)
            throws IOException, CancelException {
        // TargetResolver picks the left side's revision from this file and the context. The right
        // side is the same file with a null revision.
        DiffTarget leftTarget = TargetResolver.targetFor(file, context);
        DiffTarget rightTarget = new DiffTarget(file, null);

        // Unless unlimited is set, a ContentLimit caps the compared content. With unlimited, no
        // limit object is passed at all.
        DiffOperation operation = DiffOperation.create(
                options.contentOf(leftTarget),
                options.contentOf(rightTarget),
		leftTarget, rightTarget,
		null, null,
		unlimited ? null : new ContentLimit((int)0x80000L),
		cancelToken
        );

        FileKind k1 = operation.getLeft().getEol();
        FileKind k2 = operation.getRight().getEol();

        eolDescription = describeLineEndings(k1, k2);
        
        return new DiffOutput(operation,
                DiffFlag.NONE, DiffFlag.NONE);
    }

    public void appendEolInfo(StringBuilder builder) {
        if (eolDescription != null) {
            builder.append(" (EOL: ");
            builder.append(eolDescription);
            builder.append(")");
        }
    }

    /**
     * Equal kinds give one name; different ones give both, so kinds A and B become "A vs. B",
     * using each kind's toString.
     */
    private String describeLineEndings(FileKind k1, FileKind k2) {
        String result;

        if (k1 == k2) {
            result = k1.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(k1);
            builder.append(" vs. ");
            builder.append(k2);

            result = builder.toString();
        }

        return result;
    }
}
