/*
 * Builds the action that lists saved logins. Each time it is performed, it reads the logins from
 * the store and stops with a notice if there are none. Otherwise it asks for confirmation, then
 * shows every realm with its user name and password in one information dialog.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The action below the authentication page's tabs: shows the logins saved in the SecureStore with their passwords. */
final class SavedLoginsActions implements AuthenticationActions {
    @NotNull
    private final SecureStore store;

    SavedLoginsActions(@NotNull SecureStore store) {
        this.store = store;
    }

    @Override
    @NotNull
    public Action getActions(@NotNull DialogDisplayer displayer) {
        return new Action(UiLabels.getShowPasswordsLabel()) {
            @Override
            protected void perform() {
                // Read on every perform, not when the action is built, so the list reflects the
                // store at the time of the click.
                List logins = store.getLogins();
                if (logins.isEmpty()) {
                    MessageDialogs.info(UiLabels.getShowPasswordsLabel(), "No logins are saved.", null, false, displayer);
                    return;
                }
                if (!MessageDialogs.confirm(UiLabels.getShowPasswordsLabel(), "Show the saved passwords in plain text?", null, UiLabels.getShowPasswordsLabel(), true, displayer)) {
                    return;
                }
                StringBuilder text = new StringBuilder();
                // The list is raw, so each element is cast to SavedCredentials. A realm R with
                // user u gives three lines: R, then an indented user name line and an indented
                // password line.
                for (Iterator it = logins.iterator(); it.hasNext(); ) {
                    SavedCredentials login = (SavedCredentials) it.next();
                    text.append(login.getRealm()).append('\n').append("  ").append(UiLabels.getUserNameLabel()).append(": ").append(login.getUsername())
                            .append('\n').append("  ").append(UiLabels.getPasswordLabel()).append(": ").append(login.getPassword().getValue()).append('\n');
                }
                // trim drops the trailing newline of the last entry.
                MessageDialogs.info(UiLabels.getShowPasswordsLabel(), "The saved logins:", text.toString().trim(), false, displayer);
            }
        };
    }
}
