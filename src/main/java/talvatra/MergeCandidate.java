/*
 * Holds one owner's proposed merge result for an item: its source, action, the item's two kinds,
 * revision, URL and index. All fields are fixed except an enabled flag, which starts true and
 * which MergeItem toggles per owner to choose the current candidate.
 */
package talvatra;

public class MergeCandidate
{
    /**
     * A named value labelled "Default Merge" that can serve as a candidate's owner.
     */
    public static final Named2 DEFAULT_OWNER = new NamedValue("Default Merge");

    private final Named2 owner;
    private final MergeSource source;
    private final MergeAction action;
    private final MergeKind kind;
    private final MergeKind otherKind;
    private final Revision2 revision;
    private final SvnUrl url;
    /**
     * Primary sort key for CandidateComparator; owner names only break ties.
     */
    private final int index;
    private boolean enabled;

    public MergeCandidate(Named2 owner, MergeSource source, MergeAction action, MergeKind kind, MergeKind otherKind, Revision2 revision, SvnUrl url, int index)
    {
        this.owner = owner;
        this.source = source;
        this.action = action;
        this.kind = kind;
        this.otherKind = otherKind;
        this.revision = revision;
        this.url = url;
        this.index = index;
        this.enabled = true;
    }

    @Override
    public String toString()
    {
        // String.valueOf keeps a null owner from throwing, printing null instead.
        return String.valueOf(owner);
    }

    public Named2 getOwner()
    {
        return owner;
    }

    public MergeSource getSource()
    {
        return source;
    }

    public MergeAction getAction()
    {
        return action;
    }

    public MergeKind getKind()
    {
        return kind;
    }

    public MergeKind getOtherKind()
    {
        return otherKind;
    }

    public Revision2 getRevision()
    {
        return revision;
    }

    public int getIndex()
    {
        return index;
    }

    boolean isEnabled()
    {
        return enabled;
    }

    void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
