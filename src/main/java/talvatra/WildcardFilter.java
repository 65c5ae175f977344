/*
 * Filter for the user table that matches on each AuthCredentials row's realm. Typed text is
 * wrapped so it can match anywhere. For example, "abc" becomes "*abc*", "abc?" becomes "*abc?",
 * "*abc" gains only a trailing star, and an empty filter becomes "*".
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class WildcardFilter extends AbstractFilter {
  final UserNameSelectionPanel owner;

  WildcardFilter(final UserNameSelectionPanel owner, final boolean enableMetaCharacters) {
    super(enableMetaCharacters);
    this.owner = owner;
  }

  // Surrounds the filter with '*' unless it already starts or ends with a wildcard.
  @Override
  @NotNull
  public FilterPattern createPattern(@NotNull final String filter) {
    final String filterValue;
    if (filter.startsWith("*") || (filter.startsWith("?")))
      filterValue = filter;
    else
      filterValue = "*" + filter;
    final String extendedFilter;
    if (filterValue.endsWith("*") || (filterValue.endsWith("?")))
      extendedFilter = filterValue;
    else
      extendedFilter = filterValue + "*";

    return super.createPattern(extendedFilter);
  }

  public String textOf(@NotNull final AuthCredentials authCredentials) {
    return authCredentials.getRealm();
  }

  @Override
  public String getText(@NotNull final Object o) {
    return textOf((AuthCredentials) o);
  }
}
