package talvatra;

import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/** Writes edited texts back to files in the line separators they were loaded with. */
public final class ContentIo {

    private ContentIo() {
    }

    /**
     * Writes the text; when the sink knows one line separator, every line break of the text ("\r\n",
     * "\r" or "\n") is written as that separator, else the text is written as it is.
     */
    public static void writeTo(@NotNull CharUtil text, @NotNull Writer writer, @NotNull ContentSink sink) throws IOException {
        String content = text.toString();
        // Only a sink that is a LineSeparatorType names a separator; any other sink gets the text
        // unchanged.
        String separator = sink instanceof LineSeparatorType ? ((LineSeparatorType) sink).getSeparator() : null;
        if (separator == null) {
            writer.write(content);
            return;
        }
        int length = content.length();
        int start = 0;
        for (int i = 0; i < length; i++) {
            char ch = content.charAt(i);
            if (ch != '\r' && ch != '\n') {
                continue;
            }
            writer.write(content, start, i - start);
            writer.write(separator);
            // "\r\n" is one break and becomes one separator, not two; e.g. "a\r\nb" with "\n" is
            // written as "a\nb".
            if (ch == '\r' && i + 1 < length && content.charAt(i + 1) == '\n') {
                i++;
            }
            start = i + 1;
        }
        // The text after the last break, or all of it when there is none.
        writer.write(content, start, length - start);
    }
}
