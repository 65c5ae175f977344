/*
 * Fixed English texts for the remove-projects action and its confirmation dialog. The detail line
 * inserts the application name taken from the given context.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Fixed English texts of the "remove projects" action and its confirmation. */
public final class RemoveProjectTexts {
    private RemoveProjectTexts() {
    }

    @NotNull
    public static TreeAction.Descriptor removeDescriptor() {
        return new TreeAction.Descriptor("Remove", "Remove the selected projects from the list.");
    }

    @NotNull
    public static String confirmTitle() {
        return "Remove Projects";
    }

    /** The question, for one project or several. */
    @NotNull
    public static String confirmMessage(int count) {
        // A count of 1 gives the singular question. Any other count is printed, for example 3
        // gives "Do you want to remove the 3 selected projects?".
        return count == 1 ? "Do you want to remove the selected project?" : "Do you want to remove the " + count + " selected projects?";
    }

    @NotNull
    public static String confirmDetail(@NotNull MessageContext context) {
        return "The working copies stay on disk; only the projects are removed from " + context.getApplicationName() + ".";
    }

    @NotNull
    public static String confirmButton() {
        return "Remove";
    }
}
