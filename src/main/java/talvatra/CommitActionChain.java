package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Passes a commit request to the first handler that accepts it and remembers that handler,
 * so that it can be reset later. If no handler accepts and none was remembered before,
 * the action is run directly.
 */
class CommitActionChain implements CommitHandler
{
  final List handlers;
  final CommitController owner;
  private CommitHandler active;

  CommitActionChain(final CommitController owner, final List handlers)
  {
    this.owner = owner;
    this.handlers = handlers;
  }

  @Override
  public boolean tryHandle(@NotNull final ActionRequest event, @NotNull final Runnable action)
  {
    // Handlers are asked in list order, and the first one that accepts becomes the active handler.
    for (final Iterator i = handlers.iterator(); i.hasNext();) {
      final CommitHandler handler = (CommitHandler) i.next();

      if (handler.tryHandle(event, action)) {
        active = handler;

        return true;
      }
    }

    // The action runs directly only while no handler has ever accepted. After one has, a request
    // nobody accepts is dropped, and false is returned either way.
    if (active == null)
      action.run();

    return false;
  }

  @Override
  public void reset()
  {
    // Only the most recent accepting handler is reset, and active is never cleared.
    if (active != null)
      active.reset();
  }
}
