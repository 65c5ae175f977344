package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How conflicts of one kind of file are solved: with the built-in merge window, or with an external program whose arguments name the files with placeholders ${leftFile}, ${leftTitle}, ${rightFile}, ${rightTitle}, ${baseFile}, ${mergedFile}, ${mergedTitle} and ${title}. */
public final class MergeToolConfig {

    /** The built-in three-way merge window. */
    public static final MergeToolConfig BUILT_IN = new MergeToolConfig(null, "");

    /**
     * A null program marks the built-in window, and isExternal tests only this field.
     */
    private final String program;
    private final String arguments;

    public MergeToolConfig(@Nullable String program, @NotNull String arguments) {
        this.program = program;
        this.arguments = arguments;
    }

    public boolean isExternal() {
        return program != null;
    }

    @NotNull
    public String getArguments() {
        return arguments;
    }

    /**
     * Starts the external program on the merge files in the background; the program writes its
     * result to mergedPath, or to the merged file when that is null. A failure to start is shown
     * to the user.
     */
    public void launch(@NotNull MergeFiles files, @Nullable File mergedPath, @NotNull String title, @NotNull ProgressSink runner,
                       @NotNull DialogDisplayer dialogs) {
        // Only an external tool can be launched; BUILT_IN has no program.
        Preconditions.check(isExternal());
        Map values = new TreeMap();
        values.put("leftFile", files.getLeftFile().getAbsolutePath());
        values.put("leftTitle", files.getLeftTitle());
        values.put("rightFile", files.getRightFile().getAbsolutePath());
        values.put("rightTitle", files.getRightTitle());
        File base = files.getBaseFile();
        // Without a base file, ${baseFile} becomes an empty string.
        values.put("baseFile", base != null ? base.getAbsolutePath() : "");
        // mergedPath, when given, replaces the merged file of files for ${mergedFile}.
        values.put("mergedFile", (mergedPath != null ? mergedPath : files.getMergedFile()).getAbsolutePath());
        values.put("mergedTitle", files.getMergedTitle());
        values.put("title", title);
        final List commandLine = new ArrayList();
        // The program goes first, unsubstituted; placeholders are filled only in the arguments.
        commandLine.add(program);
        commandLine.addAll(ExternalTool.commandLine(arguments, values));
        // The process is started in the background, and its exit and output are not awaited.
        runner.submit(() -> {
            try {
                new ProcessBuilder(commandLine).start();
            } catch (IOException | RuntimeException e) {
                // Runtime errors are caught too, so a failed start always ends in an error dialog.
                MessageDialogs.error("Conflict Solver", "Could not start " + String.join(" ", commandLine), e.getMessage(), false, dialogs);
            }
        });
    }
}
