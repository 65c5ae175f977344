/*
 * Computes the content diff for one DiffItem. compare asks the model for the base and working
 * sources at the stored revision, opens both through the reader, and passes them with a
 * ChunkBuffer of 524288 and the cancel token to ContentDiff.compute. The result is wrapped with
 * IgnoreMode.NONE on both sides, and the force flag is not read.
 */
package talvatra;

import java.io.IOException;

final class ItemDiffProvider implements CompareItem {
    private final DiffItem item;
    private final DiffProvider reader;
    private final ItemRevision revision;
    private final DiffModel model;

    public ItemDiffProvider(DiffItem item, DiffProvider reader, ItemRevision revision, DiffModel model) {
        this.item = item;
        this.reader = reader;
        this.revision = revision;
        this.model = model;
    }

    @Override
    public RepoPath getInfo() {
        return this.item.getInfo();
    }

    @Override
    public CompareResult compare(boolean force, CancelToken token) throws IOException, CancellationChecker {
        // The sources are looked up again on each compare, so they follow the model's state at
        // that time.
        DiffSource base = this.model.getBase(this.item, this.revision);
        DiffSource working = this.model.getWorking(this.item, this.revision);
        // Either source may be null, which DiffModel allows; the values are passed unchanged to
        // reader.open and to ContentDiff.
        ContentDiff diff = ContentDiff.compute(this.reader.open(base), this.reader.open(working), base, working, null, null, new ChunkBuffer(524288), token);
        return new CompareResult(diff, IgnoreMode.NONE, IgnoreMode.NONE);
    }
}
