package talvatra;

/** How the project's repositories are laid out, as far as the commit window needs to know. */
public interface ProjectLayout {

    /** Whether the repositories follow a layout the commit window supports; its layout-dependent option is preselected then. */
    boolean isSupported();
}
