/*
 * Builds the checkout context for one file from the command's service provider and the action
 * context's project, working copy and revision info. The provide method hands that same context
 * back as a Command2.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

class CheckoutViewProvider implements ViewFactory {
  final File file;
  final FileCommandContext actionContext;
  final CheckoutCommand command;

  CheckoutViewProvider(CheckoutCommand command, File file, FileCommandContext actionContext) {
    super();
    this.command = command;
    this.file = file;
    this.actionContext = actionContext;
  }

  @NotNull
  public CheckoutContext createView(@NotNull DialogDisplayer displayer) {
    if (displayer == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    // The first two arguments are fixed as null and false, and each call builds a fresh context.
    CheckoutContext checkoutContext = new CheckoutContext(null, false, command.checkoutService.getProvider(), this.file, this.actionContext.getProject(), this.actionContext.getWorkingCopy(), this.actionContext.getRevisionInfo(), displayer);
    if (checkoutContext == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return checkoutContext;
  }

  @Override
  @NotNull
  public Command2 provide(@NotNull DialogDisplayer displayer) {
    if (displayer == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    // A CheckoutContext is itself a Command2, so the view is returned as the command without
    // wrapping.
    Command2 command2 = this.createView(displayer);
    if (command2 == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return command2;
  }
}
