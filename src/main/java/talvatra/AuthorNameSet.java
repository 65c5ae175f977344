/*
 * Turns a set of repository locations into the set of their path strings, which the lazily filled
 * base set requests on demand.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class AuthorNameSet extends LazySet {
    final Set authors;

    AuthorNameSet(boolean active, Set authors) {
        super(active);
        this.authors = authors;
    }

    @Override
    protected Set collectNames() {
        Set names = new HashSet();
        for (Iterator it = authors.iterator(); it.hasNext();) {
            RepositoryLocation location = (RepositoryLocation) it.next();
            // A HashSet keeps each path once, so locations sharing a path collapse into one name.
            names.add(location.getPath());
        }
        return names;
    }
}
