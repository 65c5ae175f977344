package talvatra;

import org.apache.subversion.javahl.SubversionException;

/** A command the desktop shell can run on the files selected there. */
public interface FileActionHandler {

    /** Whether, and how, the command is offered for the selection. */
    CommandState getState(FileSelection selection);

    /**
     * Runs the command on the selection and passes Subversion failures on to the caller.
     */
    void handle(FileSelection selection, FileCommandContext context, ActionMode mode, Project project, Logger logger) throws SubversionException;
}
