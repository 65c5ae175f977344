package talvatra;

/**
 * Receives text pieces, some of them with an associated token.
 */
public interface LogTextConsumer {
    void accept(String text);

    void acceptWithToken(String text, String token);
}
