/*
 * Orders path strings with Strings.compare so PersistentChangeSet writes its paths in a stable
 * order. Both arguments must be Strings.
 */
package talvatra;

import java.util.Comparator;

class PathComparator4 implements Comparator {

	final PersistentChangeSet owner;

	PathComparator4(PersistentChangeSet persistentchangeset) {

		owner = persistentchangeset;
	}

	public int compareStrings(String s, String s1) {
		return Strings.compare(s, s1);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareStrings((String) obj, (String) obj1);
	}

}
