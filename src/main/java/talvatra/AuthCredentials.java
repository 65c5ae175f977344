/*
 * Holds a realm and a username and saves both as string properties through write and read.
 * withRealm sets only the realm, while create leaves both fields null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class AuthCredentials implements Persistable {
    private String realm;
    private String username;

    public static AuthCredentials withRealm(String realm) {
        AuthCredentials item = new AuthCredentials();
        item.realm = realm;
        return item;
    }

    public static AuthCredentials create() {
        return new AuthCredentials();
    }

    public boolean hasRealm() {
        return realm != null;
    }

    @NotNull
    public String getRealm() {
        return realm;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        username = value;
    }

    @Override
    public void write(@NotNull PropertyWriter writer) {
        writer.putString("realm", realm);
        writer.putString("username", username);
    }

    @Override
    public void read(@NotNull PropertyReader2 writer) {
        // The current value is passed as each key's default, so a reader that lacks the key can
        // leave the field as it was.
        realm = writer.getString("realm", realm);
        username = writer.getString("username", username);
    }
}
