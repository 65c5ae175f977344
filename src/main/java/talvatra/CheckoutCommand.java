/*
 * Registers a "checkout" file command and decides its visibility. With no selected file the
 * command is hidden, for a versioned file it is enabled, and otherwise it is disabled. Running it
 * obtains a checkout context view for the file and starts it with the shared checkout service.
 */
package talvatra;

import java.io.File;

public final class CheckoutCommand implements FileActionHandler {
  final CheckoutService checkoutService;

  /**
   * The service is fetched once from the shell context. The command and the view providers it
   * creates share that one service.
   */
  public static void register(CommandRegistry registry, ShellContext context) {
    CheckoutService checkoutService = context.getCheckoutService();
    registry.register("checkout", new CheckoutCommand(checkoutService), CheckoutMenu.createMenu(), "Main");
  }

  private CheckoutCommand(CheckoutService checkoutService) {
    super();
    this.checkoutService = checkoutService;
  }

  @Override
  public CommandState getState(FileSelection selection) {
    File file = selection.getFile();
    if (file == null) return CommandState.HIDDEN;
    EntryInfo descriptor = selection.entryFor(file);
    // A file that is present but not versioned still shows the command, only disabled.
    return descriptor.isVersioned() ? CommandState.ENABLED : CommandState.DISABLED;
  }

  @Override
  public void handle(FileSelection selection, FileCommandContext actionContext, ActionMode actionMode, Project project, Logger logger) {
    final FileCommandContext context = (FileCommandContext) actionContext;
    final File file = selection.getFile();
    CheckoutContext checkoutContext = (CheckoutContext)context.getOrCreateView(new CheckoutViewProvider(this, file, context));
    // A null view means no checkout is started.
    if (checkoutContext == null) return;
    checkoutContext.start(context, checkoutService);
  }
}
