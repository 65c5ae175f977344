/*
 * Adapts a Runnable to BackgroundTask so a confirmation dialog can run it.
 */
package talvatra;

final class RunnableTask extends BackgroundTask
{
  final Runnable runnable;

  RunnableTask(Runnable runnable)
  {
    this.runnable = runnable;
  }

  @Override
  protected void run()
  {
    runnable.run();
  }
}
