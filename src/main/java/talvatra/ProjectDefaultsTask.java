/*
 * Background job that saves the action's project and shows any IOException through the action's
 * window owner.
 */
package talvatra;

import java.io.IOException;

class ProjectDefaultsTask extends BackgroundTask {
    final ProjectDefaultsAction action;

    ProjectDefaultsTask(ProjectDefaultsAction projectDefaultsAction) {
        action = projectDefaultsAction;
    }

    @Override
    protected void run() {
        try {
            action.project.save();
        } catch (IOException e) {
            SvnErrorReporter.showIOException(e, action.owner, LogCategories.get("talvatra.project.defaults"));
        }
    }
}
