package talvatra;

import java.util.Comparator;

/**
 * Orders revision items by the revision of their entry.
 */
public final class NameComparator implements Comparator {
   public int compareNames(RevisionItem i1, RevisionItem i2) {
      return Comparisons.compare(i1.getEntry().getRevision(), i2.getEntry().getRevision());
   }

   @Override
   public int compare(Object o1, Object o2) {
      return this.compareNames((RevisionItem)o1, (RevisionItem)o2);
   }
}
