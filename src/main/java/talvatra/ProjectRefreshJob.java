/*
 * Groups the given entries by their working copy model, keeping only models the project still
 * lists, and queues one task on the action context's runnable queue that refreshes each model's
 * collected paths. A model that fails is logged and the rest are still refreshed. Once every model
 * has been handled, the task returns to the UI thread to refresh the view and re-evaluate the
 * action's enablement. When no entry survives the filtering, nothing is queued and the view is
 * left as it is.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Scans the working-copy state of chosen project items again in the background, each with all below it, then refreshes the view and its refresh action's enablement. */
final class ProjectRefreshJob {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.refresh");

    private final ProjectRefreshTask action;
    private final SvnProject project;
    private final ProjectContext2 context;
    private final ChangesView view;

    ProjectRefreshJob(@NotNull ProjectRefreshTask action, @NotNull SvnProject project, @NotNull ProjectContext2 context,
                      @NotNull ChangesView view) {
        this.action = action;
        this.project = project;
        this.context = context;
        this.view = view;
    }

    /** Refreshes the items (Entry instances); items of working copies that are not the project's are left out. */
    void start(@NotNull List items) {
        // Insertion order keeps models in the order their first entry appears, which is the order
        // they are refreshed in.
        final Map changesByModel = new LinkedHashMap();
        List models = project.getWorkingCopyModels();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            // Every item must be an Entry; any other object throws ClassCastException here.
            Entry entry = (Entry) it.next();
            WorkingCopyModel model = entry.getWorkingCopyModel();
            if (model == null || !models.contains(model)) {
                continue;
            }
            Set changes = (Set) changesByModel.get(model);
            if (changes == null) {
                // A set, so an entry equal to one already collected for this model is added once.
                changes = new LinkedHashSet();
                changesByModel.put(model, changes);
            }
            changes.add(new PathEntry(entry.getPath(), ChangeKind4.INFINITY));
        }
        if (changesByModel.isEmpty()) {
            return;
        }
        final ActionContext actionContext = context.getActionSettings();
        // Read before submitting so the queued task uses the displayer as it was when the refresh
        // started.
        final DialogDisplayer displayer = actionContext.getDialogDisplayer();
        actionContext.getRunnableQueue().submit(() -> {
            for (Iterator it = changesByModel.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry modelChanges = (Map.Entry) it.next();
                WorkingCopyModel model = (WorkingCopyModel) modelChanges.getKey();
                // A model disposed while the task waited in the queue is skipped.
                if (model.isDisposed()) {
                    continue;
                }
                try {
                    model.refreshLocal((Set) modelChanges.getValue(), null, null, new ScanFields(Collections.emptyList()), displayer);
                } catch (Exception e) {
                    // The exception is logged and the loop continues with the next model.
                    LOG.error("Refresh of " + model.getRootFile() + " failed", e);
                }
            }
            // Reached after every model, even when some failed, so the view and enablement are
            // updated once per job.
            Environment.runOnEdt(() -> {
                view.refresh();
                action.refreshEnabled();
            });
        });
    }
}
