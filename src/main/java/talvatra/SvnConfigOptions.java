/*
 * Holds user choices for Subversion client settings, namely commit times, auto-props, ignore
 * patterns, preserved conflict extensions and diff program settings. apply writes some of these
 * into a JavaHL ISVNConfig and loads the mime-type table from the file that config names. The diff
 * settings and autoProps are only stored and handed back; apply does not write them. getMimeTypes
 * returns null until apply has run, and also when no mime-types file is configured or reading it
 * fails.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.subversion.javahl.ISVNConfig;
import org.apache.subversion.javahl.SubversionException;

public class SvnConfigOptions {

    /**
     * Splits on single whitespace characters, which is safe because the literal uses single spaces
     * and so yields no empty entries.
     */
    private static final String[] DEFAULT_IGNORES = "*.o *.lo *.la *.al .libs *.so *.so.[0-9]* *.a *.pyc *.pyo *.rej *~ #*# .#* .*.swp .DS_Store".split("\\s");

    public static SvnConfigOptions create() {
        return new SvnConfigOptions();
    }

    private boolean useCommitTimes;
    private boolean enableAutoProps;

    private boolean useDefaultIgnores;
    private String[] ignores;
    private StringList customIgnores;

    private StringList autoProps;
    private String diffProgram;
    private FileDiffMode diffMode;
    private String diffArgs;
    private StringList preservedExts;

    /**
     * getContentBytes encodes this text with the platform default charset.
     */
    private final String defaultContent = Defaults.CONFIG_CONTENT;
    private boolean configured;

    private Map mimeTypes;

    /**
     * Default ignores stay in effect until setCustomIgnores turns them off.
     */
    private SvnConfigOptions() {
        this.useDefaultIgnores = true;
        this.ignores = DEFAULT_IGNORES;
    }

    public String getDiffProgram() { return diffProgram; }

    public StringList getAutoProps() {
        return autoProps;
    }

    public Map getMimeTypes() { return mimeTypes; }

    public String getDiffArgs() { return diffArgs; }

    public FileDiffMode getDiffMode() { return diffMode; }

    public void apply(final ISVNConfig config) {
        final ISVNConfig.Category category= config.config();

        mimeTypes = loadMimeTypes(config);

        try {
            // These flags only switch settings on; a false option leaves an existing true config
            // value as it is. Errors are ignored so that one failing key does not stop the others.
            if (useCommitTimes && !category.get("miscellany", "use-commit-times", false)) {
                category.set("miscellany", "use-commit-times", true);
            }
        } catch (final SubversionException e) {
            // ignore
        }

        try {
            if (enableAutoProps && !category.get("miscellany", "enable-auto-props", false)) {
                category.set("miscellany", "enable-auto-props", true);
            }
        } catch (final SubversionException e) {
            // ignore
        }

        // If the key is unset, the fallback is the same pattern list as DEFAULT_IGNORES.
        final String globalIgnores= category.get("miscellany", "global-ignores", "*.o *.lo *.la *.al .libs *.so *.so.[0-9]* *.a *.pyc *.pyo *.rej *~ #*# .#* .*.swp .DS_Store");

        // Replaces the ignores field with the config's list, so with default ignores getIgnores
        // reflects the config after apply.
        ignores= (globalIgnores != null ? globalIgnores.split("\\s") : new String[0]);
        
        // This local variable shadows the field and holds the value written back. With default
        // ignores the config value is rewritten unchanged. Custom patterns are joined with spaces,
        // so [*.tmp, build] gives "*.tmp build". With no custom list the empty string clears
        // global-ignores.
        String ignores = "";
        if (useDefaultIgnores) {
            ignores = globalIgnores;
        } else {
            if (customIgnores != null) {
                ignores = customIgnores.join(' ');
            }
        }
        category.set("miscellany", "global-ignores", ignores);

        // Written only once extensions have been set; otherwise the config keeps its own value.
        if (preservedExts != null) {
            category.set("miscellany", "preserved-conflict-file-exts", preservedExts.join(' '));
        }

        configured = true;
    }

    /**
     * With default ignores off and no custom list, the result is an empty array.
     */
    public String[] getIgnores() {
        if (useDefaultIgnores) {
            return ignores;
        }
        if (customIgnores != null) {
            return customIgnores.toArray();
        }
        return new String[0];
    }

    public void setUseCommitTimes(final boolean useCommitTimes) {
        this.useCommitTimes = useCommitTimes;
    }

    public void setEnableAutoProps(final boolean enableAutoProps) {
        this.enableAutoProps = enableAutoProps;
    }

    /**
     * Passing false with a list makes apply and getIgnores use that list instead of the config's
     * patterns.
     */
    public void setCustomIgnores(final boolean useDefaultIgnores, final StringList customIgnores) {
        this.useDefaultIgnores = useDefaultIgnores;
        this.customIgnores = customIgnores;
    }

    public void setAutoProps(final StringList autoProps) {
        this.autoProps = autoProps;
    }

    public void setDiffProgram(final String diffProgram) { this.diffProgram = diffProgram; }

    public void setDiffMode(final FileDiffMode diffMode) { this.diffMode = diffMode; }

    public void setDiffArgs(final String diffArgs) { this.diffArgs = diffArgs; }

    public void setPreservedExts(final StringList preservedExts) { this.preservedExts = preservedExts; }

    public byte[] getContentBytes() {
        return defaultContent.getBytes();
    }

    /**
     * Each line has the form "type ext1 ext2 …" and maps every extension to the type; for example,
     * "text/plain txt text" maps both txt and text to text/plain. When an extension appears again,
     * the later line wins. Lines with fewer than two tokens are skipped. An IOException discards
     * everything read so far and returns null.
     */
    private Map loadMimeTypes(final ISVNConfig config) {
        final String mimeTypesFile = config.config().get("miscellany", "mime-types-file", null);
        if (mimeTypesFile == null) {
            return null;
        }

        final Map result = new HashMap();

        try (final BufferedReader br = new BufferedReader(new FileReader(mimeTypesFile))) {
            String line;
            final List lineParts = new LinkedList();
            while ((line = br.readLine()) != null) {
                // Only lines whose very first character is '#' count as comments.
                if (line.startsWith("#")) {
                    continue;
                }

                lineParts.clear();

                final StringTokenizer st = new StringTokenizer(line, " \t");
                while (st.hasMoreTokens()) {
                    final String token = st.nextToken();
                    if ("".equals(token)) {
                        continue;
                    }
                    lineParts.add(token);
                }

                if (lineParts.size() < 2) {
                    continue;
                }

                final String mimeType = (String) lineParts.get(0);

                for (int i= 1; i < lineParts.size(); i++) {
                    result.put(lineParts.get(i), mimeType);
                }
            }
        } catch (final IOException e) {
            return null;
        }

        return result;
    }
}
