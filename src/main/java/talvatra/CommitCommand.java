/*
 * Registers a "commit" command and decides, from the current file selection, whether it is hidden,
 * enabled or disabled. The constructor reads the ignored names and paths once from the view
 * settings, and getState tests each selected file's entry against them. handle works out the
 * targets and opens the commit dialog on the event dispatch thread. The dialog gets a callback
 * that forwards every submitted job to the command context.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CommitCommand implements FileActionHandler {
    private final ShellContext repository;
    private final ViewContext config;
    private final Set ignoredNames;
    private final Set ignoredPaths;

    /**
     * Adds the command under the key "commit", with the localized "Commit" label and the "Main"
     * string.
     */
    public static void register(CommandRegistry registry, ShellContext context) {
        registry.add("commit", new CommitCommand(context), Localizer.get("Commit"), "Main");
    }

    private CommitCommand(ShellContext context) {
        config = context.getViewContext();
        repository = context;
        ignoredNames = Statuses.getIgnoredNames(config.getSettings());
        ignoredPaths = Statuses.getIgnoredPaths(config.getSettings());
    }

    @Override
    public CommandState getState(FileSelection selection) {
        // An empty selection hides the command at once, before any entry is looked up.
        if (selection.getFiles().isEmpty())
            return CommandState.HIDDEN;

        boolean found = false;
        boolean allowed = true;

        Iterator i = selection.getFiles().iterator();

        while (i.hasNext()) {

            File file = (File) i.next();

            EntryInfo item = selection.entryFor(file);

            // found records that at least one selected entry passes the ignore filters. allowed
            // stays true only while every such entry is unversioned, or passes a second check that
            // uses no ignored names and adds the directory item types to the ignored paths.
            if (item.isAllowed(ignoredNames, ignoredPaths)) {
                found = true;

                allowed &= item.isUnversioned() || item.isAllowed(Collections.EMPTY_SET, Sets.union(ignoredPaths, ItemType.DIRECTORY_TYPES));

            } else {
                // A non-matching file is only acceptable when its parent matches.
                File parent = file.getParentFile();

                // A filtered-out file hides the whole command if it has no parent, or if its
                // parent is filtered out too.
                if (parent == null)
                    return CommandState.HIDDEN;

                item = selection.entryFor(parent);

                if (!item.isAllowed(ignoredNames, ignoredPaths))
                    return CommandState.HIDDEN;
            }
        }

        // Example: an unversioned file plus a filtered-out file inside an allowed folder gives
        // found true and allowed true, so the result is ENABLED.
        if (!found)
            return CommandState.HIDDEN;
        else if (allowed)
            return CommandState.ENABLED;
        else
            return CommandState.DISABLED;
    }

    @Override
    public void handle(final FileSelection selection, final FileCommandContext context, ActionMode mode, Project parent, Logger logger) {
        final List list = selection.getTargets(context.getTargets());
        final DialogDisplayer dd = context.getDisplayer();

        Environment.runOnEdt(() -> {
            // The dialog runs in local mode whenever selection.isFile() is false.
            boolean local = !selection.isFile();
            CommitDialog.open(context.getTargets(), local, list,
                    parent, config, CommitCommand.createCallback(context), context.getProgress(),
                    context.getHistory(), context.wrap(context), repository.getCommitOptions(),
                    context.getCredentials(), dd).execute(CommandContext.DUMMY);
        });
    }

    private static JobQueue createCallback(FileCommandContext context) {
        return new DelegatingCallback(context);
    }
}
