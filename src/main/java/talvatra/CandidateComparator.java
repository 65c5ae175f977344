/*
 * Orders merge candidates by index and, on equal indices, by owner name; MergeItem sorts its
 * candidates with it and takes the first enabled one as current.
 */
package talvatra;

import java.util.Comparator;

class CandidateComparator implements Comparator
{
    final MergeItem item;

    CandidateComparator(MergeItem item)
    {
        this.item = item;
    }

    public int compareCandidates(MergeCandidate candidate1, MergeCandidate candidate2)
    {
        int nominalOrder = Comparisons.compare(candidate1.getIndex(), candidate2.getIndex());
        if (nominalOrder != 0)
        {
            return nominalOrder;
        }
        // Candidates sharing an index are ordered by their owners' names.
        return Named2.NAME_COMPARATOR.compare(candidate1.getOwner(), candidate2.getOwner());
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareCandidates((MergeCandidate)o1, (MergeCandidate)o2);
    }
}
