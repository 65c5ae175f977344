/*
 * Sets or deletes one property on local working-copy items. run turns each given file into a path
 * string and drops duplicates while keeping order. It then hands the whole set to one local
 * property-set call, at the depth that the recursion mode maps to.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Sets (or, with no value, removes) one property of working-copy items. */
final class SetPropertyAction implements ClientAction {
    private final TalvaTraClient owner;
    private final Collection files;
    private final String name;
    private final byte[] value;
    private final RecursionMode mode;
    private final Collection changelists;
    private final boolean force;

    SetPropertyAction(TalvaTraClient owner, Collection files, String name, byte[] value, RecursionMode mode, Collection changelists, boolean force) {
        this.owner = owner;
        this.files = files;
        this.name = name;
        this.value = value;
        this.mode = mode;
        this.changelists = changelists;
        this.force = force;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // A linked set keeps the caller's order and lets two entries that name the same path go
        // through only once.
        Set paths = new LinkedHashSet();
        for (Iterator it = files.iterator(); it.hasNext(); ) {
            Object file = it.next();
            // File entries go through PathUtil.toPath; any other entry is taken by its string
            // form.
            paths.add(file instanceof File ? PathUtil.toPath((File) file) : String.valueOf(file));
        }
        client.propertySetLocal(paths, name, value, RecursionMapper.toDepth(mode), changelists, force);
        return null;
    }
}
