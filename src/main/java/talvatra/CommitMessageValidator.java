/*
 * Answers JavaHL's request for a commit log message, but first checks each committable item's URL.
 * The commit stops when the peg revision string of the canonical URL holds a character below code
 * 31, or a character listed in the commit.disallowedFilenameCharacters property. In getLogMessage
 * the resulting ConflictException is wrapped in a RuntimeException so it can leave the callback.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.apache.subversion.javahl.CommitItem;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.CommitMessageCallback;
import org.jetbrains.annotations.NotNull;

public class CommitMessageValidator implements CommitMessageCallback {
    /**
     * Read once, when this class is initialized, and shared by every instance.
     */
    private static final String disallowedChars =
        new DisallowedFilenameCharsDesc().getValue();
    private String message;

    public static void validateUrls(Collection commitItems) throws ConflictException {
        for (Iterator it = commitItems.iterator(); it.hasNext();) {
            CommitItem item = (CommitItem) it.next();
            if (isNonCommittable(item)) {
                // non-committable items are not validated
                continue;
            }
            SvnUrl canonical;
            // A parse failure becomes a FrameException because a URL produced by the library is
            // expected to parse. Only a rejected character surfaces as a ConflictException.
            try {
                Preconditions.checkNotNull(item.getUrl(), "Url must be filled.");
                canonical = SvnUrl.parseCanonical(item.getUrl());
            } catch (ConflictException fx) {
                throw new FrameException("URLs produced by javahl should be valid: " + item.getUrl(), fx);
            }
            String pegRevision = canonical.getPegRevisionString();
            if (pegRevision != null) {
                validateFilename(canonical, pegRevision);
            }
        }
    }

    public static void validateFilename(@NotNull SvnUrl url, @NotNull String name) throws ConflictException {
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // With the default list, a name such as 'a:b' fails at the ':' character.
            if (ch < 31 || disallowedChars.indexOf(ch) >= 0) {
                throw new ConflictException("URL '" + url.toDecodedString() + " contains characters which can't be used on certain file systems.");
            }
        }
    }

    public CommitMessageValidator() {
    }

    public CommitMessageValidator(String message) {
        this.message = message;
    }

    @Override
    public String getLogMessage(Set commitItems) {
        try {
            validateUrls(commitItems);
        } catch (ConflictException fx) {
            throw new RuntimeException(fx);
        }
        // A validator built without a message answers with an empty string instead of null.
        return message != null ? message : "";
    }

    /**
     * An item counts as non-committable when its state flags have the bit with value 2 set.
     */
    private static boolean isNonCommittable(CommitItem item) {
        return (item.getStateFlags() & 2) != 0;
    }
}
