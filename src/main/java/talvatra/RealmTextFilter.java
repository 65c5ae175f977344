/*
 * Filters realm rows by matching the typed text as a wildcard pattern against each row's realm
 * string. Patterns are widened so that the text matches anywhere in the realm unless the user
 * anchors it with a leading or trailing wildcard character.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RealmTextFilter extends PatternFilter {
  final RealmsTable owner;

  RealmTextFilter(RealmsTable realmsTable, boolean caseSensitive) {
    super(caseSensitive);
    this.owner = realmsTable;
  }

  @Override
  @NotNull
  public WildcardPattern createWildcardFilter(@NotNull String pattern) {
    if (pattern == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    String mutablePattern = pattern;
    if (!mutablePattern.startsWith("*") && !mutablePattern.startsWith("?")) {
      mutablePattern = "*" + mutablePattern;
    }
    if (!mutablePattern.endsWith("*") && !mutablePattern.endsWith("?")) {
      mutablePattern = mutablePattern + "*";
    }
    WildcardPattern createWildcardFilter = super.createWildcardFilter(mutablePattern);
    if (createWildcardFilter == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return createWildcardFilter;
  }

  public String formatRealm(@NotNull RealmCredential realmCredential) {
    if (realmCredential == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    return realmCredential.getRealm();
  }

  /**
   * Each row is cast to RealmCredential, and only its realm string is offered to the filter.
   */
  @Override
  public String formatValue(@NotNull Object obj) {
    if (obj == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    return formatRealm((RealmCredential) obj);
  }
}
