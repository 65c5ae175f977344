/*
 * Provides the "log" shell command, which decides when it is enabled and what it runs. getState
 * enables it only for a non-empty selection with a common parent in which every file permits the
 * log modes and kinds of LogTaskPerformer. handle builds a LogContext from the shell context,
 * takes the location of the first target, chooses a loader factory, and submits a LogTaskPerformer
 * wrapped in a PerformerTask.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class LogCommand implements FileActionHandler {
   private final ShellContext context;

   public static void register(CommandRegistry registry, ShellContext commandContext) {
      // Registered under the key "log" with a localized "Log" label and "Query".
      registry.add("log", new LogCommand(commandContext), Localizer.get("Log"), "Query");
   }

   private LogCommand(ShellContext commandContext) {
      this.context = commandContext;
   }

   @Override
   public CommandState getState(FileSelection selection) {
      List files = selection.getFiles();
      // An empty selection, and a selection without a common parent, both disable the command
      // before any file is examined.
      if (files.isEmpty()) {
         return CommandState.DISABLED;
      } else if (selection.getCommonParent() == null) {
         return CommandState.DISABLED;
      } else {
         Iterator fileIterator = files.iterator();

         // The loop returns at the first file whose entry fails the mode and kind check, so one
         // such file disables the whole command.
         while(fileIterator.hasNext()) {
            File file = (File)fileIterator.next();
            EntryInfo entry = selection.entryFor(file);
            if (!entry.isAllowed(LogTaskPerformer.ALLOWED_MODES, LogTaskPerformer.ALLOWED_KINDS)) {
               return CommandState.DISABLED;
            }
         }

         return CommandState.ENABLED;
      }
   }

   @Override
   public void handle(FileSelection selection, FileCommandContext actionContext, ActionMode mode, Project project, Logger logger) {
      LogContext logContext = LogContext.createForSelection(actionContext, project.getFiles(), actionContext, this.context.getLogEnvironment(), this.context.getRepositoryContext(actionContext), this.context.getWindowFactory(), this.context.getExecutor(), actionContext, this.context.getMessageFactory(), this.context.getContextFactory(), this.context.getProjectDefaults(), this.context.getCredentialsStore());
      RepositoryLocation location;
      LogEntryLoaderFactory factory;
      // Both branches take the first target's location, and only the factory flag differs: false
      // for a single file, true otherwise. In the second case the selection must pass isFile.
      if (selection.isSingleFile()) {
         location = ((WorkingPath)selection.getTargets(actionContext.getTargets()).get(0)).getTarget();
         factory = new LogEntryLoaderFactory(false, location);
      } else {
         Preconditions.check(selection.isFile());
         location = ((WorkingPath)selection.getTargets(actionContext.getTargets()).get(0)).getTarget();
         factory = new LogEntryLoaderFactory(true, location);
      }

      DialogDisplayer displayer = actionContext.getDisplayer();
      LogTaskPerformer performer = new LogTaskPerformer(location, factory, displayer, logContext);
      actionContext.submit((new PerformerTask(performer)), Operation.of(MessageCatalog.get("Log")));
   }
}
