package talvatra;

import java.util.List;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The messages of a Subversion error as the user sees them: its chain of texts without prefixes and repeats, and what a failed server-side hook reported. */
public final class ErrorMessages implements ErrorInfo {

    /** Subversion's codes of failed hooks: the pre-hooks, post-commit, post-lock and post-unlock. */
    private static final int[] HOOK_FAILURES = {165001, 165007, 165008, 165009};

    /** Subversion puts the hook's output after this text of the message. */
    private static final String OUTPUT_MARKER = "with output:";

    @NotNull
    private final SubversionException exception;

    public ErrorMessages(@NotNull SubversionException exception) {
        this.exception = exception;
    }

    @NotNull
    public static ErrorMessages forException(@NotNull SubversionException exception) {
        return new ErrorMessages(exception);
    }

    /** The texts of a chain of Subversion errors, one line each, without prefixes and repeats. */
    @NotNull
    public static String detailsOf(@NotNull List<ClientException.ErrorMessage> messages) {
        StringBuilder text = new StringBuilder();
        for (ClientException.ErrorMessage message : messages) {
            // Entries without text are skipped so they add no empty lines.
            if (message.getMessage() != null) {
                text.append(message.getMessage()).append('\n');
            }
        }
        // The joined lines are parsed as one text, so repeats across the chain can be dropped.
        return MessageParser.parseMessage(text.toString());
    }

    @Override
    @NotNull
    public String getMessage() {
        // The full chain of a client error is preferred. An empty result falls back to parsing the
        // exception itself.
        if (exception instanceof ClientException) {
            String details = detailsOf(((ClientException) exception).getAllMessages());
            if (!details.isEmpty()) {
                return details;
            }
        }
        return MessageParser.parse(exception);
    }

    /**
     * What the failed hook reported: the message before "with output:" and the hook's output after
     * it (null when it gave none); null when no error of the chain is a hook failure.
     */
    @Nullable
    public HookResult getHookResult() {
        String text = null;
        if (exception instanceof ClientException) {
            // The first hook failure in the chain that has a text wins.
            for (ClientException.ErrorMessage message : ((ClientException) exception).getAllMessages()) {
                if (isHookFailure(message.getCode()) && message.getMessage() != null) {
                    text = message.getMessage();
                    break;
                }
            }
        }
        // Without such an entry in the chain, the code taken from the exception itself is checked.
        if (text == null && isHookFailure(ConflictException.errorCode(exception))) {
            text = exception.getMessage();
        }
        if (text == null) {
            return null;
        }
        // For "hook failed with output: denied", the parsed message is "hook failed " and the
        // output is "denied".
        int marker = text.indexOf(OUTPUT_MARKER);
        if (marker < 0) {
            return new HookResult(MessageParser.parseMessage(text), null);
        }
        // Output that is blank after trimming counts as none, so the result's output is null.
        String output = text.substring(marker + OUTPUT_MARKER.length()).trim();
        return new HookResult(MessageParser.parseMessage(text.substring(0, marker)), output.isEmpty() ? null : output);
    }

    private static boolean isHookFailure(int code) {
        // A linear search is enough for four codes.
        for (int hookFailure : HOOK_FAILURES) {
            if (code == hookFailure) {
                return true;
            }
        }
        return false;
    }
}
