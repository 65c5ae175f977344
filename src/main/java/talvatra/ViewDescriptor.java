package talvatra;

import org.jetbrains.annotations.NotNull;

/** Describes a view made over the project by the Subversion options its clients use. */
public final class ViewDescriptor {

    @NotNull
    private final SvnConfigOptions options;

    /**
     * Keeps the options it is given; getOptions returns that same object.
     */
    public ViewDescriptor(@NotNull SvnConfigOptions options) {
        this.options = options;
    }

    @NotNull
    public SvnConfigOptions getOptions() {
        return options;
    }
}
