/*
 * Answers every log message request with the message given at construction, null included, without
 * looking at or validating the commit items.
 */
package talvatra;

import java.util.Set;

import org.apache.subversion.javahl.callback.CommitMessageCallback;

public class FixedCommitMessage implements CommitMessageCallback {
    private final String message;

    public FixedCommitMessage(String message) {
        this.message = message;
    }

    @Override
    public String getLogMessage(Set commitItems) {
        return message;
    }
}
