package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A compare tool from the settings: an external diff program, a file opener, or the built-in compare. */
public final class ExternalTool implements CompareTool {
    private final String diffCommand;
    private final String openCommand;

    /**
     * Command lines name their arguments with placeholders: ${leftFile}, ${leftTitle},
     * ${leftEncoding}, ${rightFile}, ${rightTitle}, ${rightEncoding} for comparing, ${file} for
     * opening; double quotes group words into one argument. With neither command the built-in
     * compare is used.
     */
    public ExternalTool(@Nullable String diffCommand, @Nullable String openCommand) {
        this.diffCommand = diffCommand;
        this.openCommand = openCommand;
    }

    public boolean isDiffTool() {
        return diffCommand != null;
    }

    /** Whether the tool opens a file; a tool of a pattern may also compare, with its own command. */
    public boolean isFileOpener() {
        return openCommand != null;
    }

    /**
     * The run of the tool's compare command for the two files.
     */
    @NotNull
    public static Launch createDiff(@NotNull ExternalTool tool, @NotNull File leftFile, @NotNull String leftEncoding, @NotNull String leftTitle, @NotNull File rightFile, @NotNull String rightEncoding, @NotNull String rightTitle, @NotNull ProgressSink runner, @NotNull DialogDisplayer dialogs) {
        // The tool must have a diff command. The values are the absolute paths, encodings and
        // titles for the placeholders.
        Preconditions.check(tool.isDiffTool());
        // A TreeMap fills placeholders in key order, so text put in by one value is searched again
        // for the placeholders of later keys.
        Map values = new TreeMap();
        values.put("leftFile", leftFile.getAbsolutePath());
        values.put("leftEncoding", leftEncoding);
        values.put("leftTitle", leftTitle);
        values.put("rightFile", rightFile.getAbsolutePath());
        values.put("rightEncoding", rightEncoding);
        values.put("rightTitle", rightTitle);
        return new Launch(commandLine(tool.diffCommand, values), runner, dialogs);
    }

    /**
     * The run of the tool's open command for one file.
     */
    @NotNull
    public static Launch createOpen(@NotNull ExternalTool tool, @NotNull File file, @NotNull ProgressSink runner, @NotNull DialogDisplayer dialogs) {
        Preconditions.check(tool.isFileOpener());
        Map values = new TreeMap();
        values.put("file", file.getAbsolutePath());
        return new Launch(commandLine(tool.openCommand, values), runner, dialogs);
    }

    /**
     * Splits the command at blanks outside double quotes and fills in the placeholders of each
     * argument; an unknown placeholder is kept as written.
     */
    @NotNull
    static List commandLine(@NotNull String command, @NotNull Map values) {
        List arguments = new ArrayList();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean started = false;
        // Placeholders are filled after splitting, so a path or title with blanks stays one
        // argument. Example: diff ${leftFile} -q with the left file /tmp/my file.txt gives [diff,
        // /tmp/my file.txt, -q].
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            // A quote only toggles quoting and is dropped. It still starts an argument, so ""
            // gives an empty argument and a"b c"d gives ab cd.
            if (c == '"') {
                quoted = !quoted;
                started = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (started) {
                    arguments.add(fill(current.toString(), values));
                    current.setLength(0);
                    started = false;
                }
            } else {
                current.append(c);
                started = true;
            }
        }
        // The last argument has no blank after it. An empty or all-blank command gives an empty
        // list.
        if (started) {
            arguments.add(fill(current.toString(), values));
        }
        return arguments;
    }

    private static String fill(String argument, Map values) {
        String result = argument;
        for (Iterator iterator = values.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            result = result.replace("${" + entry.getKey() + "}", (String) entry.getValue());
        }
        return result;
    }

    /** One start of the tool's program, in the background; a failure to start is shown to the user. */
    public static final class Launch {
        private final List commandLine;
        private final ProgressSink runner;
        private final DialogDisplayer dialogs;

        Launch(@NotNull List commandLine, @NotNull ProgressSink runner, @NotNull DialogDisplayer dialogs) {
            this.commandLine = commandLine;
            this.runner = runner;
            this.dialogs = dialogs;
        }

        public void execute() {
            // The start is handed to the sink. The process is never waited for; only a failure to
            // start is reported.
            runner.submit(() -> {
                try {
                    new ProcessBuilder(commandLine).start();
                } catch (IOException | RuntimeException e) {
                    MessageDialogs.error("External Tool", "Could not start " + String.join(" ", commandLine), e.getMessage(), false, dialogs);
                }
            });
        }
    }
}
