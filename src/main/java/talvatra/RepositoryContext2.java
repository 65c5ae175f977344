/*
 * Extends CompareContext with access to repository options and a credentials prompt.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface RepositoryContext2 extends CompareContext {
  @NotNull
  RepositoryOptions getOptions();

  @NotNull
  CredentialsPrompt getAuthentication();
}
