package talvatra;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a project's text files are read and written: in the charset their source names, else in
 * the platform's charset. Makes the targets the compare and merge editors work on.
 */
public final class TextFileSettings implements DiffProvider {

    private static final String DEFAULT_TYPE = "text/plain";

    @Override
    @NotNull
    public MergeTarget createTarget(@Nullable Object source) {
        // The platform's charset is the fallback when the source names none or names one the
        // runtime does not support.
        Charset charset = Charset.defaultCharset();
        String encoding = source instanceof Source ? ((Source) source).getEncoding() : null;
        if (encoding != null && Charset.isSupported(encoding)) {
            charset = Charset.forName(encoding);
        }
        // The MIME type comes from a BaseContent source that has one, else it is text/plain.
        String type = source instanceof BaseContent && ((BaseContent) source).getMimeType() != null
                ? ((BaseContent) source).getMimeType() : DEFAULT_TYPE;
        // Only a File source gives the target a path; for any other source the path is null.
        File file = source instanceof File ? (File) source : null;
        return new TextTarget(type, file, charset);
    }

    /** Opens readers in the charset the source names, else in the platform's charset. */
    @NotNull
    public TextReaderFactory createReaderFactory(@Nullable Object source) {
        String encoding = source instanceof Source ? ((Source) source).getEncoding() : null;
        // The charset is fixed once, when the factory is made, not each time a file is opened.
        Charset charset = encoding != null && Charset.isSupported(encoding) ? Charset.forName(encoding) : Charset.defaultCharset();
        // Each call opens a new stream from the file and wraps it in a reader of that charset.
        return file -> new InputStreamReader(file.openStream(), charset);
    }

    /** A text target in one charset. */
    private static final class TextTarget implements MergeTarget {

        @NotNull
        private final String type;
        @Nullable
        private final File file;
        @NotNull
        private final Charset charset;

        TextTarget(@NotNull String type, @Nullable File file, @NotNull Charset charset) {
            this.type = type;
            this.file = file;
            this.charset = charset;
        }

        @Override
        @NotNull
        public String getSource() {
            // The source a text target reports is its MIME type.
            return type;
        }

        @Override
        @Nullable
        public File getPath() {
            return file;
        }

        @Override
        @NotNull
        public ContentEncoder getContent() {
            // The target is its own encoder: writing goes through wrap in the target's charset.
            return this;
        }

        @Override
        @NotNull
        public Writer wrap(@NotNull OutputStream out) {
            return new OutputStreamWriter(out, charset);
        }
    }
}
