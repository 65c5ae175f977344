package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility for reporting errors of SVN commands, internal errors and
 * corrupt files to the user.
 */
public final class SvnErrorReporter {

  /**
   * Reports an {@link java.io.IOException}. The error will be reported using the provided dialog owner
   * and logged using the provided logger.
   *
   * @param exception   the exception to be reported
   * @param dialogOwner the dialog owner
   * @param logger      the logger, must not be {@code null}
   */
  public static void reportIOException(IOException exception, DialogDisplayer dialogOwner, Logger logger) {
    // Runs off the event thread; the dialog is shown as a message. showIOException is the
    // event-thread variant and shows an error dialog.
    Environment.assertNotOnEdt();

    logger.error(exception.getMessage(), exception);
    MessageDialogs.showMessage("Processing Command", "An I/O-error occurred.\n\nDetails:\n" + exception.getMessage(), null, false, dialogOwner);
  }

  /**
   * Shows an {@link java.io.IOException}. The error will be reported using the provided dialog owner
   * and logged using the provided logger.
   *
   * @param exception   the exception to be shown
   * @param dialogOwner the dialog owner
   * @param logger      the logger, must not be {@code null}
   */
  public static void showIOException(IOException exception, DialogDisplayer dialogOwner, Logger logger) {
    Environment.assertOnEdt();

    logger.error(exception.getMessage(), exception);
    MessageDialogs.showError("Processing Command", "An I/O-error occurred.\n\nDetails:\n" + exception.getMessage(), null, false, dialogOwner);
  }

  /**
   * Reports an error related to a file. The file is assumed to be corrupt and will be backed-up.
   *
   * @param exception     the exception that is reported, must not be {@code null}
   * @param corruptedFile the file that is corrupt, must not be {@code null}
   * @param logger        the logger, must not be {@code null}
   * @param errorFiles    the set of error files, corruptedFile is added to this set, must not be {@code null}
   */
  public static void reportFileError(Exception exception, File corruptedFile, Logger logger, Set errorFiles) {
    // The file is moved aside before it is recorded, so the next read starts without it.
    backupCorruptFile(exception, corruptedFile, logger);
    errorFiles.add(corruptedFile);
  }

  /**
   * Reports a {@link org.apache.subversion.javahl.SubversionException} that occurred during the processing
   * of a command. The error will be reported using the provided dialog owner and logged using the provided logger.
   *
   * @param exception   the exception to be reported
   * @param dialogOwner the dialog owner
   * @param logger      the logger, must not be {@code null}
   */
  public static void reportSvnException(SubversionException exception, DialogDisplayer dialogOwner,
                                        Logger logger) {
    Environment.assertNotOnEdt();

    ErrorLogger.log(exception, logger, LogLevel.ERROR);

    // A missing or unreadable error-code resource does not suppress the report. It falls back to
    // empty properties, so only the offline and connection cases get specific text.
    Properties errorCodes = loadErrorCodes(logger);
    if (errorCodes == null) {
      errorCodes = new Properties();
    }

    // A dialog owner that handles SVN errors itself takes precedence. Otherwise building the
    // dialog command is deferred.
    if (dialogOwner instanceof SvnErrorHandler) {
      ((SvnErrorHandler) dialogOwner).onError(errorCodes, exception);
    } else {
      new DeferredSvnErrorCommand(errorCodes, exception, dialogOwner).execute();
    }
  }

  /**
   * Must be called on the event thread. Nothing is shown when the error-code resource cannot be
   * loaded.
   */
  public static void reportSvnError(SubversionException exception, DialogDisplayer dialogOwner, Logger logger) {
    showSvnErrorDialog(exception, dialogOwner, logger);
  }

  /**
   * Logs a {@link FileNotFoundException} that occurred while opening a file, which in most cases is not an error.
   * The exception and the fileName are logged using the provided logger.
   *
   * @param exception the exception to be logged
   * @param file      the file that could not be opened
   * @param logger    the logger
   */
  public static void logMissingFile(FileNotFoundException exception, File file, Logger logger) {
    logger.info("File '" + file + "' not found. It will be created automatically. Details: " + exception.getMessage());
  }

  /**
   * Shows an {@link org.apache.subversion.javahl.SubversionException} that occurred during the processing
   * of a command. The error will be shown using the provided dialog owner and logged using the provided logger.
   *
   * @param exception   the exception to be shown
   * @param dialogOwner the dialog owner
   * @param logger      the logger, must not be {@code null}
   */
  private static void showSvnErrorDialog(SubversionException exception,
                                         DialogDisplayer dialogOwner, Logger logger) {
    Environment.assertOnEdt();

    ErrorLogger.log(exception, logger, LogLevel.ERROR);

    // Unlike reportSvnException, a failed load ends here after logging, with no dialog.
    Properties errorCodes = loadErrorCodes(logger);
    if (errorCodes == null) {
      return;
    }

    Command2 command = createSvnErrorCommand(errorCodes, exception, dialogOwner);
    command.execute(CommandContext.DUMMY);
  }

  static Command2 createSvnErrorCommand(Properties errorCodes,
                                        SubversionException exception,
                                        DialogDisplayer dialogOwner) {
    ErrorMessages errorMessages = ErrorMessages.forException(exception);

    // Offline mode is checked before the error code, so it wins over any code-specific text.
    if (ConflictException.isOfflineError(exception)) {
      return MessageCommand.create("Offline Mode",
          "TalvaTra is in Offline mode.",
          "You have set TalvaTra to Offline mode, so it won't access the network. Also, there is currently no Log Cache which might serve the requested data locally.\n\nTo perform SVN commands against the repository, switch to online again.",
          false, dialogOwner);
    } else if (isConnectionError(exception)) {
      return createHookFailureCommand(errorMessages.getHookResult(), dialogOwner);
    }

    int errorCode = ConflictException.errorCode(exception);
    String message = MessageParser.parse(exception);
    // The lookup key is the numeric code plus ".msg", for example "165002.msg". Whether that key
    // exists decides which branch below is taken.
    String msgTitle = errorCodes.getProperty(errorCode + ".msg");
    String info = exception.getCause() instanceof ConflictException ? ((ConflictException) exception.getCause()).getCustomInfo() : null;

    // Custom info from a ConflictException takes priority. The parsed message then becomes the
    // title, and the property texts are ignored.
    if (info != null) {
      msgTitle = message;
    } else if (msgTitle != null) {
      info = formatMessage(errorCode + ".info", message, errorCodes);
    } else {
      // If neither ".msg" nor custom info exists, the "default.*" keys are used. Either text may
      // be null when a key is absent.
      msgTitle = formatMessage("default.msg", message, errorCodes);
      info = formatMessage("default.info", message, errorCodes);
    }

    return MessageCommand.create("Processing Command", msgTitle, info, false, dialogOwner);
  }

  /**
   * The ".corrupt" target is shredded in 5 passes and deleted so the rename does not collide with
   * an earlier backup. The return values of delete and renameTo are ignored.
   */
  private static void backupCorruptFile(Exception exception, File corruptFile, Logger logger) {
    String fileName = corruptFile.getAbsolutePath();
    File targetFile = new File(fileName + ".corrupt");

    new FileShredder().shred(targetFile, 5);
    targetFile.delete();
    new File(fileName).renameTo(targetFile);

    logger.error("Error reading file " + fileName, exception);
  }

  /**
   * Returns null for a missing key. The argument fills placeholder {0}.
   */
  @Nullable
  private static String formatMessage(String key, String argument, Properties props) {
    String message = props.getProperty(key);

    return message == null ? null : MessageFormat.format(message, argument);
  }

  @NotNull
  private static Command2 createHookFailureCommand(@Nullable HookResult result, DialogDisplayer dialogOwner) {
    // A null result still produces a generic hook-failure message, so the method never returns
    // null.
    if (result == null) {
      final MessageCommand messageCommand = MessageCommand.createDefault("Processing Command", "A server-side hook failed.", "The server did not provide further details.", false, dialogOwner);
      return messageCommand;
    }

    String title = result.getMessage();
    String details = result.getDetails();
    final HookFailureDialog hookFailureDialog = new HookFailureDialog("Processing Command", "A server-side hook failed.", title, details, dialogOwner);
    return hookFailureDialog;
  }

  @Nullable
  private static Properties loadErrorCodes(Logger logger) {
    Properties errorCodes = new Properties();
    String resourceName = "svnErrorCodes.properties";
    // This is a relative name, so it resolves in the same package as this class.
    InputStream inputStream = SvnErrorReporter.class.getResourceAsStream(resourceName);

    if (inputStream == null) {
      logger.error("Could not find " + resourceName);
      return null;
    }

    try {
      errorCodes.load(inputStream);
      return errorCodes;
    } catch (IOException e) {
      logger.error("error loading " + resourceName, e);
      return null;
    } finally {
      // A failure to close also discards properties that loaded successfully, because returning
      // null here overrides the try's return value.
      try {
        inputStream.close();
      } catch (IOException e) {
        logger.error(null, e);
        return null;
      }
    }
  }

  // SVN error codes that are reported as a failed server-side hook
  private static boolean isConnectionError(SubversionException e) {
    int code = ConflictException.errorCode(e);

    return code == 165001 ||
        code == 165007 ||
        code == 165008 ||
        code == 165009;
  }

}
