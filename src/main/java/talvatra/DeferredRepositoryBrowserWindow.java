/*
 * Browser window that loads the repository only after it has opened. onOpen posts loadRepository
 * to the SWT display queue, so the window shows first and the load runs later on the UI thread.
 * onOpen must run on that thread, since Display.getCurrent returns null elsewhere.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

final class DeferredRepositoryBrowserWindow extends RepositoryBrowserWindow {
  DeferredRepositoryBrowserWindow(BrowserContext context) {
    super(context);
  }

  @Override
  protected void onOpen() {
    super.onOpen();
    Display.getCurrent().asyncExec(new Runnable() {
      @Override
      public void run() {
        // The window can be closed before the queued runnable gets its turn; nothing is loaded
        // then.
        if (DeferredRepositoryBrowserWindow.this.isDisposed()) {
          return;
        }
        loadRepository();
      }
    });
  }

  @Override
  @NotNull
  protected Control createControl(@NotNull Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      // Uses the parent class's createContents directly to build the whole window content.
      Composite contents = super.createContents(parent);
      if (contents == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
        return contents;
      }
    }
  }
}
