package talvatra;

import org.jetbrains.annotations.NotNull;

/** Takes the user to the places that explain or fix what the revisions panel shows, such as the index settings. */
public interface RevisionNavigator {
    /** Whether the revisions can be shown only once the repositories have been indexed. */
    boolean isIndexRequired();

    /**
     * Shows the target.
     *
     * @param focus whether the target takes the keyboard focus
     */
    void navigateTo(@NotNull NavigationTarget target, boolean focus);
}
