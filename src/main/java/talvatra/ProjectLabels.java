/*
 * Gives the two menu labels of the project list, each looked up through the localizer on every
 * call.
 */
package talvatra;

/** Menu labels of the project-list entries. */
public final class ProjectLabels {

    private ProjectLabels() {
    }

    public static String getProjectListLabel() {
        return Localizer.localize("Show in Project List");
    }

    public static String getProjectListLabel2() {
        return Localizer.localize("Projects");
    }
}
