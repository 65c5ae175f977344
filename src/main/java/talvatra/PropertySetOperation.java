package talvatra;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sets one property on working-copy items, to the given depth; a null value removes it. The
 * targets of the project root are reported in the command's output.
 */
public final class PropertySetOperation implements Command {
    private final List targets;
    private final String name;
    @Nullable
    private final String value;
    private final SvnDepth depth;
    private final boolean force;
    private final boolean binary;

    public PropertySetOperation(@NotNull Collection targets, @NotNull String name, @Nullable String value, @NotNull SvnDepth depth,
                                boolean force, boolean binary, @Nullable CommandEnvironment root) {
        this.targets = new ArrayList(targets);
        this.name = name;
        this.value = value;
        this.depth = depth;
        this.force = force;
        this.binary = binary;
    }

    @Override
    @Nullable
    public EdtAction execute(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) {
        PropertyValue property = PropertyValue.create(name, value != null ? value.getBytes(StandardCharsets.UTF_8) : null, binary);
        Set paths = new HashSet();
        for (Iterator it = targets.iterator(); it.hasNext(); ) {
            paths.add(((RepositoryLocation) it.next()).getFile().getAbsolutePath());
        }
        try {
            client.getClient().getClient().propertySetLocal(paths, property.getName(), property.getData(), SvnDepth.toJavahl(depth), null, force);
        } catch (SubversionException e) {
            throw new ConflictException(e);
        }
        for (Iterator it = targets.iterator(); it.hasNext(); ) {
            context.report((value != null ? "Set " : "Removed ") + name + " on " + it.next());
        }
        return null;
    }
}
