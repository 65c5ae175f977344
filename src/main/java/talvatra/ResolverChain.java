/*
 * Keeps resolvers in the order they are added.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResolverChain {
    private final List resolvers = new ArrayList();

    public List getResolvers() {
        // Returns a read-only view, so callers still see resolvers added later.
        return Collections.unmodifiableList(resolvers);
    }

    public void addResolver(Resolver factory) {
        resolvers.add(factory);
    }
}
