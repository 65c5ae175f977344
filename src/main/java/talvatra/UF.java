package talvatra;

import org.jetbrains.annotations.NotNull;

/** A branch choice of the branch filter: one branch, or all of them; it has a label for the user. */
public interface UF {

    @NotNull
    String getLabel();
}
