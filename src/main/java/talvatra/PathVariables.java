package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Named directories such as "~" for the user's home, used to show absolute paths in a short form that starts with a variable. */
public final class PathVariables {

    /** Variable name to directory; "~" (the user's home) is always defined. */
    private final Map<String, String> variables = new LinkedHashMap<>();

    private PathVariables() {
        define("~", Constants.USER_HOME);
    }

    /** Variables with "~" defined as the user's home directory. */
    @NotNull
    public static PathVariables create() {
        return new PathVariables();
    }

    /** The file's absolute path, with the user's home written as "~". */
    @NotNull
    public static String toDisplayString(@NotNull File file) {
        return create().replaceWithVariables(file.getAbsolutePath());
    }

    /** Defines (or redefines) the variable as the directory. */
    public void define(@NotNull String name, @NotNull String directory) {
        variables.put(name, directory);
    }

    @NotNull
    public Set<String> getVariableNames() {
        return Collections.unmodifiableSet(variables.keySet());
    }

    /**
     * The path with its longest leading directory that is a variable's value replaced by the
     * variable's name; the path itself when no variable's directory contains it.
     */
    @NotNull
    public String replaceWithVariables(@NotNull String path) {
        String bestName = null;
        String bestDirectory = null;
        for (Map.Entry<String, String> variable : variables.entrySet()) {
            String directory = variable.getValue();
            // An empty directory is a prefix of every path, so it is skipped rather than replacing
            // nothing.
            if (directory.isEmpty() || !startsWithDirectory(path, directory)) {
                continue;
            }
            // Only a strictly longer directory wins, so on equal length the one defined first
            // wins. With "~" as /home/u and "P" as /home/u/proj, the path /home/u/proj/a becomes
            // "P/a".
            if (bestDirectory == null || directory.length() > bestDirectory.length()) {
                bestName = variable.getKey();
                bestDirectory = directory;
            }
        }
        // The separator after the directory is kept, so /home/u/x shows as "~/x".
        return bestName == null ? path : bestName + path.substring(bestDirectory.length());
    }

    private static boolean startsWithDirectory(@NotNull String path, @NotNull String directory) {
        if (!path.startsWith(directory)) {
            return false;
        }
        // An exact match, or a directory that already ends in a separator, needs no further
        // boundary check.
        if (path.length() == directory.length() || directory.endsWith(File.separator)) {
            return true;
        }
        // The next character must be a separator, so /home/u does not match /home/user. '/' is
        // accepted on every platform.
        char next = path.charAt(directory.length());
        return next == File.separatorChar || next == '/';
    }
}
