/*
 * Represents a file in the merge tree that can receive candidates from several owners. Candidates
 * stay sorted by CandidateComparator, and the first enabled one is the current candidate whose
 * source, action, kinds and revision the getters report; without a current candidate each of them
 * returns null.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MergeItem extends MergeEntry implements ItemNode
{
    private final List candidates = new ArrayList();
    private MergeCandidate current;

    @Nullable
    public static MergeItem findOrAdd(@NotNull MergeDir parent, RepoPath path, boolean create)
    {
        // Creates the whole parent directory chain when create is true; otherwise a missing
        // directory makes the result null.
        MergeDir resourceParent = MergeDir.findOrAdd(parent, path.getParent(), create);
        MergeItem child = resourceParent != null ? (MergeItem)TrashUtils.findItem(resourceParent, path.getName()) : null;
        if (child == null && create)
        {
            child = new MergeItem(resourceParent, path);
            resourceParent.addItem(child);
        }
        return child;
    }

    private MergeItem(MergeDir parent, RepoPath path)
    {
        super(parent, path);
    }

    @Override
    public String toString()
    {
        return super.toString() + " (current=" + current + ", possible: " + candidates + ")";
    }

    public boolean hasCurrent()
    {
        return current != null;
    }

    @Nullable
    public MergeSource getSource()
    {
        return current != null ? current.getSource() : null;
    }

    @Nullable
    public MergeAction getAction()
    {
        return current != null ? current.getAction() : null;
    }

    @Nullable
    public MergeKind getKind()
    {
        return current != null ? current.getKind() : null;
    }

    @Nullable
    public MergeKind getOtherKind()
    {
        return current != null ? current.getOtherKind() : null;
    }

    @Nullable
    public Revision2 getRevision()
    {
        return current != null ? current.getRevision() : null;
    }

    public void addCandidate(@NotNull MergeCandidate candidate)
    {
        for (Iterator iterator = candidates.iterator(); iterator.hasNext();)
        {
            MergeCandidate existing = (MergeCandidate)iterator.next();
            // Owners match by identity, so each owner has at most one candidate and a new one
            // replaces the old.
            if (existing.getOwner() == candidate.getOwner())
            {
                iterator.remove();
                if (current == existing)
                {
                    current = candidate;
                }
            }
        }
        candidates.add(candidate);
        // Sorting then recomputing means the current candidate is chosen by order and enabled
        // state alone; for example, the current candidate is replaced when an enabled candidate
        // from another owner sorts ahead of it.
        Collections.sort(candidates, new CandidateComparator(this));
        updateCurrent();
    }

    public void setOwnerEnabled(Named2 owner, boolean enabled)
    {
        for (MergeCandidate candidate : (List<MergeCandidate>)candidates)
        {
            if (candidate.getOwner() == owner)
            {
                candidate.setEnabled(enabled);
            }
        }
        // Disabling every owner leaves no current candidate, so hasCurrent turns false and the
        // getters return null.
        updateCurrent();
    }

    // the first enabled candidate in sort order becomes the current one
    private void updateCurrent()
    {
        current = null;
        for (MergeCandidate candidate : (List<MergeCandidate>)candidates)
        {
            if (candidate.isEnabled())
            {
                current = candidate;
                break;
            }
        }
    }
}
