package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A repository session as the patch pages use it: the project layouts known in it and the URL it reaches a location by. */
public interface LayoutRegistry {

    /**
     * The tag and branch layouts known in this session; the patch pages read them from here.
     */
    @NotNull
    TagBranchLayouts getLayouts();

    /** The URL by which the session's repository reaches the location; null when it cannot be resolved. */
    @Nullable
    SvnUrl toRepositoryUrl(@NotNull SvnUrl location);
}
