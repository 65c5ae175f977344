/*
 * Table column titled "Realm" that shows an AuthCredentials row's realm, possibly null; a row of
 * any other type fails the cast.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RealmColumn extends AbstractColumn {
  public RealmColumn() {
    super("Realm");
  }

  @Nullable
  public String realmOf(@NotNull final AuthCredentials credentials) {
    return credentials.getRealm();
  }

  @Nullable
  @Override
  public String getText(@NotNull final Object node) {
    return realmOf((AuthCredentials) node);
  }
}
