/*
 * Orders log sources by their names through Comparisons.compare; arguments of any other type fail
 * the cast.
 */
package talvatra;

import java.util.Comparator;

final class KeyComparator2 implements Comparator {
	public int compareKeys(LogSource o1, LogSource o2) {
		return Comparisons.compare(o1.getName(), o2.getName());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareKeys((LogSource) o1, (LogSource) o2);
	}
}
