package talvatra;

import org.jetbrains.annotations.NotNull;

/** Decides when two states of the same file or directory of a working-copy model count as equal, so an unchanged state is not stored again. */
public interface NodeFactoryPort {

    /**
     * True means the new state equals the stored one and does not need to be stored again.
     */
    boolean isEqualFile(@NotNull Entry e1, @NotNull Entry e2);

    boolean isEqualDir(@NotNull PathNode n1, @NotNull PathNode n2);
}
