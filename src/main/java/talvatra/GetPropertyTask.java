/*
 * Reads Subversion properties and hands them to a subclass that builds the follow-up action.
 * perform collects one named property, or all properties when the name is null, at the WORKING
 * revision, then passes that list to compute. The static helpers wrap the client's property calls
 * and rethrow SubversionException as ConflictException.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GetPropertyTask implements PropertyQueryTask {

    @Nullable
    protected abstract EdtAction compute(@NotNull RepositoryLocation target, @NotNull List properties, @NotNull ClientContext clientContext);

    /**
     * The recursive flag is passed straight to the client call.
     */
    @Nullable
    public static PropertyValue getPropertyValue(@NotNull File path, String name, Revision revision, boolean recursive, ClientContext context) {
        byte[] value;
        try {
            value = context.getClient().getProperty(path, name, revision, recursive);
        } catch (SubversionException e) {
            throw new ConflictException(e);
        }
        // A null reply from the client means the property is unset, which gives null rather than
        // an empty PropertyValue.
        return value != null ? PropertyValue.create(name, value) : null;
    }

    @Nullable
    public static PropertyValue getPropertyValue(@NotNull RepositoryLocation target, String name, Revision revision, ClientContext context) {
        // Reads only the target itself, because recursive is false.
        return getPropertyValue(target.getFile(), name, revision, false, context);
    }

    /**
     * Lists the properties of a repository URL; unlike the path overload below, this one asserts
     * nothing about which revision is passed.
     */
    public static List listProperties(SvnUrl url, Revision revision, ClientContext context) {
        try {
            return PropertyValue.fromMap(context.getClient().getProperties(url, revision, revision));
        } catch (SubversionException e) {
            throw new ConflictException(e);
        }
    }

    public static List listProperties(RepositoryLocation target, Revision revision, ClientContext context) {
        return listProperties(target.getFile(), revision, false, context);
    }

    public static List listProperties(File path, Revision revision, boolean recursive, ClientContext context) {
        // Only WORKING or BASE may be passed; any other revision fails this assertion.
        Preconditions.assertTrue(revision == Revision.WORKING || revision == Revision.BASE);

        try {
            return PropertyValue.fromMap(context.getClient().getProperties(path, revision, revision, recursive));
        } catch (SubversionException e) {
            throw new ConflictException(e);
        }
    }

    /**
     * With a name, the list holds zero or one entry and is empty when the property is unset; with
     * a null name, it holds every property of the target itself, not of its children.
     */
    public static List collectProperty(RepositoryLocation target, @Nullable String name, Revision revision, ClientContext context) {
        Preconditions.assertTrue(revision == Revision.WORKING || revision == Revision.BASE);

        List result = new ArrayList();
        if (name != null) {
            PropertyValue value = getPropertyValue(target, name, revision, context);
            if (value != null)
                result.add(value);
        }
        else
            result.addAll(listProperties(target, revision, context));
        return result;
    }

    protected GetPropertyTask(@NotNull RepositoryLocation target, @Nullable String name) {
        this.target = target;
        this.name = name;
    }

    @Override
    public EdtAction perform(ClientContext context, ProgressScope scope, CancelToken cancel) {
        // WORKING is always read, so local property edits that are not committed are included.
        final List properties = collectProperty(target, name, Revision.WORKING, context);
        return compute(target, properties, context);
    }

    private final RepositoryLocation target;
    private final String name;
}
