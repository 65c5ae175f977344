/*
 * Creates a RemoteSession for a URL; SessionPool calls it when no pooled session can be reused.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface SessionFactory {
  RemoteSession create(@NotNull SvnUrl url);
}
