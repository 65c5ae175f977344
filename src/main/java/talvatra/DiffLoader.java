package talvatra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads the two sides of a comparison as text. Binary content is not loaded, and content above the
 * size limit only when the user agrees; a side's bytes are read in the charset that its encoding
 * writes them back in.
 */
public final class DiffLoader {
    private final LoadedDocument left;
    private final LoadedDocument right;

    private DiffLoader(@NotNull LoadedDocument left, @NotNull LoadedDocument right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Loads both sides; a side without content is empty. Failures are shown to the user and give
     * failed documents.
     *
     * @param binary whether either side is binary, or null when unknown
     */
    @NotNull
    public static DiffLoader load(@NotNull ContentEncoder leftEncoding, @NotNull ContentEncoder rightEncoding, @Nullable ContentTarget leftContent, @Nullable ContentTarget rightContent, @Nullable Boolean binary, @NotNull SizeLimit limit, @NotNull DialogDisplayer dialogs) {
        // Only an explicit TRUE stops here; null (unknown) goes on to read the bytes.
        if (Boolean.TRUE.equals(binary)) {
            MessageDialogs.showInfo("Compare", "Binary files can't be compared as text.", null, false, dialogs);
            return new DiffLoader(LoadedDocument.failed(), LoadedDocument.failed());
        }
        byte[] leftBytes;
        byte[] rightBytes;
        try {
            // A null side reads as zero bytes and compares as empty text.
            leftBytes = read(leftContent);
            rightBytes = read(rightContent);
        } catch (IOException e) {
            MessageDialogs.showError("Compare", "The content could not be read.", e.getMessage(), false, dialogs);
            return new DiffLoader(LoadedDocument.failed(), LoadedDocument.failed());
        }
        // One confirmation covers both sides when either is over the limit; declining fails both.
        // The size is shown in whole KB, rounded down: 1,500,000 bytes shows as 1464 KB.
        if ((!limit.allows(leftBytes.length) || !limit.allows(rightBytes.length))
            && !MessageDialogs.confirm("Compare", "The content is larger than " + limit.getMaxBytes() / 1024 + " KB. Comparing it may take long. Compare anyway?", null, "Compare", true, dialogs)) {
            return new DiffLoader(LoadedDocument.failed(), LoadedDocument.failed());
        }
        return new DiffLoader(LoadedDocument.of(decode(leftBytes, leftEncoding)), LoadedDocument.of(decode(rightBytes, rightEncoding)));
    }

    @NotNull
    public LoadedDocument getLeft() {
        return left;
    }

    @NotNull
    public LoadedDocument getRight() {
        return right;
    }

    private static byte[] read(@Nullable ContentTarget content) throws IOException {
        if (content == null) {
            return new byte[0];
        }
        try (InputStream in = content.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream; a count of 0 writes nothing and the loop goes on.
            for (int count = in.read(buffer); count >= 0; count = in.read(buffer)) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    /**
     * Tries UTF-8, the platform charset and ISO-8859-1, in that order: the first that reads the
     * bytes cleanly and whose text the encoding writes back to the same bytes wins; failing that,
     * the first that reads them cleanly.
     */
    private static String decode(byte[] bytes, ContentEncoder encoding) {
        // ISO-8859-1 maps every byte, so it always decodes cleanly and firstClean is never null on
        // return.
        Charset[] candidates = {StandardCharsets.UTF_8, Charset.defaultCharset(), StandardCharsets.ISO_8859_1};
        String firstClean = null;
        for (int i = 0; i < candidates.length; i++) {
            String text;
            try {
                // A fresh decoder for each try; REPORT makes bad bytes throw instead of becoming
                // replacement characters, so a charset that does not fit is skipped.
                text = candidates[i].newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                continue;
            }
            if (firstClean == null) {
                firstClean = text;
            }
            // Kept only if the side's encoding turns the text back into exactly the original
            // bytes, so writing it back leaves unedited bytes as they were.
            if (writesBack(text, bytes, encoding)) {
                return text;
            }
        }
        return firstClean;
    }

    private static boolean writesBack(String text, byte[] bytes, ContentEncoder encoding) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (Writer writer = encoding.wrap(out)) {
            writer.write(text);
        } catch (IOException | RuntimeException e) {
            return false;
        }
        return Arrays.equals(out.toByteArray(), bytes);
    }
}
