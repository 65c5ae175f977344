package talvatra;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

/** The tool a file is compared with: an external compare program, a program that opens each file, or else the built-in compare window. */
public interface CompareTool {

    /** Whether the tool compares two files with an external program. */
    boolean isDiffTool();

    /** Whether the tool opens each file on its own with an external program. */
    boolean isFileOpener();

    /** Whether the tool is run once per file rather than on both files together. */
    default boolean isMergeTool() {
        // By default only file openers run per file. A diff tool that is not an opener is not a
        // merge tool unless this is overridden.
        return isFileOpener();
    }

    /** The run of the tool's compare program on two files, each named with the charset its encoder writes. */
    @NotNull
    static ExternalTool.Launch create(@NotNull CompareTool tool, @NotNull File leftFile, @NotNull ContentEncoder leftEncoder, @NotNull String leftTitle,
                                      @NotNull File rightFile, @NotNull ContentEncoder rightEncoder, @NotNull String rightTitle,
                                      @NotNull ProgressSink runner, @NotNull DialogDisplayer dialogs) {
        // The cast holds only for an ExternalTool; any other CompareTool throws ClassCastException
        // here.
        return ExternalTool.createDiff((ExternalTool) tool, leftFile, charsetOf(leftEncoder), leftTitle, rightFile, charsetOf(rightEncoder), rightTitle, runner, dialogs);
    }

    /** The run of the tool's program on one file. */
    @NotNull
    static ExternalTool.Launch create(@NotNull CompareTool tool, @NotNull File file, @NotNull ProgressSink runner, @NotNull DialogDisplayer dialogs) {
        // The same cast: only an ExternalTool gets past this line.
        return ExternalTool.createOpen((ExternalTool) tool, file, runner, dialogs);
    }

    /** The name of the charset the encoder writes, the platform's when it does not tell. */
    @NotNull
    static String charsetOf(@NotNull ContentEncoder encoder) {
        // The encoder is tried on a throwaway memory stream, and only an OutputStreamWriter tells
        // its charset. Closing this writer touches no file.
        try (Writer probe = encoder.wrap(new ByteArrayOutputStream())) {
            if (probe instanceof OutputStreamWriter) {
                // getEncoding gives the historical name, such as UTF8; forName turns it into the
                // canonical UTF-8 that the external program is given.
                return Charset.forName(((OutputStreamWriter) probe).getEncoding()).name();
            }
        } catch (IOException e) {
            // A writer to memory does not fail; the platform's charset stands in.
        }
        // Reached for any writer that is not an OutputStreamWriter, and after an IOException.
        return Charset.defaultCharset().name();
    }
}
