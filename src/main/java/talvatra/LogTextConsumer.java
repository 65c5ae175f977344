/*
 * Receives log text, either as plain text or as a link with a token.
 */
package talvatra;

public interface LogTextConsumer {
    void accept(String text);

    void acceptLink(String text, String token);
}
