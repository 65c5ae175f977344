/*
 * Table column titled "Username" that shows an AuthCredentials row's username, possibly null; it
 * is the second column of the user table.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class UsernameColumn extends AbstractColumn {
  public UsernameColumn() {
    super("Username");
  }

  @Nullable
  public String usernameOf(@NotNull final AuthCredentials credentials) {
    return credentials.getUsername();
  }

  @Nullable
  @Override
  public String getText(@NotNull final Object node) {
    return usernameOf((AuthCredentials) node);
  }
}
