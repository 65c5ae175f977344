/*
 * Keeps the error-code properties, the SVN exception and the dialog owner until the deferred
 * command runs, and only then builds the error command through SvnErrorReporter.
 */
package talvatra;

import java.util.Properties;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/**
 * A command that creates a command to handle an SVN error.
 */
final class DeferredSvnErrorCommand extends DeferredCommand {

  final Properties properties;
  final SubversionException error;
  final DialogDisplayer owner;

  DeferredSvnErrorCommand(Properties properties, SubversionException error, DialogDisplayer dialogOwner) {
    this.properties = properties;
    this.error = error;
    this.owner = dialogOwner;
  }

  @Override
  @NotNull
  protected Command2 buildCommand() {
    // The built command may be a plain message or a hook-failure dialog, depending on the
    // exception.
    final Command2 command2 = SvnErrorReporter.createSvnErrorCommand(properties, error, owner);
    return command2;
  }

}
