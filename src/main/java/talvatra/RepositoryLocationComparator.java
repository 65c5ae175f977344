/*
 * Orders RepositoryLocation2 objects by name using Comparisons.compare.
 */
package talvatra;

import java.util.Comparator;

final class RepositoryLocationComparator implements Comparator
{
  public int compareLocations(RepositoryLocation2 left, RepositoryLocation2 right)
  {
    return Comparisons.compare(left.getName(), right.getName());
  }

  @Override
  public int compare(Object first, Object second)
  {
    // Any argument that is not a RepositoryLocation2 causes a ClassCastException.
    return compareLocations((RepositoryLocation2)first, (RepositoryLocation2)second);
  }
}
