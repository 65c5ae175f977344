/*
 * Fixed texts for the confirmation shown before a tag/branch layout is removed; only the question
 * varies, naming the repository by its decoded root URL.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The texts of removing a tag/branch layout. */
public final class LayoutStrings {

    private LayoutStrings() {
    }

    public static String getRemoveTitle() {
        return "Remove Tag/Branch Layout";
    }

    @NotNull
    public static String getRemoveMessage(@Nullable SvnUrl rootUrl) {
        // With a null root URL the question reads "Do you want to remove the tag/branch layout for
        // this repository?".
        return "Do you want to remove the tag/branch layout for " + (rootUrl != null ? rootUrl.toDecodedString() : "this repository") + "?";
    }

    public static String getRemoveButton() {
        return "Remove";
    }

    public static String getRemoveDetails() {
        return "Trunk, branches and tags of this repository will no longer be recognized.";
    }
}
