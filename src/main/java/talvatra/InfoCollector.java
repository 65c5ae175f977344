/*
 * Gathers the Info objects that an info callback delivers, in arrival order. getInfo returns only
 * the first one, or null when none arrived.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.callback.InfoCallback;
import org.apache.subversion.javahl.types.Info;

public class InfoCollector implements InfoCallback {
    final List infos = new ArrayList();

    public void singleInfo(Info info) {
        infos.add(info);
    }

    public boolean hasInfo() {
        return !infos.isEmpty();
    }

    public Info getInfo() {
        return hasInfo() ? (Info) infos.get(0) : null;
    }
}
