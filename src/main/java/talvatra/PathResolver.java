/*
 * Package-private contract for display names of secrets, string matching under a flag, and
 * resolving acceptances or saved credentials to a Hit; resolve and normalize may return null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

interface PathResolver
{
  @NotNull
  public abstract String toDisplayName(@NotNull Secret secret);
  
  public abstract boolean matches(@NotNull String first, @NotNull String second, boolean flag);
  
  @Nullable
  public abstract Hit resolve(@NotNull CertificateAcceptance acceptance);
  
  @NotNull
  public abstract Hit resolveFor(@NotNull SavedCredentials credentials, @NotNull String value);
  
  @Nullable
  public abstract String normalize(@NotNull String value);
}
