/*
 * Builds wildcard text matchers for the revision key provider's filter from user patterns.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class GlobFactory implements MatcherFactory {
	final RevisionKeyProvider parent;

	GlobFactory(RevisionKeyProvider parent) {
		this.parent = parent;
	}

	/**
	 * For example, the pattern fix becomes *fix*, while fix* or f?x is used as given because it
	 * already contains a wildcard; a null pattern throws IllegalArgumentException.
	 */
	@Override
	@NotNull
	public TextMatcher createMatcher(@NotNull String pattern) {
		if (pattern == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// a pattern without wildcards matches anywhere in the text
			WildcardMatcher matcher = !StringUtils.containsChar(pattern, '*') && !StringUtils.containsChar(pattern, '?') ? new WildcardMatcher('*' + pattern + '*') : new WildcardMatcher(pattern);
			if (matcher == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return matcher;
			}
		}
	}
}
