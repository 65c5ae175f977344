/*
 * Runs one external program with fixed arguments and captures its output. The constructor fixes
 * the program and its string arguments. execute starts the process, reads standard output on the
 * calling thread while a second thread reads standard error, and waits for both. Any text on
 * standard error, or any exception, is logged, sets the failed flag read by hasFailed, and makes
 * execute return null.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Executes external command.
 *
 */
public class CommandRunner3 {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.main.command-executor");

    private final String command;
    /**
     * Holds the arguments' toString forms in order; null arguments are dropped, so new
     * CommandRunner3("ls", null, "-l") runs ls -l.
     */
    private final List arguments = new ArrayList();
    private boolean failed = false;

    public CommandRunner3(String command, Object... arguments) {
        this.command = command;
        for (Object argument : arguments) {
            if (argument != null) {
                this.arguments.add(argument.toString());
            }
        }
    }

    public String execute() {
        StringBuilder fullCommand = new StringBuilder();
        fullCommand.append(command);
        for (String argument : (List<String>)arguments) {
            fullCommand.append(" ").append(argument);
        }
        // This space-joined text is used only in log messages. The process gets the separate array
        // built below, so an argument containing spaces is passed as one argument and not split.
        String command = fullCommand.toString();
        List<String> commandLine = new ArrayList<String>();
        commandLine.add(this.command);
        commandLine.addAll(arguments);
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec(commandLine.toArray(new String[0]));
            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            BufferedReader errReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
            // Standard error is drained beside standard output, so a child that fills one pipe
            // does not block while the other is read.
            String[] errText = new String[1];
            Thread errThread = new Thread(() -> {
                try {
                    errText[0] = readAll(errReader);
                } catch (IOException e) {
                    errText[0] = String.valueOf(e.getMessage());
                }
            });
            errThread.start();
            String output = readAll(reader);
            // Joining the reader thread before errText is read makes its write visible here.
            errThread.join();
            String err = errText[0];
            proc.waitFor();
            // Any text on standard error counts as failure, even when the process exits normally;
            // the exit status itself is not checked.
            if (err != null && err.length() > 0) {
                LOG.error(String.format("Error executing command %s. Got error: %s", command, err));
                failed = true;
                return null;
            }
            return output;
        } catch (Exception ex) {
            LOG.error(String.format("Could not execute command %s. Got error: %s", command, ex.getMessage()));
            failed = true;
            return null;
        } finally {
            if (proc != null) {
                proc.destroy();
            }
        }
    }

    public boolean hasFailed() {
        return failed;
    }

    /**
     * Appends a newline after every line read, so a stream holding "a\nb" with no final newline
     * comes back as "a\nb\n".
     */
    private static String readAll(BufferedReader b) throws IOException {
        StringBuilder out = new StringBuilder();
        String line;
        while ((line = b.readLine()) != null) {
            out.append(line).append("\n");
        }
        return out.toString();
    }
}
