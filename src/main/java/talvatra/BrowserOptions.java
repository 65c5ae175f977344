/*
 * Builds the targets the repository browser writes files to. TextFileSettings makes each one, and
 * when an encoding is set in the browser and the source names none, the target is wrapped so its
 * text is written in that encoding. All other calls pass straight through to the wrapped target.
 */
package talvatra;

import java.io.File;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How the repository browser opens files: as text files, in the browser's encoding where the content names none. */
public final class BrowserOptions implements DiffProvider {
    private final TextFileSettings textFiles = new TextFileSettings();
    @Nullable
    private String encoding;

    /** The encoding set in the browser, or null for the platform's. */
    public void setEncoding(@Nullable String encoding) {
        this.encoding = encoding;
    }

    @Override
    @NotNull
    public MergeTarget createTarget(@Nullable Object source) {
        MergeTarget target = textFiles.createTarget(source);
        boolean ownEncoding = source instanceof Source && ((Source) source).getEncoding() != null;
        // The plain target is kept in three cases: the source names an encoding of its own, no
        // encoding was set, or the set name is one Charset does not support. In the last case,
        // such as a misspelled name, Charset.forName would otherwise throw.
        if (ownEncoding || encoding == null || !Charset.isSupported(encoding)) {
            return target;
        }
        return new EncodedTarget(target, Charset.forName(encoding));
    }

    /** A target written in the browser's encoding. */
    private static final class EncodedTarget implements MergeTarget {
        private final MergeTarget target;
        private final Charset charset;

        EncodedTarget(@NotNull MergeTarget target, @NotNull Charset charset) {
            this.target = target;
            this.charset = charset;
        }

        @Override
        @NotNull
        public String getSource() {
            return target.getSource();
        }

        @Override
        @Nullable
        public File getPath() {
            return target.getPath();
        }

        @Override
        @NotNull
        public ContentEncoder getContent() {
            // Returns itself, so the content's writers come from wrap below.
            return this;
        }

        @Override
        @NotNull
        public Writer wrap(@NotNull OutputStream out) {
            return new OutputStreamWriter(out, charset);
        }
    }
}
