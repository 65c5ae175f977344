package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/** The compare tools of the settings by wildcard pattern of file names (first match wins); other files use the built-in compare window. */
public abstract class BaseSettings implements Persistable {
    /**
     * Both commands null. A matched pattern whose commands are both empty gives a tool with the
     * same nulls through emptyToNull.
     */
    private static final ExternalTool BUILT_IN = new ExternalTool(null, null);

    private List patterns = new ArrayList();
    private List diffCommands = new ArrayList();
    private List openCommands = new ArrayList();

    /** The tool for a file name or path; only the last segment of a path is matched. */
    @NotNull
    public CompareTool getTool(@NotNull String path) {
        // The name starts after the last / or \; with neither, lastIndexOf gives -1 and the whole
        // path is used. For example, "src\a/b.txt" gives "b.txt".
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        // Patterns are tried in list order and the first match wins, so a wider pattern placed
        // earlier hides later ones.
        for (int i = 0; i < patterns.size(); i++) {
            if (matches((String) patterns.get(i), name)) {
                return new ExternalTool(emptyToNull((String) diffCommands.get(i)), emptyToNull((String) openCommands.get(i)));
            }
        }
        return BUILT_IN;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeStringList("toolPatterns", patterns);
        writer.writeStringList("toolDiffCommands", diffCommands);
        writer.writeStringList("toolOpenCommands", openCommands);
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        List readPatterns = reader.readStringList("toolPatterns", patterns);
        List readDiffCommands = reader.readStringList("toolDiffCommands", diffCommands);
        List readOpenCommands = reader.readStringList("toolOpenCommands", openCommands);
        // The three lists go together; a file whose lengths disagree keeps the tools as they were.
        if (readPatterns.size() == readDiffCommands.size() && readPatterns.size() == readOpenCommands.size()) {
            patterns = new ArrayList(readPatterns);
            diffCommands = new ArrayList(readDiffCommands);
            openCommands = new ArrayList(readOpenCommands);
        }
    }

    /** The file name patterns of the tools, in the order they are matched. */
    @NotNull
    public List getToolPatterns() {
        // Copies, so callers cannot change the tools except through setTools.
        return new ArrayList(patterns);
    }

    /** The compare command of each pattern; empty for the built-in compare. */
    @NotNull
    public List getToolDiffCommands() {
        return new ArrayList(diffCommands);
    }

    /** The command that opens a file of each pattern; empty for none. */
    @NotNull
    public List getToolOpenCommands() {
        return new ArrayList(openCommands);
    }

    /** Replaces the tools; the three lists go together, one entry per pattern. */
    public void setTools(@NotNull List patterns, @NotNull List diffCommands, @NotNull List openCommands) {
        // The lists must have the same length, as getTool reads all three at the same index.
        if (patterns.size() != diffCommands.size() || patterns.size() != openCommands.size()) {
            throw new IllegalArgumentException("Each tool pattern needs a compare and an open command");
        }
        this.patterns = new ArrayList(patterns);
        this.diffCommands = new ArrayList(diffCommands);
        this.openCommands = new ArrayList(openCommands);
    }

    private static String emptyToNull(String command) {
        return command == null || command.isEmpty() ? null : command;
    }

    private static boolean matches(String pattern, String name) {
        StringBuilder regex = new StringBuilder();
        // * becomes any run of characters, ? exactly one character, and everything else is quoted.
        // The whole name must match, ignoring case: "*.JAVA" matches "Foo.java".
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(name).matches();
    }
}
